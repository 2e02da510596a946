/*
 * Starts the whole application on a free port and drives the ivideo REST endpoints over real HTTP,
 * checking which device command each request queues. start() creates one device "OP1" with doors
 * "Main" (number 1) and "Side" (number 2), and maps only "Side" to a connector as a control entity
 * with pin 7. Pin-based calls therefore resolve to door 2, while name-based calls pick a door by
 * its name. Each check reads the newest entry of the command list held by AccDevCmdBiz. A refused
 * request must leave the size of that list unchanged. The server, port and command bean live in
 * static fields that both tests share.
 */
package com.zk.docking.resource;

import static org.junit.Assert.assertEquals;

import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.impl.AccDevCmdBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.docking.biz.IDockingIvideoConnectorBiz;
import com.zk.docking.biz.IDockingIvideoControlEntityBiz;
import com.zk.docking.entity.DockingIvideoConnector;
import com.zk.docking.entity.DockingIvideoControlEntity;
import com.zk.host.Launcher;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

public class DockingIvideoOperateControlEntityResourcesTest {

	private static Server server;
	private static int port;
	private static AccDevCmdBiz commands;

	@BeforeClass
	public static void start() throws Exception {
		// Binding port 0 lets the operating system choose a free port; the socket is closed before
		// Launcher.start binds the same number.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = Launcher.start(port);
		ApplicationContext context = ApplicationContextUtil.getContext();
		commands = context.getBean(AccDevCmdBiz.class);
		// merge returns the stored device, and both doors must reference that instance so that
		// they carry its id.
		AccDevice dev = context.getBean(IAccDeviceBiz.class).merge(new AccDevice("OP1", "Gatehouse"));
		IAccDoorBiz accDoorBiz = context.getBean(IAccDoorBiz.class);
		// "Main" gets no control entity, so only the name-based test can reach it.
		accDoorBiz.merge(new AccDoor("Main", (short) 1, dev));
		AccDoor mapped = accDoorBiz.merge(new AccDoor("Side", (short) 2, dev));
		DockingIvideoConnector connector = new DockingIvideoConnector();
		connector.setName("Gatehouse");
		connector.setConnectorId(1);
		connector = context.getBean(IDockingIvideoConnectorBiz.class).merge(connector);
		IDockingIvideoControlEntityBiz entityBiz = context.getBean(IDockingIvideoControlEntityBiz.class);
		// The door id is passed as a String; the entity it creates is then looked up by entityId
		// so that pin 7 can be set on it.
		entityBiz.addAccDoor(connector.getId(), String.valueOf(mapped.getId()));
		DockingIvideoControlEntity entity = entityBiz.findBy("entityId", mapped.getId()).get(0);
		entity.setOpenOrClosePin(7);
		entityBiz.merge(entity);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Sends a request under /rest/ivideo, with a JSON body only when json is non-null, and fails
	 * unless the status is 200 before it reads the body.
	 */
	private String call(String method, String path, String json) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/rest/ivideo" + path).openConnection();
		connection.setRequestMethod(method);
		if (json != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(json.getBytes("UTF-8"));
			}
		}
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The "\A" delimiter matches only at the start of input, so next() returns the whole
			// response body as one token.
			return scanner.useDelimiter("\\A").next();
		}
	}

	/**
	 * Returns the most recently queued command, or null when none has been queued yet.
	 */
	private String lastCommand() {
		List<String> all = commands.getCommands();
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	@Test
	public void videoPlatformOpensAndClosesTheDoorOfAPin() throws Exception {
		// Each row holds an interval and the command it must produce: -3 falls back to interval=5,
		// 10 is passed through, and 300 switches to normalOpen with no interval.
		String[][] opens = {{"-3", "open acc OP1 door=2 interval=5"}, {"10", "open acc OP1 door=2 interval=10"}, {"300", "normalOpen acc OP1 door=2"}};
		for (String[] open : opens) {
			assertEquals("true", call("GET", "/arteco/openControlEnity?pin=7&interval=" + open[0], null));
			assertEquals(open[1], lastCommand());
		}
		assertEquals("true", call("GET", "/arteco/closeControlEnity?pin=7", null));
		assertEquals("close acc OP1 door=2", lastCommand());
		// Snapshot of the list size, so the unknown pin 8 is shown to queue nothing as well as to
		// answer "false".
		int count = commands.getCommands().size();
		assertEquals("false", call("GET", "/arteco/closeControlEnity?pin=8", null));
		assertEquals(count, commands.getCommands().size());
	}

	@Test
	public void doorsOpenAndCloseByName() throws Exception {
		// Interval 3 is passed through, while 255 on the next call gives normalOpen; in both cases
		// "Main" resolves to door=1.
		assertEquals("{\"result\":\"true\"}", call("POST", "/openDoor", "{\"doorName\":\"Main\",\"interval\":3}"));
		assertEquals("open acc OP1 door=1 interval=3", lastCommand());
		assertEquals("{\"result\":\"true\"}", call("POST", "/openDoor", "{\"doorName\":\"Main\",\"interval\":255}"));
		assertEquals("normalOpen acc OP1 door=1", lastCommand());
		assertEquals("{\"result\":\"true\"}", call("POST", "/closeDoor", "{\"doorName\":\"Main\"}"));
		assertEquals("close acc OP1 door=1", lastCommand());
		int count = commands.getCommands().size();
		// An unknown door name answers a JSON "false" for both open and close, and neither call
		// adds a command.
		assertEquals("{\"result\":\"false\"}", call("POST", "/openDoor", "{\"doorName\":\"Nowhere\",\"interval\":3}"));
		assertEquals("{\"result\":\"false\"}", call("POST", "/closeDoor", "{\"doorName\":\"Nowhere\"}"));
		assertEquals(count, commands.getCommands().size());
	}
}

/*
 * Starts the whole host on a free port once for the class and checks it over real HTTP: a page and
 * a REST endpoint answer, both module listener threads are alive, and two actions are refused with
 * 403.
 */
package com.zk.docking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.docking.mid.web.DockingMidDataListener;
import com.zk.docking.web.DockingLedMsgListener;
import com.zk.host.Launcher;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

import org.codehaus.jettison.json.JSONObject;
import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DockingStartTest {

	private static Server server;
	private static int port;

	@BeforeClass
	public static void start() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed so the launcher
		// can take that number.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = Launcher.start(port);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private HttpURLConnection open(String path) throws Exception {
		return (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
	}

	private String body(HttpURLConnection connection) throws Exception {
		// Checks the status first, so any non-200 answer fails the test before the body is read.
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the whole body one token; an empty body yields "".
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		}
	}

	private boolean running(Class<?> listener) {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// A listener counts as running when some live thread's class is nested inside it.
			if (thread.getClass().getEnclosingClass() == listener) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void answersOnEveryEntryPoint() throws Exception {
		String page = body(open("/dockingLedParamSetAction!getParam.action"));
		assertTrue(page, page.contains("/dockingLedParamSetAction!edit.action") && page.contains("name=\"ledSwitch\""));

		HttpURLConnection rest = open("/rest/zkBiosecurityApp/appVersionDetection");
		rest.setRequestMethod("POST");
		rest.setDoOutput(true);
		rest.setRequestProperty("Content-Type", "application/json");
		// Sends an empty JSON object; the test needs only a "ret" key in the reply, not a
		// particular value.
		try (OutputStream out = rest.getOutputStream()) {
			out.write("{}".getBytes("UTF-8"));
		}
		assertTrue(new JSONObject(body(rest)).has("ret"));

		assertTrue(running(DockingLedMsgListener.class));
		assertTrue(running(DockingMidDataListener.class));
	}

	@Test
	public void refusesActionsOfUnlicensedModules() throws Exception {
		assertEquals(403, open("/dockingLedDeviceAction!getById.action").getResponseCode());
		assertEquals(403, open("/dockingExtSendDataAction!getById.action").getResponseCode());
	}
}

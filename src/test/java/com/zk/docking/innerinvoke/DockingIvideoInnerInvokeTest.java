/*
 * Runs a local JDK HttpServer on a random port and points the docking.ivideo settings at it, so
 * the C2P and Arteco event senders post their payloads there. The keep handler records each
 * request's path, Authorization header and body in a queue, and the tests drain that queue in
 * arrival order. Each test builds devices and doors, ties doors to video connectors through
 * control entities, and checks either the JSON and XML that arrive, the web-device credentials
 * taken from the settings, or the cleanup by device serial.
 */
package com.zk.docking.innerinvoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccTransaction;
import com.zk.common.util.PropertiesUtil;
import com.zk.docking.biz.IDockingIvideoChannelBiz;
import com.zk.docking.biz.IDockingIvideoConnectorBiz;
import com.zk.docking.biz.IDockingIvideoControlEntityBiz;
import com.zk.docking.biz.impl.DockingIvideoEventOfArtecoBiz;
import com.zk.docking.biz.impl.DockingIvideoEventOfC2PBiz;
import com.zk.docking.biz.impl.DockingIvideoToolBiz;
import com.zk.docking.entity.DockingIvideoChannel;
import com.zk.docking.entity.DockingIvideoConnector;
import com.zk.docking.entity.DockingIvideoControlEntity;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.codehaus.jettison.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class DockingIvideoInnerInvokeTest {

	@Autowired
	private DockingIvideoInnerInvoke dockingIvideoInnerInvoke;
	@Autowired
	private DockingIvideoEventOfArtecoBiz artecoBiz;
	@Autowired
	private DockingIvideoEventOfC2PBiz c2pBiz;
	@Autowired
	private IDockingIvideoConnectorBiz connectorBiz;
	@Autowired
	private IDockingIvideoChannelBiz channelBiz;
	@Autowired
	private IDockingIvideoControlEntityBiz entityBiz;
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	@Autowired
	private IAccDoorBiz accDoorBiz;
	@Autowired
	private IPersPersonBiz persPersonBiz;

	private HttpServer videoServer;
	/**
	 * Handler threads add to this queue and the test thread takes from it, so take() waits for a
	 * pending request.
	 */
	private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

	@Before
	public void startVideoServer() throws Exception {
		videoServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The root context receives the C2P posts. The Arteco path has its own context behind
		// Basic authentication, so the JDK server answers 401 there without calling keep when the
		// credentials do not match.
		videoServer.createContext("/", this::keep);
		videoServer.createContext("/arteco-mobile/event.fcgi", this::keep).setAuthenticator(new BasicAuthenticator("arteco") {
			@Override
			public boolean checkCredentials(String user, String password) {
				return "admin".equals(user) && "secret".equals(password);
			}
		});
		videoServer.start();
		// Set before each test. bioSecurityDomain becomes the prefix of the photo URLs checked
		// later.
		PropertiesUtil.setProperty("docking.ivideo.serverIP", "127.0.0.1");
		PropertiesUtil.setProperty("docking.ivideo.serverPort", String.valueOf(videoServer.getAddress().getPort()));
		PropertiesUtil.setProperty("docking.ivideo.serverUsername", "admin");
		PropertiesUtil.setProperty("docking.ivideo.serverPassword", "secret");
		PropertiesUtil.setProperty("docking.ivideo.bioSecurityDomain", "http://127.0.0.1:8088");
	}

	@After
	public void stopVideoServer() {
		videoServer.stop(0);
	}

	private void keep(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody(); Scanner scanner = new Scanner(in, "UTF-8")) {
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			// Records one line as path, space, header, space, body. When there is no header, auth
			// concatenates as "null", so a C2P record splits into 3 parts; a Basic header contains
			// a space, so an Arteco record splits into 4.
			received.add(exchange.getRequestURI().getPath() + " " + auth + " " + scanner.useDelimiter("\\A").next());
		}
		byte[] ok = "OK".getBytes("UTF-8");
		exchange.sendResponseHeaders(200, ok.length);
		exchange.getResponseBody().write(ok);
		exchange.close();
	}

	private AccDevice device(String sn) {
		// The alias is the serial plus " alias", which gives the expected unique value "EV1
		// alias:Lab".
		return accDeviceBiz.merge(new AccDevice(sn, sn + " alias"));
	}

	/**
	 * Creates a connector with the given connector id, links the door to it by its id as a string,
	 * and returns the first control entity whose entityId is that door.
	 */
	private DockingIvideoControlEntity attach(AccDoor door, int connectorId) {
		DockingIvideoConnector connector = new DockingIvideoConnector();
		connector.setName("Connector " + connectorId);
		connector.setConnectorId(connectorId);
		connector = connectorBiz.merge(connector);
		entityBiz.addAccDoor(connector.getId(), String.valueOf(door.getId()));
		return entityBiz.findBy("entityId", door.getId()).get(0);
	}

	/**
	 * The name mixes non-ASCII characters so that both payloads are checked for UTF-8 handling.
	 * Pin 1001 matches the person created in the first test, which supplies the photo path.
	 */
	private AccTransaction event(AccDoor door) {
		AccTransaction trans = new AccTransaction();
		trans.setEventTime(new Date());
		trans.setEventNo((short) 0);
		trans.setEventName("Normal Verify Open");
		trans.setEventPointType((short) 0);
		trans.setEventPointId(door.getId());
		trans.setEventPointName(door.getName());
		trans.setReaderState((short) 0);
		trans.setPin("1001");
		trans.setName("Zo\u00eb \u5f20\u4f1f");
		trans.setLastName("Lee");
		trans.setCardNo("123456");
		trans.setDevSn(door.getDevice().getSn());
		trans.setDevAlias(door.getDevice().getAlias());
		return trans;
	}

	@Test
	public void accessEventsOfAttachedDoorsReachTheVideoServers() throws Exception {
		AccDevice dev = device("EV1");
		AccDoor attached = accDoorBiz.merge(new AccDoor("Lab", (short) 1, dev));
		AccDoor other = accDoorBiz.merge(new AccDoor("Store", (short) 2, dev));
		DockingIvideoControlEntity entity = attach(attached, 5);
		DockingIvideoChannel first = channelBiz.merge(new DockingIvideoChannel(null, (short) 1, "Lab camera", 21));
		DockingIvideoChannel second = channelBiz.merge(new DockingIvideoChannel(null, (short) 1, "Hall camera", 22));
		entityBiz.bindChannel(entity.getId(), first.getId() + "," + second.getId());
		PersPerson person = new PersPerson();
		person.setPin("1001");
		person.setName("Ann");
		person.setPhotoPath("pers/photo/1001.jpg");
		persPersonBiz.merge(person);

		// The test expects pushEvent to leave nothing on the static accEventQueue.
		dockingIvideoInnerInvoke.pushEvent(event(attached));
		assertTrue(DockingIvideoToolBiz.accEventQueue.isEmpty());

		// Three events are queued but only two requests arrive, so the event of the unattached
		// Store door produces no post. The first arrival is discarded and the second is inspected.
		DockingIvideoToolBiz.accEventQueue.add(event(other));
		DockingIvideoToolBiz.accEventQueue.add(event(attached));
		DockingIvideoToolBiz.accEventQueue.add(event(attached));
		assertTrue(c2pBiz.sendEvent());
		assertTrue(c2pBiz.sendEvent());
		assertTrue(c2pBiz.sendEvent());
		assertEquals(2, received.size());
		received.take();
		String[] c2p = received.take().split(" ", 3);
		assertEquals("/", c2p[0]);
		JSONObject json = new JSONObject(c2p[2]);
		assertEquals("1001", json.getString("pin"));
		assertEquals("Zo\u00eb \u5f20\u4f1f", json.getString("name"));
		assertEquals("Lab", json.getString("eventPointName"));
		assertEquals(String.valueOf(attached.getId()), json.getString("eventPointId"));
		// The photo URL is bioSecurityDomain followed by the person's photo path.
		assertEquals("http://127.0.0.1:8088/pers/photo/1001.jpg", json.getString("photo"));
		assertEquals("EV1 alias:Lab", json.getString("unique"));

		DockingIvideoToolBiz.accEventQueue.add(event(attached));
		assertTrue(artecoBiz.sendEvent());
		String[] arteco = received.take().split(" ", 4);
		assertEquals("/arteco-mobile/event.fcgi", arteco[0]);
		assertEquals("Basic YWRtaW46c2VjcmV0", arteco[1] + " " + arteco[2]);
		String xml = arteco[3];
		// The connector id 5 given to attach and both channel ids bound through the
		// comma-separated list must appear.
		assertTrue(xml, xml.contains("<connector id=\"5\">"));
		assertTrue(xml, xml.contains("<camera id=\"21\"") && xml.contains("<camera id=\"22\""));
		assertTrue(xml, xml.contains("Personnel ID: </span></b></td><td><b>1001</b>"));
		assertTrue(xml, xml.contains("Zo\u00eb \u5f20\u4f1f Lee"));
		assertTrue(xml, xml.contains("<url>http://127.0.0.1:8088/pers/photo/1001.jpg</url>"));
		// No extra request was sent beyond the ones already taken.
		assertTrue(received.isEmpty());
	}

	@Test
	public void webDeviceCredentialsComeFromTheSettings() {
		AccDoor door = accDoorBiz.merge(new AccDoor("Dock", (short) 1, device("EV2")));
		DockingIvideoConnector connector = attach(door, 6).getConnector();
		connector.setWebDeviceId(9);
		connectorBiz.merge(connector);
		// With the web-device properties unset, the default username and password are both admin.
		assertTrue(artecoBiz.assemblyEvent(event(door)).contains("<username>admin</username><password>admin</password>"));
		PropertiesUtil.setProperty("docking.ivideo.webDeviceUsername", "viewer");
		PropertiesUtil.setProperty("docking.ivideo.webDevicePassword", "view&1");
		String xml = artecoBiz.assemblyEvent(event(door));
		// The properties are reset before the assertion so a failure cannot leak them into other
		// tests. The expected output shows the & escaped as &amp; in the XML.
		PropertiesUtil.setProperty("docking.ivideo.webDeviceUsername", null);
		PropertiesUtil.setProperty("docking.ivideo.webDevicePassword", null);
		assertTrue(xml, xml.contains("<web-device id=\"9\"") && xml.contains("<username>viewer</username><password>view&amp;1</password>"));
	}

	@Test
	public void deletingADeviceDropsOnlyItsControlEntities() {
		AccDoor gone = accDoorBiz.merge(new AccDoor("Old gate", (short) 1, device("DEL1")));
		AccDoor kept = accDoorBiz.merge(new AccDoor("New gate", (short) 1, device("DEL2")));
		attach(gone, 31);
		attach(kept, 32);
		dockingIvideoInnerInvoke.delIvideoControlEntityByDevSn("DEL1");
		assertTrue(entityBiz.findBy("devSn", "DEL1").isEmpty());
		List<DockingIvideoControlEntity> left = entityBiz.findBy("devSn", "DEL2");
		assertEquals(1, left.size());
		assertEquals(kept.getId(), left.get(0).getEntityId());
	}
}

/*
 * Starts the whole web application on a free port and, once for the class, seeds two devices,
 * their doors and readers, two transactions, a department, two persons and two levels. It then
 * checks the docking API both over HTTP and by calling the IDockingApiBiz bean directly. The
 * static fields carry the port and the seeded entities from the @BeforeClass setup into every
 * test, so the tests share one database state. The body helper fetches a path and requires HTTP
 * 200. The data helper also requires a JSON envelope whose code is 0 and returns its data array.
 */
package com.zk.docking.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.biz.impl.AccDevCmdBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccMonitorUtil;
import com.zk.bll.bean.DevRTStateBean;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.docking.api.vo.ApiCard;
import com.zk.docking.api.vo.ApiDoorState;
import com.zk.docking.api.vo.ApiPerson;
import com.zk.docking.biz.IDockingApiBiz;
import com.zk.host.Launcher;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

public class DockingApiTest {

	private static Server server;
	private static int port;
	private static ApplicationContext context;
	private static IDockingApiBiz api;
	private static AccDoor door1, door2;
	private static AccReader reader1;
	private static AccLevel level1, level2;
	/**
	 * Read once when the class loads. Both the seeded transaction times and the monitor cutoff
	 * count from this value, so pin 1001 at now-60000 falls before the now-30000 cutoff and pin
	 * 1002 at now-1000 falls after it.
	 */
	private static long now = System.currentTimeMillis();

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 makes the OS choose a free port. The try block closes the socket before
		// Launcher.start binds that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = Launcher.start(port);
		// The beans used below are looked up from the context that ApplicationContextUtil holds
		// once the launcher has started.
		context = ApplicationContextUtil.getContext();
		api = context.getBean(IDockingApiBiz.class);
		IAccDeviceBiz devices = context.getBean(IAccDeviceBiz.class);
		// The objects that merge returns are kept rather than the ones constructed here, because
		// their ids are read later, for example by transaction() through dev.getId().
		AccDevice dev1 = devices.merge(new AccDevice("DEV1", "Gate"));
		AccDevice dev2 = devices.merge(new AccDevice("DEV2", "Hall"));
		IAccDoorBiz doors = context.getBean(IAccDoorBiz.class);
		door1 = doors.merge(new AccDoor("Gate-1", (short) 1, dev1));
		door2 = doors.merge(new AccDoor("Hall-1", (short) 1, dev2));
		IAccReaderBiz readers = context.getBean(IAccReaderBiz.class);
		// Only this reader is kept, for the id lookup in readerQueries; the Hall reader is reached
		// only through the list and paging checks.
		reader1 = readers.merge(new AccReader("Gate-1-In", (short) 1, (short) 1, door1));
		readers.merge(new AccReader("Hall-1-In", (short) 1, (short) 0, door2));
		IAccTransactionBiz transactions = context.getBean(IAccTransactionBiz.class);
		// One punch per device: pin 1001 on DEV1 a minute ago and pin 1002 on DEV2 a second ago.
		transactions.merge(transaction(dev1, "1001", now - 60000));
		transactions.merge(transaction(dev2, "1002", now - 1000));
		PersDepartment dept = new PersDepartment();
		dept.setCode("D01");
		dept.setName("Sales");
		dept = context.getBean(IPersDepartmentBiz.class).merge(dept);
		IPersPersonBiz persons = context.getBean(IPersPersonBiz.class);
		PersPerson person = null;
		for (String pin : new String[] {"1001", "1002"}) {
			person = new PersPerson();
			person.setPin(pin);
			person.setName("P" + pin);
			person.setDept(dept);
			person = persons.merge(person);
		}
		IAccLevelBiz levels = context.getBean(IAccLevelBiz.class);
		level1 = levels.merge(new AccLevel("Main", "1"));
		level2 = levels.merge(new AccLevel("Empty", "2"));
		levels.addPersonLevel(level1.getId().toString(), person.getId().toString());
	}

	/**
	 * Builds a punch whose event point and reader names follow the alias-1 and alias-1-In pattern
	 * of the seeded doors and readers. The card number is the pin with a leading C.
	 */
	private static AccTransaction transaction(AccDevice dev, String pin, long time) {
		AccTransaction t = new AccTransaction();
		t.setEventTime(new Date(time));
		t.setEventName("Normal Punch Open");
		t.setEventPointName(dev.getAlias() + "-1");
		t.setReaderName(dev.getAlias() + "-1-In");
		t.setVerifyModeName("Card");
		t.setAreaName("Area");
		t.setCardNo("C" + pin);
		t.setPin(pin);
		t.setDevId(dev.getId());
		t.setDevSn(dev.getSn());
		t.setDevAlias(dev.getAlias());
		return t;
	}

	/**
	 * Only stops Jetty; nothing here deletes the seeded rows.
	 */
	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private String body(String path) throws Exception {
		// The status is asserted before the stream is read, so an error status fails with the code
		// instead of an exception from getInputStream.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the scanner return the whole stream as one token; an empty
			// body has no token and yields "".
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		}
	}

	private JSONArray data(String path) throws Exception {
		JSONObject answer = new JSONObject(body(path));
		assertEquals(0, answer.getInt("code"));
		return answer.getJSONArray("data");
	}

	@Test
	public void readerQueries() throws Exception {
		// getAcc answers with a single object under data, not an array, so it is parsed here
		// instead of through data().
		JSONObject reader = new JSONObject(body("/api/reader/getAcc?id=" + reader1.getId())).getJSONObject("data");
		assertEquals("Gate-1-In", reader.getString("name"));
		assertEquals(door1.getId().intValue(), reader.getInt("doorId"));
		// A page size of 10 holds both readers; page 2 with size 1 must be the Hall reader, so
		// this also pins down the list order.
		assertEquals(2, data("/api/reader/accList?pageNo=1&pageSize=10").length());
		assertEquals("Hall-1-In", data("/api/reader/accList?pageNo=2&pageSize=1").getJSONObject(0).getString("name"));
	}

	@Test
	public void transactionQueries() throws Exception {
		// The path segment is the device serial; only pin 1001's punch was made on DEV1.
		JSONArray bySn = data("/api/transaction/device/DEV1?pageNo=1&pageSize=10");
		assertEquals(1, bySn.length());
		assertEquals("1001", bySn.getJSONObject(0).getString("pin"));
		JSONArray byPin = data("/api/transaction/person/1002?pageNo=1&pageSize=10");
		assertEquals(1, byPin.length());
		assertEquals("DEV2", byPin.getJSONObject(0).getString("devSn"));
		assertEquals(2, data("/api/transaction/list?pageNo=1&pageSize=10").length());
		assertEquals("1002", data("/api/transaction/list?pageNo=2&pageSize=1").getJSONObject(0).getString("pin"));
		JSONObject refused = new JSONObject(body("/api/transaction/list?pageNo=0&pageSize=10"));
		assertEquals(-1, refused.getInt("code"));
		assertEquals(PageUtil.i18n("${docking_app_pageValid}"), refused.getString("message"));
		assertFalse(refused.getString("message").contains("${"));
		// With the cutoff at now-30000 only pin 1002's punch (now-1000) is newer. The devName
		// combines alias and serial as Hall(DEV2).
		JSONArray live = data("/api/transaction/monitor?timestamp=" + (now - 30000));
		assertEquals(1, live.length());
		assertEquals("Hall(DEV2)", live.getJSONObject(0).getString("devName"));
		assertEquals("DEV2", live.getJSONObject(0).getString("devSn"));
		assertEquals("1002", live.getJSONObject(0).getString("pin"));
	}

	@Test
	public void swaggerListsTheOperations() throws Exception {
		String docs = body("/api/api-docs?group=v1");
		// The whole docs body is used as the failure message so a missing entry can be seen.
		assertTrue(docs, docs.contains("/v1/reader-restful") && docs.contains("/v1/transaction-restful") && docs.contains("Security PlatformAPI"));
		String reader = body("/api/api-docs/v1/reader-restful");
		assertTrue(reader, reader.contains("\"path\":\"/reader/getAcc\"") && reader.contains("\"path\":\"/reader/accList\""));
		String transaction = body("/api/api-docs/v1/transaction-restful");
		for (String path : new String[] {"/transaction/device/{deviceSn}", "/transaction/person/{pin}", "/transaction/monitor", "/transaction/list"}) {
			assertTrue(path, transaction.contains("\"path\":\"" + path + "\""));
		}
	}

	@Test
	public void apiBizForOtherModules() throws Exception {
		assertEquals("Main", api.getAccLevelById(level1.getId()).getName());
		assertEquals(level2.getId(), api.getAccLevelByName("Empty").getId());
		// The two-int overload returns a list; with arguments 2 and 1 its first entry is the
		// second seeded level.
		assertEquals("Empty", api.getAccLevelById(2, 1).get(0).getName());
		assertEquals("Sales", api.getDepartByCode("D01").getName());

		api.updatePersonMainCard(new ApiCard("1001", "111", "0"));
		api.updatePersonMainCard(new ApiCard("1001", "222", "1"));
		try {
			api.updatePersonMainCard(new ApiCard("1001", "333", "2"));
			fail();
		} catch (ZKBusinessException e) {
			assertEquals(PageUtil.i18n("${docking_app_cardTypeValid}"), e.getMessage());
		}
		List<ApiCard> cards = api.getCardsByPin("1001");
		assertEquals(2, cards.size());
		assertEquals("111", cards.get(0).getCardNo());
		assertEquals("0", cards.get(0).getCardType());
		assertEquals("222", cards.get(1).getCardNo());
		assertEquals("1", cards.get(1).getCardType());

		assertEquals("Hall", api.getAccDevice("DEV2").getAlias());
		assertEquals("DEV2", api.getAccDevices(2, 1).get(0).getSn());

		// level1 has a member and is expected to return 0; the memberless level2 is expected to
		// return -25.
		assertEquals(0, api.syncLevel(level1.getId()));
		assertEquals(-25, api.syncLevel(level2.getId()));

		assertEquals("Hall-1", api.getDoorById(door2.getId()).getName());
		assertEquals(2, api.getDoorList(1, 10).size());
		// A door can be chosen by id or by name. The result is the untranslated key, and the
		// device commands are checked as the text recorded by AccDevCmdBiz.getCommands.
		assertEquals("${common_op_succeed}", api.operateDoor("openDoor", 3, door1.getId(), null));
		assertEquals("${common_op_succeed}", api.operateDoor("closeDoor", null, null, "Hall-1"));
		List<String> commands = context.getBean(AccDevCmdBiz.class).getCommands();
		assertTrue(commands.toString(), commands.contains("open acc DEV1 door=1 interval=5") && commands.contains("close acc DEV2 door=1"));

		// Puts a realtime state for DEV1 into the monitor cache; the connect, sensor and alarm
		// values returned for door1 come from this cached bean.
		AccMonitorUtil.putDevRTStateBean(new DevRTStateBean("DEV1", "1", "1", "2", "0"));
		List<ApiDoorState> states = api.getDoorsState("DEV1", null, "0");
		assertEquals(1, states.size());
		assertEquals(door1.getId(), states.get(0).getId());
		assertEquals("1", states.get(0).getConnect());
		assertEquals("2", states.get(0).getSensor());
		assertEquals("0", states.get(0).getAlarm());

		assertEquals("P1002", api.getPersonByPin("1002").getName());
		// An unknown pin yields null rather than an exception.
		assertNull(api.getPersonByPin("9999"));

		// Gives door2 a force password and then saves a new person whose personal password is the
		// same. In this case the stored person gets exception flag 2 and no password.
		door2.setForcePwd("8888");
		context.getBean(IAccDoorBiz.class).merge(door2);
		ApiPerson duress = new ApiPerson();
		duress.setPin("3001");
		duress.setPersonPwd("8888");
		assertEquals(0, api.updatePerson(duress));
		PersPerson stored = context.getBean(IPersPersonBiz.class).getPersonByPin("3001");
		assertEquals(Short.valueOf((short) 2), stored.getExceptionFlag());
		assertNull(stored.getPersonPwd());
	}
}

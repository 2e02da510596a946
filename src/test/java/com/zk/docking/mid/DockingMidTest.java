/*
 * Extends ActionTestSupport and uses its action(), request, response, answer() and context to
 * drive the middle-table docking module. An H2 server speaking the PostgreSQL wire protocol runs
 * for the whole class and serves as the third-party database. saveSettings stores its URL through
 * DockingMidParamSetAction, which several tests need before they touch that database. The tests
 * cover the settings page and connection check, the import listener that processes middle-table
 * rows into people, cards and levels, the resources' error codes, the op-log screen, socket
 * broadcasting, and raw SQL against the third-party database.
 */
package com.zk.docking.mid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.entity.AccLevel;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.docking.ActionTestSupport;
import com.zk.docking.LoopbackScreen;
import com.zk.docking.mid.biz.IDockingMidBiz;
import com.zk.docking.mid.biz.IDockingMidDataBiz;
import com.zk.docking.mid.biz.IDockingMidDataRecordBiz;
import com.zk.docking.mid.biz.IDockingMidOpLogBiz;
import com.zk.docking.mid.biz.IDockingSocketBiz;
import com.zk.docking.mid.entity.DockingMidData;
import com.zk.docking.mid.entity.DockingMidDataRecord;
import com.zk.docking.mid.entity.DockingMidOpLog;
import com.zk.docking.mid.resource.DockingAccLevelResource;
import com.zk.docking.mid.resource.DockingPersDepartmentResource;
import com.zk.docking.mid.resource.DockingPersPersonResource;
import com.zk.docking.mid.web.DockingMidDataListener;
import com.zk.docking.mid.web.DockingMidOpLogAction;
import com.zk.docking.mid.web.DockingMidParamSetAction;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class DockingMidTest extends ActionTestSupport {

	private static Server pgServer;
	private static String pgPort;

	@Autowired
	private IDockingMidDataBiz dockingMidDataBiz;
	@Autowired
	private IDockingMidDataRecordBiz dockingMidDataRecordBiz;
	@Autowired
	private IDockingMidOpLogBiz dockingMidOpLogBiz;
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IPersCardBiz persCardBiz;
	@Autowired
	private IAccLevelBiz accLevelBiz;


	@BeforeClass
	public static void startDatabaseServer() throws Exception {
		pgPort = freePort();
		// -ifNotExists lets the first client connection create the database "third" under
		// target/third-db.
		pgServer = Server.createPgServer("-pgPort", pgPort, "-baseDir", new File("target/third-db").getAbsolutePath(), "-ifNotExists").start();
	}

	@AfterClass
	public static void stopDatabaseServer() {
		pgServer.stop();
	}

	/**
	 * Binds port 0 and closes the socket at once. The result is used both for the database server
	 * and as a port with nothing listening, which the connection and socket tests rely on.
	 */
	private static String freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return String.valueOf(socket.getLocalPort());
		}
	}

	/**
	 * Each value in socket becomes one repeated "socket" parameter. dbType "1" yields a postgresql
	 * JDBC URL and driver, as the first test asserts.
	 */
	private void saveSettings(String ip, String... socket) throws Exception {
		DockingMidParamSetAction edit = action(DockingMidParamSetAction.class);
		request.setParameter("dbType", "1");
		request.setParameter("ip", ip);
		request.setParameter("port", pgPort);
		request.setParameter("dbName", "third");
		request.setParameter("userName", "sa");
		request.setParameter("password", "pw");
		request.setParameter("socket", socket);
		edit.edit();
	}

	@Test
	public void settingsPageSavesTheUrlAndSplitsItBack() throws Exception {
		saveSettings("127.0.0.1");
		assertEquals("ok", answer().getString("ret"));
		Properties file = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("config.file"))) {
			file.load(in);
		}
		String url = "jdbc:postgresql://127.0.0.1:" + pgPort + "/third";
		assertEquals(url, file.getProperty("docking.datasource.url"));
		assertEquals("org.postgresql.Driver", file.getProperty("docking.datasource.driverClassName"));

		// getParam returns the view name and splits the saved URL back into the dbType, ip, port
		// and dbName request attributes.
		DockingMidParamSetAction open = action(DockingMidParamSetAction.class);
		assertEquals("getParam", open.getParam());
		assertEquals("1", request.getAttribute("dbType"));
		assertEquals("127.0.0.1", request.getAttribute("ipAddress"));
		assertEquals(pgPort, request.getAttribute("port"));
		assertEquals("third", request.getAttribute("dbName"));

		// An ip containing a slash is refused with ret "500" and the database warning. The
		// previous datasource URL stays unchanged, yet the socket setting is still saved.
		saveSettings("127.0.0.1/x", "127.0.0.1:7");
		assertEquals("500", answer().getString("ret"));
		assertEquals(PageUtil.i18n("${docking_param_dbWarning}"), answer().getString("msg"));
		assertEquals(url, PropertiesUtil.getValue("docking.datasource.url"));
		assertEquals("127.0.0.1:7", PropertiesUtil.getValue("docking.socketServerIPAndPort"));
	}

	@Test
	public void connectionTestReachesTheServerAndFailsOnAClosedPort() throws Exception {
		// The live H2 port answers "ok" and a freshly closed port answers "400". The message check
		// after the loop applies to that last failing answer.
		String[] ports = {pgPort, freePort()};
		String[] answers = {"ok", "400"};
		for (int i = 0; i < ports.length; i++) {
			DockingMidParamSetAction check = action(DockingMidParamSetAction.class);
			request.setParameter("dbType", "1");
			request.setParameter("ipAddress", "127.0.0.1");
			request.setParameter("port", ports[i]);
			request.setParameter("dbName", "third");
			request.setParameter("userName", "sa");
			request.setParameter("password", "pw");
			check.checkDBConnect();
			assertEquals(answers[i], answer().getString("ret"));
		}
		assertEquals(PageUtil.i18n("${docking_param_dbconnect_error}"), answer().getString("msg"));
	}

	private DockingMidData row(String objType, String opType, String content) {
		// Status 0 and the creation time mark a pending row. The content is lenient JSON with
		// single-quoted values.
		DockingMidData data = new DockingMidData(null, objType, content, opType, (short) 0);
		data.setCreateTime(new Timestamp(System.currentTimeMillis()));
		return dockingMidDataBiz.merge(data);
	}

	@Test
	public void importCarriesOutTheRowsDeletesAndLogsThem() throws Exception {
		AccLevel level = new AccLevel();
		level.setName("Stores level");
		level = accLevelBiz.merge(level);
		// Six rows in processing order: a department, two people in it, a level grant for m1, a
		// delete of m2 and a delete of a pin that matches no person. The id of that last row is
		// kept.
		row("PersDepartment", "addPersDepartment", "{code:'M1',name:'Stores'}");
		row("PersPerson", "addPersPerson", "{pin:'m1',name:'Ann',cardNo:'4711',deptCode:'M1'}");
		row("PersPerson", "addPersPerson", "{pin:'m2',name:'Bob',cardNo:'4712',deptCode:'M1'}");
		row("AccLevel", "addPersPersonLevel", "{pin:'m1',levelId:'" + level.getId() + "'}");
		row("PersPerson", "delByIds", "{pin:'m2'}");
		int last = row("PersPerson", "delByIds", "{pin:'nobody'}").getId();

		DockingMidDataListener listener = new DockingMidDataListener();
		// The listener is started directly with a null servlet context. The loop then waits up to
		// 30 s for six op-log entries.
		listener.contextInitialized(null);
		long end = System.currentTimeMillis() + 30000;
		while (dockingMidOpLogBiz.getAll().size() < 6 && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		// Every processed row leaves the middle table. Only the final delete, the one logged with
		// -22, also leaves a DockingMidDataRecord pointing at its row id.
		assertTrue(dockingMidDataBiz.getAll().isEmpty());
		List<Short> results = new ArrayList<Short>();
		for (DockingMidOpLog log : dockingMidOpLogBiz.getAll()) {
			results.add(log.getOpResult());
			assertEquals("Middle table", log.getOpSys());
		}
		assertArrayEquals(new Short[] {0, 0, 0, 0, 0, -22}, results.toArray());
		PersPerson ann = persPersonBiz.getPersonByPin("m1");
		assertEquals("M1", ann.getDept().getCode());
		assertEquals("4711", persCardBiz.getCardListByPin("m1").get(0).getCardNo());
		assertEquals(level.getId(), accLevelBiz.getLevelIdByPersonId(ann.getId()).get(0));
		assertNull(persPersonBiz.getPersonByPin("m2"));
		List<DockingMidDataRecord> records = dockingMidDataRecordBiz.getAll();
		assertEquals(1, records.size());
		assertEquals(Integer.valueOf(last), records.get(0).getMidDataId());

		// After contextDestroyed the loop waits up to 5 s for the sync thread to end.
		listener.contextDestroyed(null);
		end = System.currentTimeMillis() + 5000;
		while (syncThreadRunning() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertFalse(syncThreadRunning());
	}

	private static boolean syncThreadRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Any thread whose class name starts with the listener's name plus $ is a nested or
			// anonymous class of the listener and counts as the sync thread.
			if (thread.getClass().getName().startsWith(DockingMidDataListener.class.getName() + "$")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void resourcesAnswerTheirErrorCodes() throws Exception {
		DockingPersPersonResource persons = context.getBean(DockingPersPersonResource.class);
		DockingPersDepartmentResource departments = context.getBean(DockingPersDepartmentResource.class);
		DockingAccLevelResource levels = context.getBean(DockingAccLevelResource.class);
		// A person without a pin answers -20, a department whose parent_code is its own code
		// answers -14, and a level id that does not exist answers -24.
		assertEquals(-20, persons.addPersPerson(new JSONObject("{name:'Nopin'}")).getInt("ret"));
		assertEquals(0, departments.addPersDepartment(new JSONObject("{code:'S1',name:'Self'}")).getInt("ret"));
		assertEquals(-14, departments.editPersDepartment(new JSONObject("{code:'S1',name:'Self',parent_code:'S1'}")).getInt("ret"));
		assertEquals(0, persons.addPersPerson(new JSONObject("{pin:'r1',name:'Rae'}")).getInt("ret"));
		assertEquals(-24, levels.addPersPersonLevel(new JSONObject("{pin:'r1',levelId:'999999'}")).getInt("ret"));
	}

	private DockingMidOpLog log(String opType, long time) {
		DockingMidOpLog log = new DockingMidOpLog();
		log.setOpTime(new Timestamp(time));
		log.setOpSys("Middle table");
		log.setOpObject("PersPerson");
		log.setOpType(opType);
		log.setContent("{pin:'1'}");
		log.setOpResult((short) 0);
		return dockingMidOpLogBiz.merge(log);
	}

	@Test
	public void opLogListsNewestFirstExportsDeletesAndClears() throws Exception {
		// Cleared first so that only the three logs below are counted, whatever earlier tests
		// logged.
		dockingMidOpLogBiz.deleteAll();
		// Three distinct, increasing millisecond timestamps, so the newest-first order is
		// unambiguous.
		DockingMidOpLog older = log("addPersPerson", 1000000000000L);
		DockingMidOpLog newer = log("delByIds", 1100000000000L);
		DockingMidOpLog newest = log("addPersPerson", 1200000000000L);

		action(DockingMidOpLogAction.class).getAll();
		JSONArray rows = answer().getJSONArray("rows");
		assertEquals(3, rows.length());
		assertEquals(newest.getId().intValue(), rows.getJSONObject(0).getInt("id"));

		DockingMidOpLogAction export = action(DockingMidOpLogAction.class);
		// The filter keeps the two addPersPerson logs; with the header that makes 3 CRLF-separated
		// lines, and the first data line is the newest.
		request.setParameter("queryConditions", "entity.opType=addPersPerson");
		export.export();
		String[] lines = response.getContentAsString().split("\r\n");
		assertEquals(3, lines.length);
		assertTrue(lines[1].startsWith(newest.getId() + ",") && lines[1].contains(PageUtil.i18n("${common_succeed}")));

		DockingMidOpLogAction del = action(DockingMidOpLogAction.class);
		del.setIds(older.getId() + "," + newer.getId());
		del.del();
		assertEquals(1, dockingMidOpLogBiz.getAll().size());
		action(DockingMidOpLogAction.class).clearData();
		assertEquals("ok", answer().getString("ret"));
		assertTrue(dockingMidOpLogBiz.getAll().isEmpty());
	}

	@Test
	public void socketSendsToEachListeningServerAndSkipsAClosedOne() throws Exception {
		try (LoopbackScreen peer = new LoopbackScreen("127.0.0.1")) {
			// The first socket target is a closed port and the second is the listening peer. The
			// peer must still receive the message, with its leading MID removed by await.
			saveSettings("127.0.0.1", "127.0.0.1:" + freePort(), "127.0.0.1:" + peer.port());
			context.getBean(IDockingSocketBiz.class).socketComm("MID person m1 added");
			assertEquals("person m1 added", peer.await("MID"));
		}
	}

	@Test
	public void thirdDatabaseWritesAndReadsBack() throws Exception {
		saveSettings("127.0.0.1");
		IDockingMidBiz third = context.getBean(IDockingMidBiz.class);
		// Dropping first lets the test run again against the same base directory.
		third.executeThirdDB("drop table if exists mid_note");
		third.executeThirdDB("create table mid_note(id int, txt varchar(20))");
		third.executeThirdDB("insert into mid_note values (1, 'written')");
		List<Object[]> rows = third.selectThirdDB("select id, txt from mid_note");
		assertEquals(1, rows.size());
		// The int column comes back as an Integer, so 1 compares equal.
		assertArrayEquals(new Object[] {1, "written"}, rows.get(0));
	}

	@Test
	public void thirdDatabaseFailuresReachTheCaller() throws Exception {
		saveSettings("127.0.0.1");
		IDockingMidBiz third = context.getBean(IDockingMidBiz.class);
		assertThrows(Exception.class, () -> third.executeThirdDB("insert into mid_missing values (1)"));
		assertThrows(Exception.class, () -> third.selectThirdDB("select * from mid_missing"));
		// Points the URL at a port with nothing listening; both calls must then throw. The changed
		// URL stays set until the next saveSettings.
		PropertiesUtil.setProperty("docking.datasource.url", "jdbc:postgresql://127.0.0.1:" + freePort() + "/third");
		assertThrows(Exception.class, () -> third.executeThirdDB("drop table if exists mid_note"));
		assertThrows(Exception.class, () -> third.selectThirdDB("select 1"));
	}
}

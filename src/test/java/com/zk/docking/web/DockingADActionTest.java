/*
 * Runs an in-memory UnboundID LDAP directory loaded from people.ldif and drives
 * DockingADImportAction and DockingADSyncAction through the request and response of
 * ActionTestSupport. form() supplies the connection settings, the mapping from attributes to
 * person fields and the sync hour and interval. edit() stores these as properties, as the mapping
 * file and as a Quartz cron trigger, and importData() or the scheduled job reads them to create or
 * update persons. The mapping file on the classpath is reset from src/main/resources before each
 * test and after the class, because edit() rewrites it.
 */
package com.zk.docking.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.BaseAction;
import com.zk.docking.ActionTestSupport;
import com.zk.docking.util.DockingConstUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class DockingADActionTest extends ActionTestSupport {

	private static final String BIND_DN = "cn=admin,dc=example,dc=com";
	private static final String PEOPLE = "ou=people,dc=example,dc=com";
	private static final TriggerKey TRIGGER = TriggerKey.triggerKey("adSyncPlanTime", "DEFAULT");
	private static InMemoryDirectoryServer server;

	@Autowired
	private IPersPersonBiz persPersonBiz;

	@Autowired
	@Qualifier("dockingStartQuertz")
	private Scheduler scheduler;

	@BeforeClass
	public static void startDirectory() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.addAdditionalBindCredentials(BIND_DN, "secret");
		// A null schema turns off schema checking, so entries with attributes such as
		// sAMAccountName load without a matching schema.
		config.setSchema(null);
		// Port 0 lets the listener pick a free port, which form() reads back through
		// getListenPort.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, "src/test/resources/ad/people.ldif");
		server.startListening();
	}

	@AfterClass
	public static void stopDirectory() throws Exception {
		server.shutDown(true);
		shippedMapping();
	}

	@Before
	public void restoreMapping() throws Exception {
		shippedMapping();
	}

	/**
	 * Copies the mapping file from src/main/resources over the classpath copy, replacing any
	 * version that edit() wrote.
	 */
	private static void shippedMapping() throws Exception {
		Files.copy(Paths.get("src/main/resources", DockingConstUtil.PATH_PATTERN), Paths.get(ClassUtil.getClassPath() + DockingConstUtil.PATH_PATTERN),
				StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * The parameters are set on the shared request after action(type) returns the action.
	 */
	private <A extends BaseAction> A action(Class<A> type, Map<String, String> params) {
		A action = action(type);
		request.setParameters(params);
		return action;
	}

	/**
	 * nameAttribute chooses which LDAP attribute fills the person name; startTime 3 and
	 * intervalTime 2 become the cron expression "0 0 3 /2 * ? *".
	 */
	private Map<String, String> form(String password, String nameAttribute) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serverAddress", "127.0.0.1:" + server.getListenPort());
		params.put("userName", BIND_DN);
		params.put("userPwd", password);
		params.put("domainNode", PEOPLE);
		params.put("pin", "sAMAccountName");
		params.put("name", nameAttribute);
		params.put("lastName", "sn");
		params.put("deptName", "department");
		params.put("email", "mail");
		params.put("startTime", "3");
		params.put("intervalTime", "2");
		return params;
	}

	/**
	 * Asks for the mapping header and indexes its rows by the "key" attribute; only rows that are
	 * mapped carry a dbKey.
	 */
	private Map<String, JSONObject> header() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "config");
		action(DockingADImportAction.class, params).getADHeader();
		JSONArray rows = new JSONArray(response.getContentAsString());
		Map<String, JSONObject> byKey = new HashMap<String, JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			byKey.put(rows.getJSONObject(i).getString("key"), rows.getJSONObject(i));
		}
		return byKey;
	}

	private void assertPerson(String pin, String name, String email, String deptName) {
		PersPerson person = persPersonBiz.getPersonByPin(pin);
		assertEquals(name, person.getName());
		assertEquals(email, person.getEmail());
		assertEquals(deptName, person.getDept().getName());
	}

	@Test
	public void testConnectionAndListTheMappingHeader() throws Exception {
		action(DockingADImportAction.class, form("secret", "givenName")).testConnect();
		JSONObject answer = answer();
		assertEquals("ok", answer.getString("ret"));
		assertEquals(PageUtil.i18n("${docking_ad_connectSuccess}"), answer.getString("msg"));

		action(DockingADImportAction.class, form("wrong", "givenName")).testConnect();
		answer = answer();
		assertEquals("500", answer.getString("ret"));
		assertEquals(PageUtil.i18n("${docking_ad_connectFail}"), answer.getString("msg"));

		Map<String, JSONObject> header = header();
		// The shipped mapping lists twelve attributes, with sAMAccountName mapped to pin and cn
		// left unmapped.
		assertEquals(12, header.size());
		assertEquals("pin", header.get("sAMAccountName").getString("dbKey"));
		assertEquals("Account", header.get("sAMAccountName").getString("text"));
		assertFalse(header.get("cn").has("dbKey"));
	}

	@Test
	public void editSavesSettingsMappingAndSchedule() throws Exception {
		action(DockingADSyncAction.class, form("secret", "cn")).edit();
		assertEquals("ok", answer().getString("ret"));
		assertEquals("127.0.0.1:" + server.getListenPort(), PropertiesUtil.getValue("docking.ad.url"));
		assertEquals(BIND_DN, PropertiesUtil.getValue("docking.ad.username"));
		assertEquals(PEOPLE, PropertiesUtil.getValue("docking.ad.domainNode"));
		assertEquals("0 0 3 /2 * ? *", PropertiesUtil.getValue("docking.adSyncExpression"));

		Map<String, JSONObject> header = header();
		// After edit, name is mapped from cn and givenName loses its mapping.
		assertEquals("name", header.get("cn").getString("dbKey"));
		assertFalse(header.get("givenName").has("dbKey"));
		assertEquals("pin", header.get("sAMAccountName").getString("dbKey"));

		assertEquals("0 0 3 /2 * ? *", ((CronTrigger) scheduler.getTrigger(TRIGGER)).getCronExpression());
		// edit updates the trigger but leaves the scheduler in standby, so no sync runs until it
		// is started.
		assertTrue(scheduler.isInStandbyMode());
	}

	@Test
	public void editWithAnInvalidHourReportsFailureAndKeepsTheSchedule() throws Exception {
		String saved = PropertiesUtil.getValue("docking.adSyncExpression");
		Map<String, String> params = form("secret", "cn");
		// Hour 25 makes edit answer 500, and both the stored expression and the trigger keep their
		// old value.
		params.put("startTime", "25");
		action(DockingADSyncAction.class, params).edit();
		assertEquals("500", answer().getString("ret"));
		assertEquals(saved, PropertiesUtil.getValue("docking.adSyncExpression"));
		assertEquals(saved, ((CronTrigger) scheduler.getTrigger(TRIGGER)).getCronExpression());
	}

	@Test
	public void importCreatesThenUpdatesPersons() throws Exception {
		// With givenName as the name, the first import creates three persons along with their
		// departments.
		action(DockingADSyncAction.class, form("secret", "givenName")).importData();
		assertEquals("ok", answer().getString("ret"));
		assertPerson("1001", "Ann", "ann@example.com", "Sales");
		assertPerson("1002", "Bob", "bob@example.com", "Sales");
		assertPerson("1003", "Cy", "cy@example.com", "Support");

		// After Bob's mail and department change, a second import updates the same person and adds
		// no second "Bob".
		server.modify("cn=Bob Kent," + PEOPLE, new Modification(ModificationType.REPLACE, "mail", "bob.kent@example.com"),
				new Modification(ModificationType.REPLACE, "department", "Support"));
		action(DockingADSyncAction.class, form("secret", "givenName")).importData();
		assertPerson("1002", "Bob", "bob.kent@example.com", "Support");
		assertEquals(1, persPersonBiz.findBy("name", "Bob").size());
	}

	@Test
	public void scheduledSyncUsesSavedSettingsAndMapping() throws Exception {
		// Saves the cn mapping, then fires the job by hand and polls up to 100 times, 100 ms
		// apart, until 1003 carries the full cn. The scheduler goes back to standby in finally,
		// even if polling throws.
		action(DockingADSyncAction.class, form("secret", "cn")).edit();
		scheduler.start();
		try {
			scheduler.triggerJob(scheduler.getTrigger(TRIGGER).getJobKey());
			for (int i = 0; i < 100 && !"Cy Roe".equals(nameOf("1003")); i++) {
				Thread.sleep(100);
			}
		} finally {
			scheduler.standby();
		}
		assertPerson("1001", "Ann Lee", "ann@example.com", "Sales");
		assertPerson("1003", "Cy Roe", "cy@example.com", "Support");
	}

	/**
	 * Returns null while the pin has not been imported yet, so polling can begin before the job
	 * has run.
	 */
	private String nameOf(String pin) {
		PersPerson person = persPersonBiz.getPersonByPin(pin);
		return person == null ? null : person.getName();
	}
}

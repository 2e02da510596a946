/*
 * Calls the mobile-app endpoints of DockingAppRestful directly inside a Spring context that has a
 * Shiro security manager. Each endpoint answers a JSONObject with "ret" and "data", and message
 * texts are compared with PageUtil.i18n of a key. Tests run in name order, a_ through h_, and
 * share static fixtures that setUp builds only on its first run. Later tests rely on what earlier
 * ones leave behind: b_ and f_ expect the command list to be empty or hold one entry, and e_
 * deletes the persons it creates so that counts in other tests stay at two. Logins go through
 * AuthUserRealm against users saved with password "123".
 */
package com.zk.docking.restful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.impl.AccDevCmdBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccMonitorUtil;
import com.zk.auth.entity.AuthGroup;
import com.zk.auth.entity.AuthRole;
import com.zk.auth.entity.AuthRolePermission;
import com.zk.auth.entity.AuthUser;
import com.zk.base.entity.BaseArea;
import com.zk.base.util.BaseImgEncodeUtil;
import com.zk.bll.bean.DevRTStateBean;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.docking.web.DockingTestAction;
import com.zk.host.AuthUserRealm;
import com.zk.pers.bean.PersPersonBean;
import com.zk.pers.biz.IPersBioTemplateBiz;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;

import java.io.File;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AbstractAuthenticator;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.util.ThreadContext;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DockingAppRestfulTest {

	/**
	 * Root of the mock servlet context; it is used for the default person image and for the photo
	 * files written by appUpdatePerson.
	 */
	private static final String WEBAPP = "stubs/src/main/webapp";
	/**
	 * Ann's photo as Base64; the API must return it unchanged as photoImg.
	 */
	private static final String PHOTO = Base64.getEncoder().encodeToString("photo of Ann".getBytes());
	/**
	 * Code given to level "General"; c_ expects only that level to be marked selected.
	 */
	private static final String MASTER = "INIT_CODE_LEVEL_MASTER";

	/**
	 * These fields are static because JUnit creates a new instance for each test, while the
	 * fixture is built only once.
	 */
	private static AccLevel master, lobby, lab;
	private static PersDepartment general, sales;
	private static AccDoor front1, back1;
	private static AccTransaction punch, timeout, yesterday, duress;

	@Autowired
	private ApplicationContext context;
	@Autowired
	private SessionFactory sessionFactory;
	@Autowired
	private PlatformTransactionManager transactionManager;
	@Autowired
	private DockingAppRestful restful;
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IPersCardBiz persCardBiz;
	@Autowired
	private IPersBioTemplateBiz persBioTemplateBiz;
	@Autowired
	private IAccLevelBiz accLevelBiz;
	@Autowired
	private AccDevCmdBiz accDevCmdBiz;

	/**
	 * Saves everything in one transaction so that getCurrentSession has a session; ids are
	 * assigned by save, which is why callers save departments and areas before they read their
	 * ids.
	 */
	private void save(Object... entities) {
		new TransactionTemplate(transactionManager).execute(status -> {
			for (Object entity : entities) {
				sessionFactory.getCurrentSession().save(entity);
			}
			return null;
		});
	}

	/**
	 * Calls setName by reflection and returns the same object, so that creation and naming fit in
	 * one expression.
	 */
	private static <T> T named(T entity, String name) {
		ReflectionTestUtils.invokeSetterMethod(entity, "name", name);
		return entity;
	}

	/**
	 * Password "123" matches the one login() sends; a user with no groups gets no permissions.
	 */
	private AuthUser user(String username, BaseArea area, AuthGroup... groups) {
		AuthUser user = new AuthUser();
		user.setUsername(username);
		user.setPassword("123");
		user.getAreaSet().add(area);
		user.getAuthGroupSet().addAll(Arrays.asList(groups));
		return user;
	}

	/**
	 * Builds an event ago milliseconds before now, at the door's id and name and on its device.
	 * The door must already be saved, and every event is for person 1001, Ann Lee, unless the
	 * caller overrides it.
	 */
	private AccTransaction event(AccDoor door, long ago, int eventNo, String eventName) {
		AccTransaction t = new AccTransaction();
		t.setEventTime(new Date(System.currentTimeMillis() - ago));
		t.setEventNo((short) eventNo);
		t.setEventName(eventName);
		t.setEventPointType((short) 0);
		t.setEventPointId(door.getId());
		t.setEventPointName(door.getName());
		t.setDevId(door.getDevice().getId());
		t.setDevSn(door.getDevice().getSn());
		t.setDevAlias(door.getDevice().getAlias());
		t.setPin("1001");
		t.setName("Ann");
		t.setLastName("Lee");
		return t;
	}

	/**
	 * The department must already be saved, since only its id is copied.
	 */
	private PersPersonBean person(String pin, String name, PersDepartment dept) {
		PersPersonBean bean = new PersPersonBean();
		bean.setPin(pin);
		bean.setName(name);
		bean.setDeptId(dept.getId());
		return bean;
	}

	/**
	 * The servlet context and request are replaced and the subject is unbound before every test,
	 * so each test starts logged out. The rest of the setup runs only while master is still null.
	 */
	@Before
	public void setUp() throws Exception {
		ApplicationContextUtil.setApplication(new MockServletContext(WEBAPP, new FileSystemResourceLoader()));
		ReflectionTestUtils.setField(restful, "request", new MockHttpServletRequest());
		ThreadContext.unbindSubject();
		if (master != null) {
			return;
		}
		// The realm is installed both as the realm and as an authentication listener.
		AuthUserRealm realm = new AuthUserRealm();
		DefaultSecurityManager securityManager = new DefaultSecurityManager(realm);
		((AbstractAuthenticator) securityManager.getAuthenticator()).getAuthenticationListeners().add(realm);
		SecurityUtils.setSecurityManager(securityManager);

		general = named(new PersDepartment(), "General");
		general.setCode("1");
		sales = named(new PersDepartment(), "Sales");
		sales.setCode("S");
		sales.setParentDept(general);
		// Level codes MASTER, "" and null; only the first is treated as the default level.
		master = new AccLevel("General", MASTER);
		lobby = new AccLevel("Lobby", "");
		lab = new AccLevel("Lab", null);
		BaseArea area1 = named(new BaseArea(), "North");
		BaseArea area2 = named(new BaseArea(), "South");
		save(general, sales, master, lobby, lab, area1, area2);

		AccDevice dev1 = new AccDevice("DEV1", "Front panel");
		dev1.setAreaId(area1.getId());
		AccDevice dev2 = new AccDevice("DEV2", "Back panel");
		dev2.setAreaId(area2.getId());
		AccDevice dev3 = new AccDevice("DEV3", "Side panel");
		dev3.setAreaId(area1.getId());
		front1 = new AccDoor("Front-1", (short) 1, dev1);
		AccDoor front3 = new AccDoor("Front-3", (short) 3, dev1);
		// The disabled door appears in f_ with its own status value, 2.
		front3.setEnabled(false);
		back1 = new AccDoor("Back-1", (short) 1, dev2);
		AuthRole role = named(new AuthRole(), "Operators");
		AuthGroup group = named(new AuthGroup(), "Operators");
		group.getAuthRoleSet().add(role);
		// DEV1 and DEV3 are in area North and DEV2 in South, and both users are in North only.
		// Both therefore see Front-1, Front-2, Front-3 and Side-1, which is four doors, and never
		// Back-1.
		save(dev1, dev2, dev3, front1, new AccDoor("Front-2", (short) 2, dev1), front3, new AccDoor("Side-1", (short) 1, dev3), back1, role, group,
				user("operator", area1, group), user("viewer", area1));
		// Each permission is saved in its own transaction and attached to role Operators, which
		// only user "operator" receives through its group.
		for (String action : new String[] {"pers:PersPerson:add", "pers:PersPerson:del", "acc:AccRTMonitor:openDoor", "acc:AccAlarmMonitor:ackAlarm"}) {
			AuthRolePermission permission = new AuthRolePermission();
			permission.setAuthRole(role);
			permission.setActions(action);
			save(permission);
		}
		// Only DEV1 gets a live state bean; f_ expects Front-1 to report 0 and Front-2 to report
		// 1.
		AccMonitorUtil.putDevRTStateBean(new DevRTStateBean("DEV1", "1", "0,0,0", "0,0,0", "0,1,0"));

		PersPersonBean ann = person("1001", "Ann", sales);
		// Ann alone gets a card and a fingerprint, so c_ counts one of each; her only access level
		// is Lobby.
		ann.setCardNo("9001");
		ann.setPersonPhoto(PHOTO);
		ann.setFingerId("5");
		ann.setFingerTemplate("template");
		ann.setAccAddAccLevelIds(lobby.getId().toString());
		persPersonBiz.editPerson(ann);
		persPersonBiz.editPerson(person("1002", "Bob", general));

		// Offsets: the punch is 5 s old, the timeout (event 28) 3 s, yesterday one day, and the
		// duress event (101) on Back-1 3 s.
		punch = event(front1, 5000, 0, "Normal Punch Open");
		timeout = event(front1, 3000, 28, "Door Open Timeout");
		yesterday = event(front1, 86400000L, 0, "Normal Punch Open");
		duress = event(back1, 3000, 101, "Duress Password Open");
		save(punch, timeout, yesterday, duress);
	}

	private void login(String username) {
		SecurityUtils.getSubject().login(new UsernamePasswordToken(username, "123"));
	}

	private static JSONObject json(String text) throws Exception {
		return new JSONObject(text);
	}

	/**
	 * Fails first if the key did not resolve, so a missing translation cannot pass by two
	 * unresolved keys comparing equal.
	 */
	private static void assertAnswer(String ret, String key, JSONObject answer) throws Exception {
		String text = PageUtil.i18n(key);
		assertFalse(key, text.contains("${"));
		assertEquals(ret, answer.getString("ret"));
		assertEquals(text, answer.getString("data"));
	}

	/**
	 * Uses the whole answer as the failure message when "ret" is not "success".
	 */
	private static JSONArray rows(JSONObject answer) throws Exception {
		assertEquals(answer.toString(), "success", answer.getString("ret"));
		return answer.getJSONObject("data").getJSONArray("rows");
	}

	@Test
	public void a_loginAndBindingAreRefusedByTheLicenceAndVersionsAreChecked() throws Exception {
		// Login and binding are refused under the current licence; a request that carries
		// registrationKey gets the not-registered message instead.
		assertAnswer("error", "${docking_app_licenseTrialOver}", restful.appCheckLogin(json("{loginName:'operator',loginPwd:'123'}")));
		assertAnswer("error", "${docking_app_notRegistered}", restful.appCheckLogin(json("{registrationKey:'K9',loginName:'operator'}")));
		assertAnswer("error", "${docking_app_licenseTrialOver}",
				restful.appBinding(json("{registrationCode:'R1',clientName:'Phone',registrationKey:'K1'}")));
		// A refused login must leave the subject unauthenticated.
		assertFalse(SecurityUtils.getSubject().isAuthenticated());

		// "1.1.0" matches, "0.9" is a mismatch, and an empty version has its own message.
		assertAnswer("success", "${docking_app_opSucceed}", restful.appVersionDetection(json("{appVersion:'1.1.0'}")));
		assertAnswer("error", "${docking_app_versionNotMatch}", restful.appVersionDetection(json("{appVersion:'0.9'}")));
		assertAnswer("error", "${docking_app_versionNotNull}", restful.appVersionDetection(json("{appVersion:''}")));
	}

	@Test
	public void b_endpointsNeedTheSessionUserAndDoorAndAlarmOperationsItsPermission() throws Exception {
		// One request body is meant to satisfy every endpoint. All fifteen calls run while the
		// array is built, before any assertion, and each must answer noLogin.
		JSONObject any = json("{pin:'1001',pins:'1001',doorId:1,type:'openDoor',uniqueKeys:'1',accLevels:[]}");
		for (JSONObject answer : new JSONObject[] {restful.appGetDataCount(), restful.appGetPersonDataCount(), restful.appGetDepts(),
				restful.appGetAccLevels(), restful.appGetPersonByPinAndName(any), restful.appGetPersonByPin(any), restful.appUpdatePerson(any),
				restful.appDelRealById(any), restful.appFilterDoorOrAuxInOutByUser(any), restful.appOperateDoor(any), restful.appGetDoorData(any),
				restful.appGetReport(any), restful.appGetRTMonitorData(any), restful.appGetRTMonitorAlarmData(any), restful.appAckAlarm(any)}) {
			assertAnswer("noLogin", "${docking_app_userNoLogin}", answer);
		}
		// The delete call for pin 1001 above must not have removed anyone.
		assertEquals(2, persPersonBiz.getAll().size());

		// "viewer" is logged in and shares the operator's area but has no permissions, so all four
		// writes are refused without queuing a command or creating 3001.
		login("viewer");
		assertAnswer("error", "${docking_app_noPermissions}", restful.appOperateDoor(json("{doorId:" + front1.getId() + ",type:'openDoor'}")));
		assertAnswer("error", "${docking_app_noPermissions}", restful.appAckAlarm(json("{uniqueKeys:'" + timeout.getId() + "'}")));
		assertAnswer("error", "${docking_app_noPermissions}", restful.appUpdatePerson(json("{pin:'3001',accLevels:[]}")));
		assertAnswer("error", "${docking_app_noPermissions}", restful.appDelRealById(json("{pins:'1001'}")));
		assertEquals(2, persPersonBiz.getAll().size());
		assertTrue(accDevCmdBiz.getCommands().isEmpty());
		assertNull(persPersonBiz.getPersonByPin("3001"));
	}

	@Test
	public void c_countsDepartmentsAndAccessLevels() throws Exception {
		login("operator");
		JSONObject counts = restful.appGetDataCount().getJSONObject("data");
		assertEquals(2, counts.getInt("personCount"));
		// Four doors are counted, including the disabled Front-3.
		assertEquals(4, counts.getInt("doorCount"));
		assertEquals(2, counts.getInt("alarmCount"));
		JSONObject personCounts = restful.appGetPersonDataCount().getJSONObject("data");
		assertEquals(2, personCounts.getInt("personCount"));
		assertEquals(1, personCounts.getInt("cardCount"));
		assertEquals(1, personCounts.getInt("fingerCount"));

		JSONArray depts = restful.appGetDepts().getJSONArray("data");
		assertEquals(2, depts.length());
		// General has no parent, so its parent id is the empty string, while Sales points at
		// General's id.
		assertEquals("", depts.getJSONObject(0).getString("deptParentId"));
		assertEquals("S", depts.getJSONObject(1).getString("deptCode"));
		assertEquals(general.getId().intValue(), depts.getJSONObject(1).getInt("deptParentId"));

		JSONArray levels = restful.appGetAccLevels().getJSONArray("data");
		assertEquals(3, levels.length());
		for (int i = 0; i < levels.length(); i++) {
			JSONObject level = levels.getJSONObject(i);
			// Only the level with code MASTER is marked selected.
			assertEquals(level.getInt("accLevelId") == master.getId(), level.getBoolean("selected"));
		}
	}

	@Test
	public void d_personSearchAndDetail() throws Exception {
		login("operator");
		// This image is what a person without a stored photo gets back.
		String defaultImage = BaseImgEncodeUtil.encodeBase64(WEBAPP + "/pers/images/userImage.gif");
		assertFalse(defaultImage.isEmpty());
		// Pin "100" matches both 1001 and 1002; with page size 1, page 2 holds Bob, who has no
		// photo and no card.
		JSONObject answer = restful.appGetPersonByPinAndName(json("{pin:'100',pageNo:2,pageSize:1}"));
		assertEquals(2, answer.getJSONObject("data").getInt("totalCount"));
		JSONArray page2 = rows(answer);
		assertEquals(1, page2.length());
		assertEquals("1002", page2.getJSONObject(0).getString("pin"));
		assertEquals(defaultImage, page2.getJSONObject(0).getString("photoImg"));
		assertEquals("", page2.getJSONObject(0).getString("cardNo"));

		// This search matches only Ann, and her row includes the department code and her template
		// counts.
		JSONObject ann = rows(restful.appGetPersonByPinAndName(json("{pin:'001',name:'An'}"))).getJSONObject(0);
		assertEquals(PHOTO, ann.getString("photoImg"));
		assertEquals("9001", ann.getString("cardNo"));
		assertEquals("S", ann.getString("dept.code"));
		assertEquals(1, ann.getInt("fingerTemplateCount"));
		assertEquals(0, ann.getInt("faceTemplateCount"));
		assertFalse(ann.getBoolean("opAuth"));

		JSONObject detail = restful.appGetPersonByPin(json("{pin:'1001'}")).getJSONObject("data");
		assertEquals(PHOTO, detail.getString("photoImg"));
		JSONArray depts = detail.getJSONArray("depts");
		// Her department list marks General false and Sales true.
		assertEquals("[false,true]", "[" + depts.getJSONObject(0).getBoolean("selected") + "," + depts.getJSONObject(1).getBoolean("selected") + "]");
		JSONArray levels = detail.getJSONArray("accLevels");
		assertEquals(3, levels.length());
		// Lobby is listed first and is the only selected level.
		assertEquals(lobby.getId().intValue(), levels.getJSONObject(0).getInt("accLevelId"));
		assertTrue(levels.getJSONObject(0).getBoolean("selected"));
		assertFalse(levels.getJSONObject(1).getBoolean("selected") || levels.getJSONObject(2).getBoolean("selected"));
	}

	@Test
	public void e_addEditAndDeleteAPerson() throws Exception {
		login("operator");
		String photo = Base64.getEncoder().encodeToString("photo of Cy".getBytes());
		// Both Lobby and Lab are selected for the new person Cy; the department is given by code
		// "S".
		String levels = "accLevels:[{accLevelId:" + lobby.getId() + ",selected:true},{accLevelId:" + lab.getId() + ",selected:true}]";
		assertAnswer("success", "${docking_app_opSucceed}", restful.appUpdatePerson(json("{pin:'2001',name:'Cy',personPwd:'4321',cardNo:'9100',"
				+ "gender:'M',birthday:'1990-02-03',deptCode:'S',photoImg:'" + photo + "'," + levels + "}")));
		PersPerson cy = persPersonBiz.getPersonByPin("2001");
		assertEquals("Sales", cy.getDept().getName());
		assertEquals("9100", persCardBiz.getValidCardByPersonId(cy.getId()).getCardNo());
		assertEquals(Arrays.asList(lobby.getId(), lab.getId()), accLevelBiz.getLevelIdByPersonId(cy.getId()));
		// The photo is stored as a file under WEBAPP, and re-encoding that file must give back the
		// Base64 that was sent.
		File photoFile = new File(WEBAPP, cy.getPhotoPath());
		assertEquals(photo, BaseImgEncodeUtil.encodeBase64(photoFile.getPath()));

		// Editing with the id and Lobby unselected leaves only Lab.
		assertAnswer("success", "${docking_app_opSucceed}", restful.appUpdatePerson(json("{id:" + cy.getId() + ",pin:'2001',name:'Cyd',personPwd:'4321',"
				+ "cardNo:'9100',photoImg:'" + photo + "',accLevels:[{accLevelId:" + lobby.getId() + ",selected:false},{accLevelId:" + lab.getId()
				+ ",selected:true}]}")));
		assertEquals("Cyd", persPersonBiz.getPersonByPin("2001").getName());
		assertEquals(Arrays.asList(lab.getId()), accLevelBiz.getLevelIdByPersonId(cy.getId()));

		// Pin 1001 exists, password 4321 is Cy's, and card 9001 is Ann's; all three are refused
		// and 2002 is not created, so the plain request that follows creates it.
		assertAnswer("error", "${docking_app_pinExist}", restful.appUpdatePerson(json("{pin:'1001',accLevels:[]}")));
		assertAnswer("error", "${docking_app_passwordExist}", restful.appUpdatePerson(json("{pin:'2002',personPwd:'4321',accLevels:[]}")));
		assertAnswer("error", "${pers_card_cardNoExist}", restful.appUpdatePerson(json("{pin:'2002',cardNo:'9001',accLevels:[]}")));
		assertNull(persPersonBiz.getPersonByPin("2002"));
		assertAnswer("success", "${docking_app_opSucceed}", restful.appUpdatePerson(json("{pin:'2002',name:'Di',accLevels:[]}")));

		// A blank pin list is refused. A list that holds the unknown "none" still deletes both
		// real pins and removes Cy's photo file.
		assertAnswer("error", "${docking_app_pinNull}", restful.appDelRealById(json("{pins:' '}")));
		assertAnswer("success", "${docking_app_opSucceed}", restful.appDelRealById(json("{pins:'2001,2002,none'}")));
		assertNull(persPersonBiz.getPersonByPin("2001"));
		assertNull(persPersonBiz.getPersonByPin("2002"));
		assertFalse(photoFile.exists());
		assertAnswer("error", "${docking_app_personNotExist}", restful.appDelRealById(json("{pins:'2001'}")));
	}

	@Test
	public void f_doorsWithStatusAndDoorCommands() throws Exception {
		login("operator");
		// The operator sees four doors, and alarmCount is 1 exactly for the door whose status is
		// 1.
		JSONArray doors = rows(restful.appFilterDoorOrAuxInOutByUser(json("{pageNo:1,pageSize:10}")));
		assertEquals(4, doors.length());
		StringBuilder states = new StringBuilder();
		for (int i = 0; i < doors.length(); i++) {
			JSONObject door = doors.getJSONObject(i);
			states.append(door.getString("doorName")).append('=').append(door.getInt("doorAlarmStatus")).append(' ');
			assertEquals(door.getInt("doorAlarmStatus") == 1 ? 1 : 0, door.getInt("alarmCount"));
		}
		assertEquals("Front-1=0 Front-2=1 Front-3=2 Side-1=3 ", states.toString());
		assertEquals("Front panel", doors.getJSONObject(0).getString("devName"));
		// Three of the four door names contain "Front".
		assertEquals(3, rows(restful.appFilterDoorOrAuxInOutByUser(json("{pageNo:1,pageSize:10,doorName:'Front'}"))).length());
		JSONObject page2 = restful.appFilterDoorOrAuxInOutByUser(json("{pageNo:2,pageSize:1}")).getJSONObject("data");
		assertEquals(4, page2.getInt("totalCount"));
		assertEquals("Front-2", page2.getJSONArray("rows").getJSONObject(0).getString("doorName"));
		assertEquals(1, page2.getJSONArray("rows").getJSONObject(0).getInt("doorAlarmStatus"));
		JSONObject side = restful.appFilterDoorOrAuxInOutByUser(json("{pageNo:1,pageSize:1,doorName:'Side'}")).getJSONObject("data");
		assertEquals("Side-1", side.getJSONArray("rows").getJSONObject(0).getString("doorName"));
		assertEquals(1, side.getInt("totalCount"));

		// Exactly one command is expected, with default interval 5, which holds only if no earlier
		// test queued one.
		assertAnswer("success", "${docking_app_opSucceed}", restful.appOperateDoor(json("{doorId:" + front1.getId() + ",type:'openDoor'}")));
		assertEquals(Arrays.asList("open acc DEV1 door=1 interval=5"), accDevCmdBiz.getCommands());
		assertAnswer("error", "${docking_app_doorIdIsNull}", restful.appOperateDoor(json("{type:'openDoor'}")));
	}

	@Test
	public void g_doorEventsReportLiveEventsAndAlarms() throws Exception {
		login("operator");
		// Today's events for Front-1 are the timeout and the punch, newest first; the day-old
		// event is left out.
		JSONArray today = rows(restful.appGetDoorData(json("{doorId:" + front1.getId() + ",pageNo:1,pageSize:10}")));
		assertEquals(2, today.length());
		assertEquals(timeout.getId().intValue(), today.getJSONObject(0).getInt("id"));
		assertEquals("alarm", today.getJSONObject(0).getString("status"));
		assertEquals("normal", today.getJSONObject(1).getString("status"));
		// personName is built as pin(name lastName).
		assertEquals("1001(Ann Lee)", today.getJSONObject(1).getString("personName"));
		assertEquals(2, restful.appGetDoorData(json("{doorId:" + front1.getId() + ",pageNo:1,pageSize:1}")).getJSONObject("data").getInt("totalCount"));

		// The range runs from two days ago to one hour ago, so only the day-old event falls inside
		// it.
		String range = "startTime:'" + new java.sql.Timestamp(System.currentTimeMillis() - 2 * 86400000L) + "',endTime:'"
				+ new java.sql.Timestamp(System.currentTimeMillis() - 3600000L) + "'";
		JSONArray report = rows(restful.appGetReport(json("{pageNo:1,pageSize:10,doorName:'Front'," + range + "}")));
		assertEquals(1, report.length());
		assertEquals(yesterday.getId().intValue(), report.getJSONObject(0).getInt("id"));
		assertEquals("1001(Ann Lee)", report.getJSONObject(0).getString("personName"));
		// The duress event is 3 s old, outside the range, so "Back" finds nothing.
		assertEquals(0, rows(restful.appGetReport(json("{doorName:'Back'," + range + "}"))).length());
		// Without a range, Front-1 has three events; page 2 of size 2 holds the one that is left.
		JSONObject reportPage2 = restful.appGetReport(json("{pageNo:2,pageSize:2,doorName:'Front-1'}")).getJSONObject("data");
		assertEquals(1, reportPage2.getJSONArray("rows").length());
		assertEquals(3, reportPage2.getInt("totalCount"));

		JSONArray live = restful.appGetRTMonitorData(json("{clientId:'phone'}")).getJSONArray("data");
		assertEquals(3, live.length());
		assertEquals("Front-1", live.getJSONObject(0).getString("eventPointName"));
		assertEquals("1001", live.getJSONObject(0).getString("pin"));
		// A second call with the same clientId returns nothing, so live events reach each client
		// only once.
		assertEquals(0, restful.appGetRTMonitorData(json("{clientId:'phone'}")).getJSONArray("data").length());

		// Filtering on 101 gives nothing, while 28 gives the timeout, whose uniqueKey is the
		// transaction id.
		assertEquals(0, restful.appGetRTMonitorAlarmData(json("{eventNos:'101'}")).getJSONArray("data").length());
		JSONArray alarms = restful.appGetRTMonitorAlarmData(json("{eventNos:'28'}")).getJSONArray("data");
		assertEquals(1, alarms.length());
		assertEquals(timeout.getId().toString(), alarms.getJSONObject(0).getString("uniqueKey"));
		assertEquals("Door Open Timeout", alarms.getJSONObject(0).getString("eventName"));
		assertEquals("Ann Lee", alarms.getJSONObject(0).getString("personName"));

		assertAnswer("error", "${docking_app_alarmIdIsNull}", restful.appAckAlarm(json("{}")));
		// After the acknowledgement, an unfiltered query finds no alarms left.
		assertAnswer("success", "${docking_app_opSucceed}", restful.appAckAlarm(json("{uniqueKeys:'" + timeout.getId() + "'}")));
		assertEquals(0, restful.appGetRTMonitorAlarmData(json("{}")).getJSONArray("data").length());

		// Two newer events check personName when parts are missing: with no last name it becomes
		// "3002(Noa)", and with no pin it is empty. The one without a person is newest, so it
		// comes first.
		AccTransaction noa = event(front1, 2000, 0, "Normal Punch Open");
		noa.setPin("3002");
		noa.setName("Noa");
		noa.setLastName(null);
		AccTransaction noPerson = event(front1, 1000, 28, "Door Open Timeout");
		noPerson.setPin(null);
		noPerson.setName(null);
		noPerson.setLastName(null);
		save(noa, noPerson);
		for (JSONObject answer : new JSONObject[] {restful.appGetDoorData(json("{doorId:" + front1.getId() + ",pageNo:1,pageSize:2}")),
				restful.appGetReport(json("{pageNo:1,pageSize:2,doorName:'Front-1'}"))}) {
			assertEquals("", rows(answer).getJSONObject(0).getString("personName"));
			assertEquals("3002(Noa)", rows(answer).getJSONObject(1).getString("personName"));
		}
	}

	@Test
	public void h_testDataGeneratorCreatesPersonsWithCardsAndFingerprints() throws Exception {
		// createData returns null and writes its JSON result to the response.
		DockingTestAction action = context.getBean(DockingTestAction.class);
		assertEquals("testPage", action.testPage());
		MockHttpServletRequest request = new MockHttpServletRequest();
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The request asks for three persons from pin 5001, two cards from 7001 and one
		// fingerprint; cards go to the first two persons and the fingerprint to the first.
		String[][] params = {{"personCount", "3"}, {"personPinIndex", "5001"}, {"cardCount", "2"}, {"cardNoIndex", "7001"}, {"fpCount", "1"},
				{"fvCount", "0"}, {"faceCount", "0"}};
		for (String[] param : params) {
			request.setParameter(param[0], param[1]);
		}
		action.setRequest(request);
		action.setResponse(response);
		assertNull(action.createData());
		assertEquals("ok", new JSONObject(response.getContentAsString()).getString("ret"));

		StringBuilder made = new StringBuilder();
		for (String pin : new String[] {"5001", "5002", "5003"}) {
			Integer id = persPersonBiz.getPersonByPin(pin).getId();
			// Index 0 of the template counts is the value compared with fpCount.
			made.append(pin).append(':').append(persCardBiz.getValidCardByPersonId(id) == null ? "-" : persCardBiz.getValidCardByPersonId(id).getCardNo())
					.append(':').append(persBioTemplateBiz.getAllBioTemplateCount(id)[0]).append(' ');
		}
		assertEquals("5001:7001:1 5002:7002:0 5003:-:0 ", made.toString());
		assertNull(persPersonBiz.getPersonByPin("5004"));

		// A request with no parameters gives ret "400".
		action.setRequest(new MockHttpServletRequest());
		action.setResponse(response = new MockHttpServletResponse());
		action.createData();
		assertEquals("400", new JSONObject(response.getContentAsString()).getString("ret"));
	}
}

/*
 * Integration tests for LED display data, run against local loopback screens that record the
 * commands they receive. Each test builds zones, departments and zone occupants through the biz
 * beans. It then posts the edit form or calls the access, personnel and startup hooks. Results are
 * checked three ways: the CP5200 text commands a LoopbackScreen receives, the records left in the
 * database, and the values cached in Redis under per-zone and per-block keys.
 */
package com.zk.docking.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.biz.IAccZoneBiz;
import com.zk.acc.biz.IAccZonePersonBiz;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccZone;
import com.zk.acc.entity.AccZonePerson;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Redis;
import com.zk.docking.LedTestSupport;
import com.zk.docking.LoopbackScreen;
import com.zk.docking.biz.IDockingExtSendDataBiz;
import com.zk.docking.entity.DockingExtSendData;
import com.zk.docking.entity.DockingLedDevice;
import com.zk.docking.init.DockingLedDataToRedisInit;
import com.zk.docking.innerinvoke.DockingAccLedInnerInvoke;
import com.zk.docking.innerinvoke.DockingPersLedInnerInvoke;
import com.zk.docking.util.DockingDataUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.entity.PersDepartment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class DockingExtSendDataActionTest extends LedTestSupport {

	/**
	 * Shared Redis instance. Tests read the cached zone counts from it under
	 * "DEPT_PERS_COUNT_<zoneId>" and block texts under keys such as "1270032_2", which is the
	 * screen IP without dots joined to the block number.
	 */
	private final Redis redis = Redis.getInstance();

	@Autowired
	private IDockingExtSendDataBiz dockingExtSendDataBiz;

	@Autowired
	private IAccZoneBiz accZoneBiz;

	@Autowired
	private IAccZonePersonBiz accZonePersonBiz;

	@Autowired
	private IAccReaderBiz accReaderBiz;

	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;

	/**
	 * listen() from the support class runs before every test, ahead of any screen being opened.
	 */
	@Before
	public void startMessageThread() {
		listen();
	}

	/**
	 * Saves a department whose code equals its name and returns the merged entity, so its id can
	 * be used at once. The status int is narrowed to short; the statistics test passes 1 for
	 * "Closed" and still expects that department to be counted.
	 */
	private PersDepartment dept(String name, PersDepartment parent, int status) {
		PersDepartment dept = new PersDepartment();
		dept.setName(name);
		dept.setCode(name);
		dept.setParentDept(parent);
		dept.setStatus((short) status);
		return persDepartmentBiz.merge(dept);
	}

	/**
	 * Saves a person as present in the zone, copying the department id and name onto the record.
	 * The last reader is always "Door 1", which is the text the last-person test expects on screen
	 * after the department and name.
	 */
	private AccZonePerson enter(AccZone zone, PersDepartment dept, String pin, String name) {
		AccZonePerson person = new AccZonePerson();
		person.setZoneId(zone.getId());
		person.setDeptId(dept.getId());
		person.setDeptName(dept.getName());
		person.setPin(pin);
		person.setPersonName(name);
		person.setLastAccessReader("Door 1");
		return accZonePersonBiz.merge(person);
	}

	/**
	 * Builds an unsaved record, with a null zone allowed for plain text. The tests use data type 1
	 * for fixed text, 2 for zone statistics and 3 for access events. A null content is left for
	 * the save to fill in: type 3 is stored as 10101.
	 */
	private DockingExtSendData data(String name, int dataType, AccZone zone, Integer content) {
		DockingExtSendData data = new DockingExtSendData();
		data.setName(name);
		data.setDataType((short) dataType);
		data.setZoneId(zone == null ? null : zone.getId());
		data.setExtSendContent(content);
		return data;
	}

	/** Posts the form as the edit page does: block names, block ids, departments and person-part checkboxes. */
	private void save(DockingExtSendData posted, DockingLedDevice dev, String deptIds, String... keys) {
		StringBuilder names = new StringBuilder();
		StringBuilder ids = new StringBuilder();
		for (String key : keys) {
			names.append(names.length() > 0 ? "," : "").append(dev.getName()).append("&lt;").append(dev.getIp()).append("&gt;_${docking_led_block}-").append(key);
			ids.append(ids.length() > 0 ? "," : "").append(block(dev, key).getId());
		}
		// A fresh action is taken per request so no form state carries over between saves.
		DockingExtSendDataAction edit = action(DockingExtSendDataAction.class);
		edit.setDockingExtSendData(posted);
		request.setParameter("ledBlockDataStr", names.toString());
		request.setParameter("blockKeyDataStr", ids.toString());
		// An empty old-block list makes the save treat every posted block as newly bound. The
		// three person-part flags are posted the same way on every save.
		request.setParameter("oldBlockIdsStr", "");
		request.setParameter("deptIds", deptIds);
		request.setParameter("idPersonInfoDeptData", "1");
		request.setParameter("idPersonInfoNameData", "4");
		request.setParameter("idPersonInfoPointData", "8");
		edit.edit();
	}

	/**
	 * Collects distinct text commands until it has the requested number, so repeats do not count.
	 * The caller compares the result as a set, because the blocks may be written in any order. The
	 * method blocks on each await until a command arrives.
	 */
	private static Set<String> texts(LoopbackScreen screen, int count) throws InterruptedException {
		Set<String> texts = new HashSet<String>();
		while (texts.size() < count) {
			texts.add(screen.await("CP5200_Net_SendText"));
		}
		return texts;
	}

	/**
	 * Discards commands until the expected one arrives, so earlier frames such as a previous count
	 * are skipped. The expected command is "1 <window> 255 16 14 0 3 0 <text>", for example "1 1
	 * 255 16 14 0 3 0 Lab:4 people".
	 */
	private static void shows(LoopbackScreen screen, int window, String text) throws InterruptedException {
		while (!screen.await("CP5200_Net_SendText").equals("1 " + window + " 255 16 14 0 3 0 " + text)) {
			continue;
		}
	}

	@Test
	public void savedTextReachesEveryBoundBlockAndManualScreensAreRefused() throws Exception {
		// Saved text bound to blocks 1 and 2 must reach both windows, and the record must keep
		// both blocks.
		try (LoopbackScreen screen = new LoopbackScreen("127.0.0.30")) {
			DockingLedDevice hall = saveDevice("Hall", "127.0.0.30", screen.port());
			DockingExtSendData hours = data("Hours", 1, null, null);
			hours.setText("Open 9 to 5");
			save(hours, hall, "", "1", "2");
			assertEquals(new HashSet<String>(Arrays.asList("1 1 255 16 14 0 3 0 Open 9 to 5", "1 2 255 16 14 0 3 0 Open 9 to 5")), texts(screen, 2));
			assertEquals(2, dockingExtSendDataBiz.findUniqueBy("name", "Hours").getDockingLedDeviceBlockSet().size());
		}
		// A screen with automatic display switched off (isAutoDisData 0) must make the save fail
		// with code 500 and the notAutoSend key. The record must not be stored at all; the offline
		// port means nothing can be sent to it.
		DockingLedDevice kiosk = saveDevice("Kiosk", "127.0.0.31", OFFLINE_PORT);
		kiosk.setIsAutoDisData((short) 0);
		dockingLedDeviceBiz.merge(kiosk);
		try {
			save(data("Kiosk notice", 1, null, null), kiosk, "", "1");
			fail("a screen showing custom content took display data");
		} catch (ZKBusinessException e) {
			assertEquals("500", e.getCode());
			assertEquals("${docking_led_notAutoSend}", e.getMessage());
		}
		assertNull(dockingExtSendDataBiz.findUniqueBy("name", "Kiosk notice"));
	}

	@Test
	public void statisticsShowTheZoneTotalAndAccessEventsRecountEachDepartment() throws Exception {
		// "Closed" has status 1 and one occupant, yet it is still expected in the per-department
		// counts below.
		AccZone lab = accZoneBiz.merge(new AccZone("Lab"));
		PersDepartment head = dept("Head", null, 0);
		PersDepartment sales = dept("Sales", head, 0);
		PersDepartment closed = dept("Closed", head, 1);
		enter(lab, head, "101", "Hal");
		enter(lab, sales, "102", "Sue");
		enter(lab, sales, "103", "Sam");
		enter(lab, closed, "104", "Cid");
		try (LoopbackScreen screen = new LoopbackScreen("127.0.0.32")) {
			DockingLedDevice board = saveDevice("Board", "127.0.0.32", screen.port());
			save(data("Total", 2, lab, 1), board, "", "1");
			// Type 2 with content 1 shows the zone total, which is four occupants at this point.
			shows(screen, 1, "Lab:4 people");

			// A new entry reported through the access hook must raise the total to five and update
			// the cached department counts.
			AccZonePerson entering = enter(lab, sales, "105", "Sid");
			context.getBean(DockingAccLedInnerInvoke.class).sendDataToLed(Collections.singletonList(entering));
			shows(screen, 1, "Lab:5 people");
			JSONObject counts = redis.getJson("DEPT_PERS_COUNT_" + lab.getId());
			assertEquals(4, counts.getInt(String.valueOf(head.getId())));
			assertEquals(3, counts.getInt(String.valueOf(sales.getId())));
			assertEquals(1, counts.getInt(String.valueOf(closed.getId())));

			// Content 2 shows the per-department line on block 2 for the three chosen departments.
			save(data("Per department", 2, lab, 2), board, head.getId() + "," + sales.getId() + "," + closed.getId(), "2");
			for (int i = 0; i < 3; i++) {
				context.getBean(DockingAccLedInnerInvoke.class).sendDataToLed(Collections.singletonList(entering));
				// The plain text sent to block 1 is used as a marker. The Redis read happens only
				// after that text has been seen, so the check runs after the access event has been
				// handled. Repeating the event must leave block 2's cached line unchanged.
				dockingExtSendDataBiz.sendTextToLed("Event " + i, "Board&lt;127.0.0.32&gt;_${docking_led_block}-1");
				shows(screen, 1, "Event " + i);
				assertEquals("Head:4 people Sales:3 people Closed:1 people", redis.get("1270032_2"));
			}
		}
	}

	@Test
	public void accessEventsShowTheSelectedPartsOfTheLastPersonThrough() throws Exception {
		AccZone hall = accZoneBiz.merge(new AccZone("Front"));
		PersDepartment support = dept("Support", null, 0);
		// The reader name matches the one enter() stores, so the event can show the reader.
		accReaderBiz.merge(new AccReader("Door 1", (short) 1, (short) 0, null));
		try (LoopbackScreen screen = new LoopbackScreen("127.0.0.33")) {
			DockingLedDevice gate = saveDevice("Gate", "127.0.0.33", screen.port());
			save(data("Last through", 3, hall, null), gate, "", "1");
			// Saving type 3 with null content must store the default 10101.
			assertEquals(Integer.valueOf(10101), dockingExtSendDataBiz.findUniqueBy("name", "Last through").getExtSendContent());

			AccZonePerson ann = enter(hall, support, "201", "Ann");
			context.getBean(DockingAccLedInnerInvoke.class).sendDataToLed(Collections.singletonList(ann));
			shows(screen, 1, "Support Ann Door 1");
		}
	}

	@Test
	public void deleteBlanksTheBoundBlocksAndRemovesTheRecord() throws Exception {
		// The two initial sends are drained first. Deleting must then answer ok, send a
		// split-screen command, empty the block's cached text and remove the record.
		try (LoopbackScreen screen = new LoopbackScreen("127.0.0.34")) {
			DockingLedDevice lobby = saveDevice("Lobby", "127.0.0.34", screen.port());
			DockingExtSendData notice = data("Closing", 1, null, null);
			notice.setText("Closing soon");
			save(notice, lobby, "", "1", "2");
			texts(screen, 2);

			DockingExtSendDataAction del = action(DockingExtSendDataAction.class);
			request.setParameter("ids", String.valueOf(dockingExtSendDataBiz.findUniqueBy("name", "Closing").getId()));
			del.del();
			assertEquals("ok", answer().getString("ret"));
			screen.await("CP5200_Net_SplitScreen");
			assertEquals("", redis.get("1270034_1"));
			assertNull(dockingExtSendDataBiz.findUniqueBy("name", "Closing"));
		}
	}

	@Test
	public void boundDepartmentsAndZonesCannotBeDeleted() throws Exception {
		// Deleting a department or zone bound to display data must fail as a whole batch. The
		// message is filled with the bound item's name, and zones reuse the department warning
		// key. Deleting only the unbound item afterwards must succeed.
		PersDepartment audit = dept("Audit", null, 0);
		PersDepartment spare = dept("Spare", null, 0);
		AccZone vault = accZoneBiz.merge(new AccZone("Vault"));
		AccZone yard = accZoneBiz.merge(new AccZone("Yard"));
		DockingExtSendData counts = data("Vault counts", 2, vault, 2);
		counts.setDeptSet(new HashSet<PersDepartment>(Collections.singleton(audit)));
		// The record is saved straight through the biz with a block on an offline device, so no
		// screen traffic is involved.
		counts.getDockingLedDeviceBlockSet().add(block(saveDevice("Vault board", "127.0.0.35", OFFLINE_PORT), "1"));
		dockingExtSendDataBiz.merge(counts);

		DockingPersLedInnerInvoke pers = context.getBean(DockingPersLedInnerInvoke.class);
		try {
			pers.delByIds(new String[] {String.valueOf(spare.getId()), String.valueOf(audit.getId())});
			fail("a department bound to display data was deleted");
		} catch (ZKBusinessException e) {
			assertEquals(String.format(PageUtil.i18n("${docking_gapb_deptDelWarn}"), "Audit"), e.getMessage());
		}
		pers.delByIds(new String[] {String.valueOf(spare.getId())});

		DockingAccLedInnerInvoke acc = context.getBean(DockingAccLedInnerInvoke.class);
		try {
			acc.isDelAccZone(new String[] {String.valueOf(vault.getId()), String.valueOf(yard.getId())});
			fail("a zone bound to display data was deleted");
		} catch (ZKBusinessException e) {
			assertEquals(String.format(PageUtil.i18n("${docking_gapb_deptDelWarn}"), "Vault"), e.getMessage());
		}
		acc.isDelAccZone(new String[] {String.valueOf(yard.getId())});
	}

	@Test
	public void startUpCachesEachDepartmentsHeadCountWithItsParentsPerZone() throws Exception {
		// "Night" is re-parented under "Maint" after both exist, giving the chain Ops > Maint >
		// Night. After startup, each cached count includes descendants. In the plant, Ops is 4
		// (Olga, Max, Nia, Ned), Maint is 3 and Night is 2. pinJson maps pin to name for the
		// zone's four occupants. The office is cached separately, where Ops counts Moe through
		// Maint.
		AccZone plant = accZoneBiz.merge(new AccZone("Plant"));
		AccZone office = accZoneBiz.merge(new AccZone("Office"));
		PersDepartment night = dept("Night", null, 0);
		PersDepartment ops = dept("Ops", null, 0);
		PersDepartment maint = dept("Maint", ops, 0);
		night.setParentDept(maint);
		night = persDepartmentBiz.merge(night);
		enter(plant, ops, "301", "Olga");
		enter(plant, maint, "302", "Max");
		enter(plant, night, "303", "Nia");
		enter(plant, night, "304", "Ned");
		enter(office, maint, "305", "Moe");

		context.getBean(DockingLedDataToRedisInit.class).init();
		JSONObject counts = redis.getJson("DEPT_PERS_COUNT_" + plant.getId());
		assertEquals(4, counts.getInt(String.valueOf(ops.getId())));
		assertEquals(3, counts.getInt(String.valueOf(maint.getId())));
		assertEquals(2, counts.getInt(String.valueOf(night.getId())));
		assertEquals("Ned", counts.getJSONObject("pinJson").getString("304"));
		assertEquals(4, counts.getJSONObject("pinJson").length());
		assertEquals(1, redis.getJson("DEPT_PERS_COUNT_" + office.getId()).getInt(String.valueOf(ops.getId())));
	}

	@Test
	public void formTreeListAndConvertersShowTheBoundBlocks() throws Exception {
		// Opening the form must expose the device data and the block keys as "<deviceId>_<block>".
		// For content 101 the name flag must be 1 and the pin flag 0.
		AccZone dock = accZoneBiz.merge(new AccZone("Dock"));
		DockingLedDevice foyer = saveDevice("Foyer", "127.0.0.36", OFFLINE_PORT);
		DockingExtSendData shown = data("Foyer info", 3, dock, 101);
		shown.getDockingLedDeviceBlockSet().add(block(foyer, "1"));
		shown.getDockingLedDeviceBlockSet().add(block(foyer, "2"));
		shown = dockingExtSendDataBiz.merge(shown);

		DockingExtSendDataAction open = action(DockingExtSendDataAction.class);
		request.setParameter("id", String.valueOf(shown.getId()));
		assertEquals("editPage", open.getById());
		assertTrue(request.getAttribute("devData").toString().contains("\"devName\":\"Foyer\""));
		String keys = (String) request.getAttribute("blockKeyDataStr");
		assertEquals(new HashSet<String>(Arrays.asList(foyer.getId() + "_1", foyer.getId() + "_2")), new HashSet<String>(Arrays.asList(keys.split(","))));
		assertEquals(1, request.getAttribute("idPersonInfoNameData"));
		assertEquals(0, request.getAttribute("idPersonInfoPinData"));

		// The tree marks only the block passed in blockKeys as checked. Leaf ids take the form
		// "<deviceId>_<block>-<blockId>", and device labels are shown unescaped.
		DockingExtSendDataAction tree = action(DockingExtSendDataAction.class);
		request.setParameter("blockKeys", foyer.getId() + "_2");
		tree.getLedBlockTree();
		JSONArray devices = answer().getJSONArray("item");
		JSONObject device = null;
		// Other tests' devices may also be in the tree, so the node is picked by id.
		for (int i = 0; i < devices.length(); i++) {
			if (devices.getJSONObject(i).getInt("id") == foyer.getId()) {
				device = devices.getJSONObject(i);
			}
		}
		assertEquals("Foyer<127.0.0.36>", device.getString("text"));
		JSONArray leaves = device.getJSONArray("item");
		assertEquals(foyer.getId() + "_1-" + block(foyer, "1").getId(), leaves.getJSONObject(0).getString("id"));
		assertEquals("${docking_gapb_block}2", leaves.getJSONObject(1).getString("text"));
		assertTrue(!leaves.getJSONObject(0).has("checked") && "1".equals(leaves.getJSONObject(1).getString("checked")));

		DockingExtSendDataAction exist = action(DockingExtSendDataAction.class);
		exist.getDockingExtSendData().setName("Foyer info");
		// isExist writes "false" for a name that is already stored.
		exist.isExist();
		assertEquals("false", response.getContentAsString());

		DockingExtSendDataAction list = action(DockingExtSendDataAction.class);
		// The list converters render content 101 as the department and name labels, the bound
		// blocks as escaped labels, and the zone id as its name.
		assertEquals(PageUtil.i18n("${pers_dept_deptName}") + "/" + PageUtil.i18n("${pers_person_name}"), list.getSendContent(shown.getId(), request));
		assertEquals(new HashSet<String>(Arrays.asList("Foyer&lt;127.0.0.36&gt;_${docking_led_block}-1", "Foyer&lt;127.0.0.36&gt;_${docking_led_block}-2")),
				new HashSet<String>(Arrays.asList(list.getLedBlockInfo(shown.getId(), request).split(","))));
		assertEquals("Dock", new DockingDataUtil().convertAccZone(dock.getId(), request));
	}
}

/*
 * Tests DockingLedDeviceAction, DockingLedParamSetAction and the start-up servlet end to end. Each
 * step builds an action with action(...), fills the shared mock request or the action's own device
 * form, calls one handler, and reads the JSON reply through answer(). It then checks the saved
 * device, Redis keys, and the payloads that a LoopbackScreen bound to the device's loopback
 * address receives for each CP5200 network call. Devices saved with OFFLINE_PORT are the ones
 * expected to fail communication, so each test can cover both reachable and unreachable screens.
 */
package com.zk.docking.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Redis;
import com.zk.docking.LedTestSupport;
import com.zk.docking.LoopbackScreen;
import com.zk.docking.biz.IDockingExtSendDataBiz;
import com.zk.docking.entity.DockingExtSendData;
import com.zk.docking.entity.DockingLedDevice;
import com.zk.docking.entity.DockingLedDeviceBlock;
import com.zk.docking.license.DockingLedModuleAuthCheck;
import com.zk.docking.servlet.DockingLEDSynDataServlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class DockingLedDeviceActionTest extends LedTestSupport {

	/**
	 * Shared Redis client, used to seed keys before an action runs and to check afterwards that
	 * the action moved or removed them.
	 */
	private final Redis redis = Redis.getInstance();

	@Autowired
	private IDockingExtSendDataBiz dockingExtSendDataBiz;

	/**
	 * Walks one device through four states: refused, then created with a layout, then edited, then
	 * rejected. The assertions on the stored device after each step show that a failed or refused
	 * call leaves the database unchanged.
	 */
	@Test
	public void addAndEditADeviceWithItsLayout() throws Exception {
		try (LoopbackScreen screen = new LoopbackScreen("127.0.0.11")) {
			// An edit at this point is refused with ret 500 and the licence warning. The null
			// lookup below shows that nothing was saved.
			DockingLedDeviceAction refused = action(DockingLedDeviceAction.class);
			refused.setDockingLedDevice(form("Hall", "127.0.0.11", screen.port()));
			refused.edit();
			assertEquals("500", answer().getString("ret"));
			assertEquals(PageUtil.i18n("${docking_led_licenseWarning}"), answer().getString("msg"));
			assertNull(dockingLedDeviceBiz.findUniqueBy("ip", "127.0.0.11"));

			DockingLedDeviceAction add = action(DockingLedDeviceAction.class);
			add.setDockingLedDevice(form("Hall", "127.0.0.11", screen.port()));
			request.setParameter("blockLayoutJson", LAYOUT);
			request.setParameter("sysTime", "1");
			// updateLedParam saves the device with the four-block LAYOUT. It then pushes time,
			// split, text and clock to the screen, which are awaited below in that order.
			add.updateLedParam();
			DockingLedDevice stored = dockingLedDeviceBiz.findUniqueBy("ip", "127.0.0.11");
			assertEquals("127.0.0.1", stored.getGateway());
			assertEquals(4, stored.getLedDeviceBlock().size());
			screen.await("CP5200_Net_SetTime");
			// The split payload lists four rectangles as two corner points each. Together they
			// form four 16-pixel-high bands covering the 128x64 screen: rows 0-16, 16-32, 32-48
			// and 48-64.
			assertEquals("1 128 64 4 0,0,128,16 0,16,128,32 0,32,128,48 0,48,128,64", screen.await("CP5200_Net_SplitScreen"));
			assertEquals("1 0 255 16 14 0 3 1 Welcome", screen.await("CP5200_Net_SendText"));
			// Only the prefix of the clock payload is compared.
			assertTrue(screen.await("CP5200_Net_SendClock").startsWith("1 3 "));

			DockingLedDeviceAction open = action(DockingLedDeviceAction.class);
			request.setParameter("id", String.valueOf(stored.getId()));
			assertEquals("editPage", open.getById());
			// getById exposes the stored layout with single quotes. Swapping them for double
			// quotes lets the same layout be posted back as blockLayoutJson.
			String layout = ((String) request.getAttribute("blockLayoutJsonArray")).replace('\'', '"');

			DockingLedDevice posted = form("Hall", "127.0.0.11", screen.port());
			posted.setId(stored.getId());
			posted.setTitle("Hello");
			// The existing block ids are joined with a trailing comma, for example "5,6,7,8,".
			// Because edit receives them, it updates those four blocks, which is why the count
			// checked below is still 4 rather than 8.
			StringBuilder blockIds = new StringBuilder();
			for (DockingLedDeviceBlock block : stored.getLedDeviceBlock()) {
				blockIds.append(block.getId()).append(',');
			}
			DockingLedDeviceAction edit = action(DockingLedDeviceAction.class);
			edit.setDockingLedDevice(posted);
			request.setParameter("blockLayoutJson", layout);
			request.setParameter("blockIdList", blockIds.toString());
			request.setParameter("sysTime", "1");
			edit.edit();
			assertEquals("ok", answer().getString("ret"));
			assertTrue(screen.await("CP5200_Net_SendText").endsWith(" Hello"));
			assertEquals(4, dockingLedDeviceBiz.get(stored.getId()).getLedDeviceBlock().size());

			// A layout holding only block '3' is answered with 400 instead of being saved.
			DockingLedDeviceAction unsaved = action(DockingLedDeviceAction.class);
			unsaved.setDockingLedDevice(posted);
			request.setParameter("blockLayoutJson", "[{blockKey:'3',xCoor:0,yCoor:48}]");
			unsaved.edit();
			assertEquals("400", answer().getString("ret"));

			// Pointing the same edit at OFFLINE_PORT gives the communication warning. The stored
			// title stays "Hello", so an edit whose screen cannot be reached is not persisted.
			posted.setTitle("Offline");
			posted.setPort(OFFLINE_PORT);
			DockingLedDeviceAction offline = action(DockingLedDeviceAction.class);
			offline.setDockingLedDevice(posted);
			offline.edit();
			assertEquals("500", answer().getString("ret"));
			assertEquals(PageUtil.i18n("${docking_led_CommWarning}"), answer().getString("msg"));
			assertEquals("Hello", dockingLedDeviceBiz.get(stored.getId()).getTitle());
		}
	}

	/**
	 * Delete must fail while any DockingExtSendData still holds one of the device's blocks. It
	 * succeeds once that data is gone.
	 */
	@Test
	public void deleteIsRefusedWhileDisplayDataIsBound() throws Exception {
		DockingLedDevice dev = saveDevice("Lobby", "127.0.0.12", OFFLINE_PORT);
		DockingExtSendData data = new DockingExtSendData();
		data.setName("Notice");
		data.getDockingLedDeviceBlockSet().add(block(dev, "1"));
		// merge returns the persisted instance. That instance is kept so the delete further down
		// removes the same row.
		data = dockingExtSendDataBiz.merge(data);

		DockingLedDeviceAction del = action(DockingLedDeviceAction.class);
		// The ids parameter is set again for each new action rather than relying on the earlier
		// one.
		request.setParameter("ids", String.valueOf(dev.getId()));
		del.del();
		assertEquals("500", answer().getString("ret"));
		assertEquals(PageUtil.i18n("${docking_message_deviceNotDel}"), answer().getString("msg"));

		dockingExtSendDataBiz.delete(data);
		del = action(DockingLedDeviceAction.class);
		request.setParameter("ids", String.valueOf(dev.getId()));
		del.del();
		assertEquals("ok", answer().getString("ret"));
		assertNull(dockingLedDeviceBiz.findUniqueBy("ip", "127.0.0.12"));
	}

	/**
	 * Covers the disable and enable flags, the name check, and the block tree.
	 */
	@Test
	public void enableDisableExistAndBlockTree() throws Exception {
		DockingLedDevice dev = saveDevice("Dock", "127.0.0.13", OFFLINE_PORT);
		DockingLedDeviceAction disable = action(DockingLedDeviceAction.class);
		request.setParameter("ids", String.valueOf(dev.getId()));
		disable.disable();
		assertFalse(dockingLedDeviceBiz.get(dev.getId()).getEnabled());
		DockingLedDeviceAction enable = action(DockingLedDeviceAction.class);
		request.setParameter("ids", String.valueOf(dev.getId()));
		enable.enable();
		assertTrue(dockingLedDeviceBiz.get(dev.getId()).getEnabled());

		DockingLedDeviceAction exist = action(DockingLedDeviceAction.class);
		exist.getDockingLedDevice().setName("Dock");
		exist.isExist();
		// isExist writes the plain text "false" for a name that is already saved, here "Dock".
		assertEquals("false", response.getContentAsString());

		DockingLedDeviceAction tree = action(DockingLedDeviceAction.class);
		request.setParameter("blockCount", "2");
		request.setParameter("title", "Welcome");
		request.setParameter("isShowTime", "1");
		// With blockCount 2, a title and isShowTime 1, the tree's program node gets children in
		// this order: title, one node per block, then time. That order is the list asserted below.
		tree.getLedBlockTree();
		JSONObject program = answer().getJSONArray("item").getJSONObject(0);
		assertEquals("program", program.getString("id"));
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < program.getJSONArray("item").length(); i++) {
			ids.add(program.getJSONArray("item").getJSONObject(i).getString("id"));
		}
		assertEquals(Arrays.asList("pro_title", "pro_1", "pro_2", "pro_time"), ids);
	}

	/**
	 * The reboot is split: the reachable device is restarted, while the unreachable one makes the
	 * whole reply 500 and is named at the start of the message.
	 */
	@Test
	public void rebootRestartsReachableDevicesAndNamesOfflineOnes() throws Exception {
		try (LoopbackScreen screen = new LoopbackScreen("127.0.0.14")) {
			DockingLedDevice online = saveDevice("East", "127.0.0.14", screen.port());
			DockingLedDevice offline = saveDevice("West", "127.0.0.15", OFFLINE_PORT);
			redis.set("FONT_WND_NO_1270014", "{}");
			DockingLedDeviceAction reboot = action(DockingLedDeviceAction.class);
			reboot.setIds(online.getId() + "," + offline.getId());
			reboot.rebootDevice();
			assertEquals("1", screen.await("CP5200_Net_RestartSys"));
			assertFalse(redis.exists("FONT_WND_NO_1270014"));
			assertEquals("500", answer().getString("ret"));
			assertTrue(answer().getString("msg").startsWith("West,"));
		}
	}

	/**
	 * Changing the IP must write the new network parameters to the screen, restart it, store the
	 * new address, and carry the Redis keys over to it.
	 */
	@Test
	public void changeIpWritesTheNetworkAndMovesTheBlocks() throws Exception {
		try (LoopbackScreen screen = new LoopbackScreen("127.0.0.16")) {
			DockingLedDevice dev = saveDevice("North", "127.0.0.16", screen.port());
			// Block content is cached under the dot-free IP plus "_" plus the block key. After the
			// change, "1270016_1" must be gone and its value must sit under "1270017_1".
			redis.set("1270016_1", "Hi");
			DockingLedDeviceAction change = action(DockingLedDeviceAction.class);
			DockingLedDevice posted = change.getDockingLedDevice();
			posted.setId(dev.getId());
			posted.setIp("127.0.0.17");
			posted.setGateway("127.0.0.1");
			posted.setIpMast("255.255.255.0");
			posted.setPort(screen.port());
			posted.setIdCode(ID_CODE);
			change.updateIpAddr();
			assertEquals("ok", answer().getString("ret"));
			// The payload is the new IP, gateway, mask, port and ID_CODE, separated by spaces,
			// after the leading 1.
			assertEquals("1 127.0.0.17 127.0.0.1 255.255.255.0 " + screen.port() + " " + ID_CODE, screen.await("CP5200_Net_WriteNetworkParam"));
			screen.await("CP5200_Net_RestartSys");
			assertEquals("127.0.0.17", dockingLedDeviceBiz.get(dev.getId()).getIp());
			assertEquals("Hi", redis.get("1270017_1"));
			assertFalse(redis.exists("1270016_1"));
		}
	}

	/**
	 * syncAllData handles two devices given as a comma list in devIds. Only the SplitScreen call
	 * is awaited for the one whose single block is blank. The other, titled device also gets its
	 * time and "Welcome" text.
	 */
	@Test
	public void syncAllAndLayoutTestReachTheScreen() throws Exception {
		try (LoopbackScreen blank = new LoopbackScreen("127.0.0.23"); LoopbackScreen screen = new LoopbackScreen("127.0.0.18")) {
			DockingLedDevice untitled = dockingLedDeviceBiz.merge(form("Blank", "127.0.0.23", blank.port()));
			// The block is built by hand with an empty default content and saved through
			// updateDeviceBlock. That replaces whatever layout the merged form carried.
			DockingLedDeviceBlock empty = new DockingLedDeviceBlock(untitled, "1", (short) 0, (short) 0, (short) 128, (short) 16, (short) 1, "");
			empty.setBlockEffect((short) 0);
			dockingLedDeviceBiz.updateDeviceBlock(empty);
			DockingLedDevice dev = saveDevice("South", "127.0.0.18", screen.port());
			DockingLedDeviceAction sync = action(DockingLedDeviceAction.class);
			request.setParameter("devIds", untitled.getId() + "," + dev.getId());
			sync.syncAllData();
			assertEquals("ok", answer().getString("ret"));
			blank.await("CP5200_Net_SplitScreen");
			screen.await("CP5200_Net_SetTime");
			screen.await("CP5200_Net_SplitScreen");
			assertTrue(screen.await("CP5200_Net_SendText").endsWith(" Welcome"));

			DockingLedDeviceAction layoutTest = action(DockingLedDeviceAction.class);
			// blockLayoutTest takes everything from request parameters (layout, address, size,
			// title) rather than from a stored device.
			request.setParameter("blockLayout", "[{blockKey:'title',xCoor:0,yCoor:0,blockWidth:64,blockHight:32,blockFont:2,blockEffect:4}]");
			request.setParameter("ip", "127.0.0.18");
			request.setParameter("port", screen.port());
			request.setParameter("idCode", ID_CODE);
			request.setParameter("screenWidth", "64");
			request.setParameter("screenHeight", "32");
			request.setParameter("title", "Trial");
			layoutTest.blockLayoutTest();
			// A single 64x32 block on a 64x32 screen gives one rectangle, 0,0,64,32.
			assertEquals("1 64 32 1 0,0,64,32", screen.await("CP5200_Net_SplitScreen"));
			assertEquals("1 0 255 24 14 11 3 0 Trial", screen.await("CP5200_Net_SendText"));
		}
	}

	@Test
	public void customTextReachesTheScreenThroughTheMessageQueue() throws Exception {
		// listen() is started before the screen and the action.
		listen();
		try (LoopbackScreen screen = new LoopbackScreen("127.0.0.19")) {
			DockingLedDevice dev = saveDevice("Gate", "127.0.0.19", screen.port());
			DockingLedDeviceBlock posted = new DockingLedDeviceBlock();
			// The posted block carries the id of the stored block "1", so customData updates that
			// row rather than adding one.
			posted.setId(block(dev, "1").getId());
			posted.setBlockKey("1");
			posted.setDefaultContent("Open today");
			DockingLedDeviceAction custom = action(DockingLedDeviceAction.class);
			custom.getDockingLedDevice().setId(dev.getId());
			custom.getDockingLedDevice().setIp("127.0.0.19");
			custom.getLedDeviceBlockList().add(posted);
			custom.customData();
			assertEquals("Open today", block(dev, "1").getDefaultContent());
			// After custom text is set, the device's isAutoDisData is 0.
			assertEquals(Short.valueOf((short) 0), dockingLedDeviceBiz.get(dev.getId()).getIsAutoDisData());
			assertEquals("1 1 255 16 14 0 3 0 Open today", screen.await("CP5200_Net_SendText"));
			// The same text is cached under the dot-free IP plus "_1".
			assertEquals("Open today", redis.get("1270019_1"));
		}
	}

	@Test
	public void startUpSyncsReachableDevicesAndMarksTheOthers() throws Exception {
		try (LoopbackScreen screen = new LoopbackScreen("127.0.0.20")) {
			DockingLedDevice reachable = saveDevice("Yard", "127.0.0.20", screen.port());
			DockingLedDevice unreachable = saveDevice("Shed", "127.0.0.21", OFFLINE_PORT);
			// Initialising the servlet runs the start-up pass, with a null config. The reachable
			// device is synced (time then split) and flagged with normal communication, while the
			// unreachable one is flagged false.
			new DockingLEDSynDataServlet().init(null);
			screen.await("CP5200_Net_SetTime");
			screen.await("CP5200_Net_SplitScreen");
			assertTrue(dockingLedDeviceBiz.get(reachable.getId()).getNormalComm());
			assertFalse(dockingLedDeviceBiz.get(unreachable.getId()).getNormalComm());
		}
	}

	@Test
	public void countsLicencePointsAndSavesTheLedSwitch() throws Exception {
		saveDevice("Hub", "127.0.0.22", OFFLINE_PORT);
		// The licence check counts one control point per stored device, so controlCount must equal
		// the number of saved devices.
		assertEquals(dockingLedDeviceBiz.getAll().size(), context.getBean(DockingLedModuleAuthCheck.class).controlCount());

		DockingLedParamSetAction save = action(DockingLedParamSetAction.class);
		request.setParameter("ledSwitch", "1");
		// Saving ledSwitch 1 writes it to the led.switch property. getParam then reads it back
		// into the request attribute asserted below.
		save.edit();
		assertEquals("1", PropertiesUtil.getValue("led.switch"));
		DockingLedParamSetAction open = action(DockingLedParamSetAction.class);
		assertEquals("getParam", open.getParam());
		assertEquals("1", request.getAttribute("ledSwitch"));
	}
}

/*
 * Integration tests for the video-linkage admin actions: connectors, camera channels, control
 * entities that tie access doors and aux points to a connector, and the video server settings.
 * Fixtures are saved through the biz beans. Each request goes through a fresh action, and the
 * checks read either the JSON answer, request attributes or the stored records. The three tables
 * are emptied before every test, so counts such as getAll sizes start from zero.
 */
package com.zk.docking.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zk.acc.biz.IAccAuxInBiz;
import com.zk.acc.biz.IAccAuxOutBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.impl.AccDeviceOptionBiz;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceOption;
import com.zk.acc.entity.AccDoor;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.docking.ActionTestSupport;
import com.zk.docking.biz.IDockingIvideoChannelBiz;
import com.zk.docking.biz.IDockingIvideoConnectorBiz;
import com.zk.docking.biz.IDockingIvideoControlEntityBiz;
import com.zk.docking.entity.DockingIvideoChannel;
import com.zk.docking.entity.DockingIvideoConnector;
import com.zk.docking.entity.DockingIvideoControlEntity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class DockingIvideoActionTest extends ActionTestSupport {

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
	private IAccAuxInBiz accAuxInBiz;
	@Autowired
	private IAccAuxOutBiz accAuxOutBiz;


	/**
	 * Entities are deleted first because they reference both connectors and channels, then
	 * channels, then connectors.
	 */
	@Before
	public void clear() {
		entityBiz.deleteAll();
		channelBiz.deleteAll();
		connectorBiz.deleteAll();
	}

	private DockingIvideoConnector connector(String name, int connectorId) {
		DockingIvideoConnector connector = new DockingIvideoConnector();
		connector.setName(name);
		connector.setConnectorId(connectorId);
		return connectorBiz.merge(connector);
	}

	/**
	 * Saves an enabled channel with the given name and camera id.
	 */
	private DockingIvideoChannel channel(String name, int cameraId) {
		return channelBiz.merge(new DockingIvideoChannel(null, (short) 1, name, cameraId));
	}

	/**
	 * Creates a device whose alias is the serial plus " alias", with doors numbered 1..n in
	 * argument order. It then attaches all of them to a new connector named after the serial,
	 * using the serial's hashCode as connector id. For "IO1", "North", "South" it returns the
	 * North and South entities in that order.
	 */
	private List<DockingIvideoControlEntity> attachDoors(String sn, String... names) {
		AccDevice dev = accDeviceBiz.merge(new AccDevice(sn, sn + " alias"));
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			ids.append(i == 0 ? "" : ",").append(accDoorBiz.merge(new AccDoor(names[i], (short) (i + 1), dev)).getId());
		}
		entityBiz.addAccDoor(connector(sn, sn.hashCode()).getId(), ids.toString());
		return entityBiz.findBy("devSn", sn);
	}

	@Test
	public void connectorsAreAddedEditedCheckedAndDeleted() throws Exception {
		DockingIvideoConnectorAction add = action(DockingIvideoConnectorAction.class);
		add.getIvideoConnector().setName("Lobby");
		add.getIvideoConnector().setConnectorId(7);
		add.getIvideoConnector().setWebDeviceId(3);
		add.edit();
		assertEquals("ok", answer().getString("ret"));
		DockingIvideoConnector stored = connectorBiz.findUniqueBy("connectorId", 7);
		assertEquals("Lobby", stored.getName());

		DockingIvideoConnectorAction open = action(DockingIvideoConnectorAction.class);
		request.setParameter("id", String.valueOf(stored.getId()));
		assertEquals("editPage", open.getById());
		assertEquals(stored.getId(), ((DockingIvideoConnector) request.getAttribute("tempIvideoConnector")).getId());
		// serverType is exposed as an empty string when no server type has been set.
		assertEquals("", request.getAttribute("serverType"));

		DockingIvideoConnectorAction edit = action(DockingIvideoConnectorAction.class);
		edit.getIvideoConnector().setId(stored.getId());
		edit.getIvideoConnector().setName("Hall");
		edit.getIvideoConnector().setConnectorId(8);
		edit.edit();
		assertEquals("Hall", connectorBiz.get(stored.getId()).getName());
		assertEquals(Integer.valueOf(8), connectorBiz.get(stored.getId()).getConnectorId());

		// isExist takes the record's current value from the connectorId parameter. Id 8 is held by
		// another record, so with parameter 5 the answer is "false". Id 9 is free, giving "true".
		// Id 8 with parameter 8 is unchanged and also gives "true".
		DockingIvideoConnectorAction taken = action(DockingIvideoConnectorAction.class);
		taken.getIvideoConnector().setConnectorId(8);
		request.setParameter("connectorId", "5");
		taken.isExist();
		assertEquals("false", response.getContentAsString());
		DockingIvideoConnectorAction free = action(DockingIvideoConnectorAction.class);
		free.getIvideoConnector().setConnectorId(9);
		free.isExist();
		assertEquals("true", response.getContentAsString());
		DockingIvideoConnectorAction kept = action(DockingIvideoConnectorAction.class);
		kept.getIvideoConnector().setConnectorId(8);
		request.setParameter("connectorId", "8");
		kept.isExist();
		assertEquals("true", response.getContentAsString());

		DockingIvideoConnectorAction del = action(DockingIvideoConnectorAction.class);
		// The delete reads its ids from leftIds.
		request.setParameter("leftIds", String.valueOf(stored.getId()));
		del.del();
		assertEquals("ok", answer().getString("ret"));
		assertNull(connectorBiz.get(stored.getId()));
	}

	@Test
	public void channelsAreAddedEditedCheckedAndDeleted() throws Exception {
		DockingIvideoChannelAction add = action(DockingIvideoChannelAction.class);
		add.getIvideoChannel().setName("Gate camera");
		add.getIvideoChannel().setCameraId(11);
		add.edit();
		assertEquals("ok", answer().getString("ret"));
		DockingIvideoChannel stored = channelBiz.findUniqueBy("cameraId", 11);
		DockingIvideoControlEntity entity = attachDoors("CH1", "Gate").get(0);
		// Binding the channel before the edit shows that renaming it keeps the entity link.
		entityBiz.bindChannel(entity.getId(), String.valueOf(stored.getId()));

		DockingIvideoChannelAction edit = action(DockingIvideoChannelAction.class);
		edit.getIvideoChannel().setId(stored.getId());
		edit.getIvideoChannel().setName("Yard camera");
		edit.getIvideoChannel().setCameraId(12);
		edit.edit();
		assertEquals("Yard camera", channelBiz.get(stored.getId()).getName());
		assertEquals(1, channelBiz.get(stored.getId()).getEntitySet().size());

		DockingIvideoChannelAction taken = action(DockingIvideoChannelAction.class);
		taken.getIvideoChannel().setCameraId(12);
		request.setParameter("cameraId", "11");
		taken.isExist();
		assertEquals("false", response.getContentAsString());
		DockingIvideoChannelAction free = action(DockingIvideoChannelAction.class);
		free.getIvideoChannel().setCameraId(13);
		free.isExist();
		assertEquals("true", response.getContentAsString());

		// Deleting the channel must also clear it from the bound entity's channel set.
		DockingIvideoChannelAction del = action(DockingIvideoChannelAction.class);
		del.setIds(String.valueOf(stored.getId()));
		del.del();
		assertNull(channelBiz.get(stored.getId()));
		assertTrue(entityBiz.get(entity.getId()).getChannelSet().isEmpty());
	}

	@Test
	public void doorsAndAuxPointsAttachToAConnector() throws Exception {
		AccDevice dev = accDeviceBiz.merge(new AccDevice("AT1", "Entrance"));
		AccDoor front = accDoorBiz.merge(new AccDoor("Front", (short) 1, dev));
		AccDoor back = accDoorBiz.merge(new AccDoor("Back", (short) 2, dev));
		DockingIvideoConnector connector = connector("Lobby", 1);
		String doorIds = front.getId() + "," + back.getId();

		DockingIvideoConnectorAction filter = action(DockingIvideoConnectorAction.class);
		request.setParameter("id", String.valueOf(connector.getId()));
		request.setParameter("type", "AccDoor");
		// With nothing attached yet, the filter ids are "-1" and the picker targets accDoor.
		assertEquals("addEntity", filter.filterEntity());
		assertEquals("-1", request.getAttribute("filterEntityIds"));
		assertEquals("accDoor", request.getAttribute("actionName"));

		// Adding through the action is refused with 400 and a license message filled with 0, and
		// nothing is stored. The biz call below stores the same doors.
		DockingIvideoControlEntityAction refused = action(DockingIvideoControlEntityAction.class);
		request.setParameter("connectorID", String.valueOf(connector.getId()));
		request.setParameter("entityIds", doorIds);
		refused.addAccDoor();
		assertEquals("400", answer().getString("ret"));
		assertEquals(String.format(PageUtil.i18n("${docking_controlEntity_licenseNotEnough}"), 0), answer().getString("msg"));
		assertTrue(entityBiz.getAll().isEmpty());

		entityBiz.addAccDoor(connector.getId(), doorIds);
		entityBiz.addAccAuxIn(connector.getId(), String.valueOf(accAuxInBiz.merge(new AccAuxIn("Button", (short) 3, dev)).getId()));
		entityBiz.addAccAuxOut(connector.getId(), String.valueOf(accAuxOutBiz.merge(new AccAuxOut("Siren", (short) 4, dev)).getId()));
		// Entities come back in attach order: two doors, then the aux input, then the aux output.
		// Each carries the device serial, the connector, and the door or aux number as its entity
		// number.
		List<DockingIvideoControlEntity> entities = entityBiz.getAll();
		assertEquals(4, entities.size());
		for (DockingIvideoControlEntity entity : entities) {
			assertEquals("AT1", entity.getDevSn());
			assertEquals(connector.getId(), entity.getConnector().getId());
		}
		assertEquals(Arrays.asList("AccDoor", "AccDoor", "AccAuxIn", "AccAuxOut"), Arrays.asList(entities.get(0).getEntityClassName(),
				entities.get(1).getEntityClassName(), entities.get(2).getEntityClassName(), entities.get(3).getEntityClassName()));
		assertEquals(front.getId(), entities.get(0).getEntityId());
		assertEquals(Short.valueOf((short) 2), entities.get(1).getEntityNo());
		assertEquals(Short.valueOf((short) 4), entities.get(3).getEntityNo());

		filter = action(DockingIvideoConnectorAction.class);
		request.setParameter("id", String.valueOf(connector.getId()));
		request.setParameter("type", "AccDoor");
		filter.filterEntity();
		// After attaching, the filter lists the attached door ids in the same order, and the count
		// covers all four entities.
		assertEquals(doorIds, request.getAttribute("filterEntityIds"));
		assertEquals("4", filter.getEntityCount(connector.getId(), request));
	}

	@Test
	public void ioPinsAreStoredUniqueAndEntitiesListedAndDeleted() throws Exception {
		List<DockingIvideoControlEntity> entities = attachDoors("IO1", "North", "South");
		DockingIvideoControlEntity north = entities.get(0);
		DockingIvideoControlEntity south = entities.get(1);
		// A relay option value of "1" on the device makes the edit page report hasRelay.
		context.getBean(AccDeviceOptionBiz.class).merge(new AccDeviceOption(accDeviceBiz.getDeviceBySn("IO1"), "~RelayStateFunOn", "1"));

		DockingIvideoControlEntityAction open = action(DockingIvideoControlEntityAction.class);
		request.setParameter("id", String.valueOf(north.getId()));
		assertEquals("editPage", open.getById());
		assertEquals(true, request.getAttribute("hasRelay"));

		DockingIvideoControlEntityAction edit = action(DockingIvideoControlEntityAction.class);
		DockingIvideoControlEntity pins = edit.getIvideoControlEntity();
		pins.setId(north.getId());
		pins.setRelayPin(1);
		pins.setSensorPin(2);
		pins.setAlarmPin(3);
		pins.setOpenOrClosePin(4);
		pins.setOpenOrCloseIconId(6);
		edit.edit();
		assertEquals("ok", answer().getString("ret"));
		DockingIvideoControlEntity stored = entityBiz.get(north.getId());
		// Distinct pins on one entity are all stored as given.
		assertEquals(Arrays.asList(1, 2, 3, 4, 6), Arrays.asList(stored.getRelayPin(), stored.getSensorPin(), stored.getAlarmPin(),
				stored.getOpenOrClosePin(), stored.getOpenOrCloseIconId()));

		// The first pair repeats a pin within South. The second uses 4, which North already holds
		// as its open/close pin. Both are refused with the repeat message and leave South's relay
		// pin unset.
		for (Integer[] repeat : new Integer[][] {{5, 5}, {5, 4}}) {
			DockingIvideoControlEntityAction refused = action(DockingIvideoControlEntityAction.class);
			refused.getIvideoControlEntity().setId(south.getId());
			refused.getIvideoControlEntity().setRelayPin(repeat[0]);
			refused.getIvideoControlEntity().setSensorPin(repeat[1]);
			refused.edit();
			assertEquals("400", answer().getString("ret"));
			assertEquals(PageUtil.i18n("${docking_controlEntity_relaySensorAlarmOpencloseRepeat}"), answer().getString("msg"));
			assertNull(entityBiz.get(south.getId()).getRelayPin());
		}

		DockingIvideoControlEntityAction list = action(DockingIvideoControlEntityAction.class);
		// The list is filtered by connector and by a name fragment, so only South matches.
		request.setParameter("filter:connector.id", String.valueOf(north.getConnector().getId()));
		request.setParameter("name", "Sou");
		list.getAll();
		JSONArray rows = answer().getJSONArray("rows");
		assertEquals(1, rows.length());
		assertEquals(south.getId().intValue(), rows.getJSONObject(0).getInt("id"));
		assertEquals("South", list.getEntityName(south.getId(), request));
		assertEquals("IO1 alias", list.getEntityDeviceAlias(south.getId(), request));

		DockingIvideoControlEntityAction del = action(DockingIvideoControlEntityAction.class);
		request.setParameter("entityIds", north.getId() + "," + south.getId());
		del.delEntity();
		assertEquals("ok", answer().getString("ret"));
		assertTrue(entityBiz.findBy("devSn", "IO1").isEmpty());
	}

	@Test
	public void camerasBindToAControlEntityAndUnbind() throws Exception {
		DockingIvideoControlEntity entity = attachDoors("CB1", "Dock").get(0);
		DockingIvideoChannel first = channel("Dock camera", 21);
		DockingIvideoChannel second = channel("Ramp camera", 22);

		// Binding two channels must make filterChannel list both ids.
		DockingIvideoControlEntityAction bind = action(DockingIvideoControlEntityAction.class);
		request.setParameter("entityId", String.valueOf(entity.getId()));
		request.setParameter("channelIds", first.getId() + "," + second.getId());
		bind.bindChannel();
		assertEquals("ok", answer().getString("ret"));

		DockingIvideoControlEntityAction filter = action(DockingIvideoControlEntityAction.class);
		request.setParameter("id", String.valueOf(entity.getId()));
		assertEquals("channel", filter.filterChannel());
		assertEquals(new HashSet<String>(Arrays.asList(first.getId().toString(), second.getId().toString())),
				new HashSet<String>(Arrays.asList(((String) request.getAttribute("filterChannelIds")).split(","))));

		// Binding an empty channel list unbinds every camera from the entity, but the channels
		// themselves remain.
		DockingIvideoControlEntityAction unbind = action(DockingIvideoControlEntityAction.class);
		request.setParameter("entityId", String.valueOf(entity.getId()));
		request.setParameter("channelIds", "");
		unbind.bindChannel();
		assertTrue(entityBiz.get(entity.getId()).getChannelSet().isEmpty());
		assertEquals(2, channelBiz.getAll().size());
	}

	@Test
	public void settingsPageSavesAndShowsTheVideoServer() throws Exception {
		// Each setting is saved as docking.ivideo.<name> and must come back both from the
		// properties and as a request attribute on the settings page.
		String[][] values = {{"serverIP", "127.0.0.1"}, {"serverPort", "8081"}, {"serverUsername", "admin"}, {"serverPassword", "secret"},
				{"bioSecurityDomain", "http://127.0.0.1:8088"}, {"sendEventInterval", "500"}};
		DockingIvideoParamSetAction save = action(DockingIvideoParamSetAction.class);
		for (String[] value : values) {
			request.setParameter(value[0], value[1]);
		}
		save.edit();
		assertEquals("ok", answer().getString("ret"));

		DockingIvideoParamSetAction open = action(DockingIvideoParamSetAction.class);
		assertEquals("getParam", open.getParam());
		assertEquals("", request.getAttribute("serverType"));
		for (String[] value : values) {
			assertEquals(value[1], PropertiesUtil.getValue("docking.ivideo." + value[0]));
			assertEquals(value[1], request.getAttribute(value[0]));
		}
	}
}

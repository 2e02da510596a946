/*
 * Loads the Spring context, stores two LED devices with four text blocks each, then calls
 * DockingLedDevResourceApi directly to list the devices and one device's block keys. Of the four
 * keys stored per device, only "1" and "2" come back from getLedBlockKey. The device list is
 * expected to hold exactly these two, in the order they were saved.
 */
package com.zk.docking.resource;

import static org.junit.Assert.assertEquals;

import com.zk.base.util.BaseConstUtil;
import com.zk.docking.biz.IDockingLedDeviceBiz;
import com.zk.docking.entity.DockingLedDevice;
import com.zk.docking.entity.DockingLedDeviceBlock;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class DockingLedDevResourceApiTest {

	@Autowired
	private IDockingLedDeviceBiz dockingLedDeviceBiz;

	@Autowired
	private DockingLedDevResourceApi dockingLedDevResourceApi;

	/**
	 * Saves the device first, because each block needs the stored device it belongs to.
	 */
	private DockingLedDevice saveDevice(String name, String ip) {
		DockingLedDevice dev = new DockingLedDevice(name, ip, "5200", "255", null, null, (short) 128, (short) 64, "Welcome", (short) 2, (short) 1, true);
		dev = dockingLedDeviceBiz.merge(dev);
		String[] keys = {"title", "1", "2", "time"};
		for (int i = 0; i < keys.length; i++) {
			// The fourth value is 16 * i, so key "title" gets 0 and key "time" gets 48.
			dockingLedDeviceBiz.updateDeviceBlock(new DockingLedDeviceBlock(dev, keys[i], (short) 0, (short) (16 * i), (short) 128, (short) 16, (short) 12, ""));
		}
		return dev;
	}

	@Test
	public void listsDevicesAndTheirTextBlocks() throws Exception {
		DockingLedDevice first = saveDevice("Gate A", "127.0.0.1");
		saveDevice("Gate B", "127.0.0.2");

		JSONObject all = dockingLedDevResourceApi.getAllLedDev();
		assertEquals(BaseConstUtil.SUCCESS, all.getString("ret"));
		JSONArray devices = all.getJSONArray("data");
		// Two devices are expected here, so the store must hold no other LED devices when this
		// test begins.
		assertEquals(2, devices.length());
		assertEquals("Gate A", devices.getJSONObject(0).getString("devName"));
		assertEquals("127.0.0.2", devices.getJSONObject(1).getString("ipAddress"));

		JSONObject blocks = dockingLedDevResourceApi.getLedBlockKey(new JSONObject().put("devId", first.getId()));
		JSONArray keys = blocks.getJSONArray("data");
		// Keys "title" and "time" are left out, and "1" and "2" are returned in that order.
		assertEquals(2, keys.length());
		assertEquals("1", keys.getJSONObject(0).getString("blockKey"));
		assertEquals("2", keys.getJSONObject(1).getString("blockKey"));
	}
}

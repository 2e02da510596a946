/*
 * Helpers for LED tests: build a device form, store it with the four-block layout, and look blocks
 * up again by key.
 */
package com.zk.docking;

import com.zk.docking.biz.IDockingLedDeviceBiz;
import com.zk.docking.entity.DockingLedDevice;
import com.zk.docking.entity.DockingLedDeviceBlock;
import com.zk.docking.web.DockingLedMsgListener;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;

/** Stores LED screens with a title, 1, 2 and time layout, and starts the module's LED message thread once. */
public abstract class LedTestSupport extends ActionTestSupport {

	protected static final String ID_CODE = "255.255.255.255";
	protected static final String OFFLINE_PORT = "1";
	/**
	 * Four 128-wide, 16-high blocks stacked at y 0, 16, 32 and 48, filling a 128 by 64 area; only
	 * the time block uses font 0.
	 */
	protected static final String LAYOUT = "[{blockKey:'title',xCoor:0,yCoor:0,blockWidth:128,blockHight:16,blockFont:1,blockEffect:0},"
			+ "{blockKey:'1',xCoor:0,yCoor:16,blockWidth:128,blockHight:16,blockFont:1,blockEffect:0},"
			+ "{blockKey:'2',xCoor:0,yCoor:32,blockWidth:128,blockHight:16,blockFont:1,blockEffect:0},"
			+ "{blockKey:'time',xCoor:0,yCoor:48,blockWidth:128,blockHight:16,blockFont:0,blockEffect:0}]";

	/**
	 * Static and checked under the class lock, so one listener is started per JVM even across test
	 * classes.
	 */
	private static boolean listening;

	@Autowired
	protected IDockingLedDeviceBiz dockingLedDeviceBiz;

	protected static synchronized void listen() {
		if (!listening) {
			new DockingLedMsgListener().contextInitialized(null);
			listening = true;
		}
	}

	protected DockingLedDevice form(String name, String ip, String port) {
		// The 128 and 64 match the layout's width and its total height of 4 × 16.
		DockingLedDevice dev = new DockingLedDevice(name, ip, port, ID_CODE, null, null, (short) 128, (short) 64, "Welcome", (short) 2, (short) 1, true);
		dev.setIsAutoDisData((short) 1);
		dev.setNormalComm(true);
		return dev;
	}

	protected DockingLedDevice saveDevice(String name, String ip, String port) throws Exception {
		DockingLedDevice dev = dockingLedDeviceBiz.merge(form(name, ip, port));
		JSONArray layout = new JSONArray(LAYOUT);
		for (int i = 0; i < layout.length(); i++) {
			JSONObject block = layout.getJSONObject(i);
			// Each block is stored 128 wide and 16 high, with key, position and font taken from
			// the layout and effect 0.
			DockingLedDeviceBlock stored = new DockingLedDeviceBlock(dev, block.getString("blockKey"), (short) block.getInt("xCoor"),
					(short) block.getInt("yCoor"), (short) 128, (short) 16, (short) block.getInt("blockFont"), "");
			stored.setBlockEffect((short) 0);
			dockingLedDeviceBiz.updateDeviceBlock(stored);
		}
		// Reloads by id so the returned device carries the stored blocks.
		return dockingLedDeviceBiz.get(dev.getId());
	}

	/**
	 * Reads the blocks from a freshly loaded device; a missing key throws AssertionError so the
	 * test fails.
	 */
	protected DockingLedDeviceBlock block(DockingLedDevice dev, String key) {
		for (DockingLedDeviceBlock block : dockingLedDeviceBiz.get(dev.getId()).getLedDeviceBlock()) {
			if (key.equals(block.getBlockKey())) {
				return block;
			}
		}
		throw new AssertionError("no block " + key);
	}
}

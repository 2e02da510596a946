/*
 * Describes one display block of an LED device: its owning device, a key, position, size, font,
 * effect, default text and the external send-data records tied to it. Apart from its constructors,
 * it consists only of accessors.
 */
package com.zk.docking.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * LED区段明细表
 */
public class DockingLedDeviceBlock implements Serializable {
	private static final long serialVersionUID = 1L;
	/** ID主键 */
	private Integer id;
	/**
	 * Owning device; DockingLedDeviceBlockDao filters blocks by its id through the path
	 * "ledDevice.id".
	 */
	private DockingLedDevice ledDevice;
	private String blockKey;
	/** X座标 */
	private Short XCoor;
	/** Y座标 */
	private Short YCoor;
	/** 区段宽度 */
	private Short blockWidth;
	/** 区段高度 */
	private Short blockHight;
	/** 字体大小 */
	private Short blockFont;
	/** 特效 */
	private Short blockEffect;
	/** 默认内容 */
	private String defaultContent;
	/**
	 * Starts as an empty set rather than null; setDockingExtSendDataSet replaces the set itself
	 * instead of copying into it.
	 */
	private Set<DockingExtSendData> dockingExtSendDataSet = new HashSet<DockingExtSendData>(0);

	public DockingLedDeviceBlock() {}
	
	/**
	 * Ties the block to a device and leaves every other field null.
	 */
	public DockingLedDeviceBlock(DockingLedDevice ledDevice) {
		this.ledDevice = ledDevice;
	}
	
	public DockingLedDeviceBlock(DockingLedDevice ledDevice, String blockKey,
			Short XCoor, Short YCoor, Short blockWidth, Short blockHight,
			Short blockFont,
			String defaultContent) {
		// Sets everything except id and blockEffect, which stay null until their setters run, and
		// leaves the send-data set empty.
		this.ledDevice = ledDevice;
		this.blockKey = blockKey;
		this.XCoor = XCoor;
		this.YCoor = YCoor;
		this.blockWidth = blockWidth;
		this.blockHight = blockHight;
		this.blockFont = blockFont;
		this.defaultContent = defaultContent;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getBlockKey() {
		return blockKey;
	}

	public void setBlockKey(String blockKey) {
		this.blockKey = blockKey;
	}

	public DockingLedDevice getLedDevice() {
		return ledDevice;
	}

	public void setLedDevice(DockingLedDevice ledDevice) {
		this.ledDevice = ledDevice;
	}

	public Short getXCoor() {
		return XCoor;
	}

	public void setXCoor(Short xCoor) {
		XCoor = xCoor;
	}

	public Short getYCoor() {
		return YCoor;
	}

	public void setYCoor(Short yCoor) {
		YCoor = yCoor;
	}

	public Short getBlockWidth() {
		return blockWidth;
	}

	public void setBlockWidth(Short blockWidth) {
		this.blockWidth = blockWidth;
	}

	public Short getBlockHight() {
		return blockHight;
	}

	public void setBlockHight(Short blockHight) {
		this.blockHight = blockHight;
	}

	public Short getBlockFont() {
		return blockFont;
	}

	public void setBlockFont(Short blockFont) {
		this.blockFont = blockFont;
	}

	public Short getBlockEffect() {
		return blockEffect;
	}

	public void setBlockEffect(Short blockEffect) {
		this.blockEffect = blockEffect;
	}

	public String getDefaultContent() {
		return defaultContent;
	}

	public void setDefaultContent(String defaultContent) {
		this.defaultContent = defaultContent;
	}

	/**
	 * Returns the live set, so changes made through it affect this block.
	 */
	public Set<DockingExtSendData> getDockingExtSendDataSet() {
		return dockingExtSendDataSet;
	}

	public void setDockingExtSendDataSet(
			Set<DockingExtSendData> dockingExtSendDataSet) {
		this.dockingExtSendDataSet = dockingExtSendDataSet;
	}

}

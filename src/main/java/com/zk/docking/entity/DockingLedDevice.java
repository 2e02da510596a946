/*
 * Holds the settings of one LED display: network address, screen size, title, display flags and
 * its list of display blocks. Every member is a plain constructor or accessor with no validation,
 * so values such as ip, port and the Short flags are kept exactly as given.
 */
package com.zk.docking.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DockingLedDevice  implements Serializable {
	private static final long serialVersionUID = 1L;
	/** ID主键 */
	private Integer id;
	private String name;
	/** 通信IP */
	private String ip;
	/** 通信端口号 */
	private String port;
	/** 设备ID号 */
	private String idCode;
	/** 网关 */
	private String gateway;
	/** IP掩码 */
	private String ipMast;
	/** 屏宽度 */
	private Short screenWidth;
	/** 屏高度 */
	private Short screenHeight;
	/** 标题 */
	private String title;
	/** 区段个数 */
	private Short blockCount;
	/** 是否显示时间 */
	private Short isShowTime;
	/** 是否多行显示 */
	private Short isShowMultiLine;
	/** 是否启用 */
	private Boolean enabled;
	/** 通信是否正常 */
	private Boolean normalComm;
	/** 是否自动显示发送数据 */
	private Short isAutoDisData;
	/**
	 * Starts as an empty list, so a device built by any constructor has no blocks until some are
	 * added. Nothing here keeps the list's size equal to blockCount.
	 */
	private List<DockingLedDeviceBlock> ledDeviceBlock = new ArrayList<DockingLedDeviceBlock>();
	public DockingLedDevice() {}
	
	/**
	 * Sets only the IP; every other field stays null apart from the empty block list.
	 */
	public DockingLedDevice(String ip){
		this.ip = ip;
	}
	
	public DockingLedDevice(String name, String ip, String port, String idCode,String gateway, 
			String ipMast, Short screenWidth, Short screenHeight, String title, Short blockCount, 
			Short isShowTime,Boolean enabled) {
		// The full constructor leaves id, isShowMultiLine, normalComm and isAutoDisData null until
		// their setters are called.
		super();
		this.name = name;
		this.ip = ip;
		this.port = port;
		this.idCode = idCode;
		this.gateway = gateway;
		this.ipMast = ipMast;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.title = title;
		this.blockCount = blockCount;
		this.isShowTime = isShowTime;
		this.enabled = enabled;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getIpMast() {
		return ipMast;
	}

	public void setIpMast(String ipMast) {
		this.ipMast = ipMast;
	}

	public Short getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(Short screenWidth) {
		this.screenWidth = screenWidth;
	}

	public Short getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(Short screenHeight) {
		this.screenHeight = screenHeight;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Short getBlockCount() {
		return blockCount;
	}

	public void setBlockCount(Short blockCount) {
		this.blockCount = blockCount;
	}

	public Short getIsShowTime() {
		return isShowTime;
	}

	public void setIsShowTime(Short isShowTime) {
		this.isShowTime = isShowTime;
	}

	public Short getIsShowMultiLine() {
		return isShowMultiLine;
	}

	public void setIsShowMultiLine(Short isShowMultiLine) {
		this.isShowMultiLine = isShowMultiLine;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getNormalComm() {
		return normalComm;
	}

	public void setNormalComm(Boolean normalComm) {
		this.normalComm = normalComm;
	}

	public Short getIsAutoDisData() {
		return isAutoDisData;
	}

	public void setIsAutoDisData(Short isAutoDisData) {
		this.isAutoDisData = isAutoDisData;
	}

	/**
	 * Returns the live list, so adding to it changes this device's blocks.
	 */
	public List<DockingLedDeviceBlock> getLedDeviceBlock() {
		return ledDeviceBlock;
	}

	/**
	 * Stores the given list itself, so later changes to the caller's list show up in this device,
	 * and a null argument replaces the default empty list.
	 */
	public void setLedDeviceBlock(List<DockingLedDeviceBlock> ledDeviceBlock) {
		this.ledDeviceBlock = ledDeviceBlock;
	}

}

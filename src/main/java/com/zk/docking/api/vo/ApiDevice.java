/*
 * Device view for the API holding id, serial number and alias, copied from an AccDevice by
 * createAccDevice.
 */
package com.zk.docking.api.vo;

import com.zk.acc.entity.AccDevice;

public class ApiDevice {

	private Integer id;

	//设备序列号
	private String sn;

	//设备名称
	private String alias;

	public ApiDevice() {}

	public ApiDevice(Integer id, String sn, String alias) {
		this.id = id;
		this.sn = sn;
		this.alias = alias;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Returns null for a null device; the alias fills the field commented as the device name.
	 */
	public static ApiDevice createAccDevice(AccDevice accDevice) {
		ApiDevice apiDevice = null;
		if(null!=accDevice)
			apiDevice = new ApiDevice(accDevice.getId(), accDevice.getSn(), accDevice.getAlias());
		return apiDevice;
	}
}

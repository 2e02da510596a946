/*
 * Door view for the API: createDoor copies an AccDoor's id, name and number and reduces its device
 * link to the device id.
 */
package com.zk.docking.api.vo;

import com.zk.acc.entity.AccDoor;

public class ApiDoor {

	private Integer id;

	//门名称
	private String name;

	//设备ID
	private Integer deviceId;

	//门编号
	private Short doorNo;

	public ApiDoor() {}

	/**
	 * Leaves doorNo unset; createDoor sets it afterwards through setDoorNo.
	 */
	public ApiDoor(Integer id, String name, Integer deviceId) {
		this.id = id;
		this.name = name;
		this.deviceId = deviceId;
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

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public Short getDoorNo() {
		return doorNo;
	}

	public void setDoorNo(Short doorNo) {
		this.doorNo = doorNo;
	}

	/**
	 * A null door gives a null result.
	 */
	public static ApiDoor createDoor(AccDoor accDoor) {
		ApiDoor apiDoor = null;
		if(null!=accDoor) {
			// A door without a device gets a null deviceId rather than failing.
			Integer deviceId = null!=accDoor.getDevice() ? accDoor.getDevice().getId() : null;
			apiDoor = new ApiDoor(accDoor.getId(), accDoor.getName(), deviceId);
			apiDoor.setDoorNo(accDoor.getDoorNo());
		}
		return apiDoor;
	}
}

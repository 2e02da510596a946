/*
 * Extends the door value object with three display strings for lock opening, door sensor and alarm
 * state. The full constructor hands id, name and device id to the ApiDoor constructor and then
 * sets the state fields, which the other constructors leave null.
 */
package com.zk.docking.api.vo;

public class ApiDoorState extends ApiDoor{

	//门锁打开情况：打开，正常；支持模拟量时显示为 0--100,0表示锁定，100表示完全打开
	private String connect;
	//门磁状态：关闭，开，支持模拟量
	private String sensor;
	//门状态：正常，告警
	private String alarm;
	
	public ApiDoorState() {}
	
	public ApiDoorState(Integer id, String name, Integer deviceId) {
		super(id, name, deviceId);
	}
	
	
	public ApiDoorState(Integer id, String name,Integer deviceId,String connect, String sensor, String alarm) {
		this(id, name, deviceId);
		this.connect = connect;
		this.sensor = sensor;
		this.alarm = alarm;
	}

	public String getConnect() {
		return connect;
	}
	public void setConnect(String connect) {
		this.connect = connect;
	}
	public String getSensor() {
		return sensor;
	}
	public void setSensor(String sensor) {
		this.sensor = sensor;
	}
	public String getAlarm() {
		return alarm;
	}
	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}
}

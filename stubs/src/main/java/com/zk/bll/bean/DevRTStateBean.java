/* Stand-in for the access-control platform's live device state; not part of the docking module. */
package com.zk.bll.bean;

public class DevRTStateBean {
	private String sn;
	private String connect;
	private String relay;
	private String sensor;
	private String alarm;

	public DevRTStateBean() {
	}

	public DevRTStateBean(String sn) {
		this.sn = sn;
	}

	public DevRTStateBean(String sn, String connect, String relay, String sensor, String alarm) {
		this.sn = sn;
		this.connect = connect;
		this.relay = relay;
		this.sensor = sensor;
		this.alarm = alarm;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getConnect() {
		return connect;
	}

	public void setConnect(String connect) {
		this.connect = connect;
	}

	public String getRelay() {
		return relay;
	}

	public void setRelay(String relay) {
		this.relay = relay;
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

/* Stand-in for the access-control platform's door entity; not part of the docking module. */
package com.zk.acc.entity;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class AccDoor {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String name;
	private Short doorNo;
	private Boolean enabled = Boolean.TRUE;
	private String forcePwd;
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "deviceId")
	private AccDevice device;

	public AccDoor() {
	}

	public AccDoor(String name, Short doorNo, AccDevice device) {
		this.name = name;
		this.doorNo = doorNo;
		this.device = device;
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

	public Short getDoorNo() {
		return doorNo;
	}

	public void setDoorNo(Short doorNo) {
		this.doorNo = doorNo;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getForcePwd() {
		return forcePwd;
	}

	public void setForcePwd(String forcePwd) {
		this.forcePwd = forcePwd;
	}

	public AccDevice getDevice() {
		return device;
	}

	public void setDevice(AccDevice device) {
		this.device = device;
	}
}

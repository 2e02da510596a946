/* Stand-in for the access-control platform's auxiliary output entity; not part of the docking module. */
package com.zk.acc.entity;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class AccAuxOut {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String name;
	private Short auxNo;
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "deviceId")
	private AccDevice device;

	public AccAuxOut() {
	}

	public AccAuxOut(String name, Short auxNo, AccDevice device) {
		this.name = name;
		this.auxNo = auxNo;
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

	public Short getAuxNo() {
		return auxNo;
	}

	public void setAuxNo(Short auxNo) {
		this.auxNo = auxNo;
	}

	public AccDevice getDevice() {
		return device;
	}

	public void setDevice(AccDevice device) {
		this.device = device;
	}
}

/*
 * Plain serializable record for data sent to LED screens, with scalar settings and two sets of
 * linked objects: departments and LED device blocks. How text, zoneId and extSendContent are read
 * depends on dataType, as the field comments give.
 */
package com.zk.docking.entity;

import com.zk.pers.entity.PersDepartment;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * LED外部发送数据表
 */
public class DockingExtSendData implements Serializable {
	private static final long serialVersionUID = 1L;
	/** ID主键 */
	private Integer id;
	private String name;
	/** 数据类型：1文本 2统计 3最后通过人员 */
	private Short dataType;
	/** 文本内容 */
	private String text;
	/** 区域ID */
	private Integer zoneId;
	/** 发送内容：统计时1区域总数 2按部门；最后通过人员时为各位标志 */
	private Integer extSendContent;
	/**
	 * Both sets start empty, so a new record's getters return an empty set rather than null until
	 * a setter replaces it.
	 */
	private Set<PersDepartment> deptSet = new HashSet<PersDepartment>(0);
	private Set<DockingLedDeviceBlock> dockingLedDeviceBlockSet = new HashSet<DockingLedDeviceBlock>(0);

	public DockingExtSendData() {}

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

	public Short getDataType() {
		return dataType;
	}

	public void setDataType(Short dataType) {
		this.dataType = dataType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Integer getZoneId() {
		return zoneId;
	}

	public void setZoneId(Integer zoneId) {
		this.zoneId = zoneId;
	}

	public Integer getExtSendContent() {
		return extSendContent;
	}

	public void setExtSendContent(Integer extSendContent) {
		this.extSendContent = extSendContent;
	}

	public Set<PersDepartment> getDeptSet() {
		return deptSet;
	}

	/**
	 * Keeps the passed set itself rather than a copy, so later changes to that set show through
	 * this record.
	 */
	public void setDeptSet(Set<PersDepartment> deptSet) {
		this.deptSet = deptSet;
	}

	public Set<DockingLedDeviceBlock> getDockingLedDeviceBlockSet() {
		return dockingLedDeviceBlockSet;
	}

	public void setDockingLedDeviceBlockSet(Set<DockingLedDeviceBlock> dockingLedDeviceBlockSet) {
		this.dockingLedDeviceBlockSet = dockingLedDeviceBlockSet;
	}
}

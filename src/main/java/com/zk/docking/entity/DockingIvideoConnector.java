/*
 * Serializable record linking a video-platform connector to a local name, holding the platform's
 * connector and web device ids and a set of control entities.
 */
package com.zk.docking.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 视频联动连接器
 */
public class DockingIvideoConnector implements Serializable {
	private static final long serialVersionUID = 1L;
	/** ID主键 */
	private Integer id;
	private String name;
	/** 视频平台的连接器ID */
	private Integer connectorId;
	/** 视频平台的web设备ID */
	private Integer webDeviceId;
	/**
	 * Starts empty, so a new connector has no control entities rather than a null set;
	 * setEntitySet replaces it by reference.
	 */
	private Set<DockingIvideoControlEntity> entitySet = new HashSet<DockingIvideoControlEntity>(0);

	public DockingIvideoConnector() {}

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

	public Integer getConnectorId() {
		return connectorId;
	}

	public void setConnectorId(Integer connectorId) {
		this.connectorId = connectorId;
	}

	public Integer getWebDeviceId() {
		return webDeviceId;
	}

	public void setWebDeviceId(Integer webDeviceId) {
		this.webDeviceId = webDeviceId;
	}

	public Set<DockingIvideoControlEntity> getEntitySet() {
		return entitySet;
	}

	public void setEntitySet(Set<DockingIvideoControlEntity> entitySet) {
		this.entitySet = entitySet;
	}
}

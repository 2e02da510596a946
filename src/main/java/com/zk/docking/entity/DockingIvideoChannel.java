/*
 * Maps a camera channel to a numeric camera id and a default icon, and renders one camera element
 * of an XML message for an access transaction. The channel links to control entities through
 * entitySet.
 */
package com.zk.docking.entity;

import com.zk.acc.entity.AccTransaction;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class DockingIvideoChannel implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private Integer id;
	private Short iconId;
	private String name;
	private Integer cameraId;
	/**
	 * Starts empty rather than null, so getEntitySet returns a usable set unless setEntitySet is
	 * given null.
	 */
	private Set<DockingIvideoControlEntity> entitySet = new HashSet<DockingIvideoControlEntity>(
			0);

	public String getXml(int position, AccTransaction trans) {
		// The stored iconId is the default. Event numbers 100 to 199, event 28, or 700 and above
		// force icon 14; otherwise a reader state of 2 forces icon 0. Example: event 150 gives 14;
		// event 5 with reader state 2 gives 0; event 5 with reader state 1 keeps iconId.
		Short icon = iconId;
		if ((trans.getEventNo() >= 100 && trans.getEventNo() < 200)||trans.getEventNo()==28||trans.getEventNo()>=700) {
			icon = 14;
		} else if(trans.getReaderState() == 2){
			icon = 0;
		}
		String xml = "<camera id=\"%s\" position=\"%s\"><icon id=\"%s\"/><text>%s</text></camera>";
		// A null cameraId or icon is written by %s as the text "null".
		return String.format(xml, cameraId, position, icon,
				trans.getEventName());
	}
	// Constructors

	/** default constructor */
	public DockingIvideoChannel() {
	}

	/** minimal constructor */
	public DockingIvideoChannel(Integer id) {
		this.id = id;
	}

	/** full constructor */
	public DockingIvideoChannel(Integer id, Short iconId, String name,
			Integer cameraId) {
		this.id = id;
		this.iconId = iconId;
		this.name = name;
		this.cameraId = cameraId;
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Short getIconId() {
		return this.iconId;
	}

	public void setIconId(Short iconId) {
		this.iconId = iconId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<DockingIvideoControlEntity> getEntitySet() {
		return entitySet;
	}

	public void setEntitySet(Set<DockingIvideoControlEntity> entitySet) {
		this.entitySet = entitySet;
	}

	public Integer getCameraId() {
		return cameraId;
	}

	public void setCameraId(Integer cameraId) {
		this.cameraId = cameraId;
	}

}

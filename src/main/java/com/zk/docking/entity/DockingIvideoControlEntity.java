/*
 * Ties an entity, named by class name and id, to up to four I/O pins on a DockingIvideoConnector,
 * each pin with its own icon id. It renders those pins as a run of XML io-device elements. getXml
 * holds the only logic and the other members are accessors. The entity also links to camera
 * channels through channelSet.
 */
package com.zk.docking.entity;

import com.zk.common.util.Validator;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.springframework.web.util.HtmlUtils;

public class DockingIvideoControlEntity implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String entityClassName;
	private Integer entityId;
	private Short entityNo;
	/**
	 * Each pin field pairs with the icon id field after it. In getXml a null pin leaves that
	 * element out, and a null icon id is replaced by a default.
	 */
	private Integer relayPin;
	private Integer relayIconId;
	private Integer sensorPin;
	private Integer sensorIconId;
	private Integer alarmPin;
	private Integer alarmIconId;
	private Integer openOrClosePin;
	private Integer openOrCloseIconId;
	/**
	 * Connector the pins belong to; getXml does not read it.
	 */
	private DockingIvideoConnector connector;
	private String devSn;
	private Set<DockingIvideoChannel> channelSet = new HashSet<DockingIvideoChannel>(
			0);

	public String getXml(String eventPointName) {
		StringBuffer buffer = new StringBuffer();
		// The point name is HTML-escaped once here, so characters such as & and < become entities
		// in every label built from it.
		eventPointName = HtmlUtils.htmlEscape(eventPointName, "UTF-8");
		// Position counter shared by the four blocks. It advances only after an element is
		// emitted, so positions stay consecutive. Example: relayPin null, sensorPin 3 and alarmPin
		// 5 put the sensor at position 1 and the alarm at position 2.
		short in = 1;
		if (Validator.isNotNull(relayPin)) {
			if(Validator.isNull(relayIconId)){
				// The default is stored in the field, not only used for this call, so a later
				// getRelayIconId returns 2 instead of null.
				relayIconId=2;
			}
			String xml = "<io-device id=\"%s\" type=\"input\" position=\"%s\" interactive=\"true\"><icon id=\"%s\" /><label>%s</label></io-device>";
			buffer.append(String.format(xml, relayPin, in, relayIconId,
					eventPointName + "'s Relay"));
			in++;
		}
		if (Validator.isNotNull(sensorPin)) {
			if(Validator.isNull(sensorIconId)){
				// Same write-back default as the relay, here 10.
				sensorIconId=10;
			}
			String xml = "<io-device id=\"%s\" type=\"input\" position=\"%s\" interactive=\"true\"><icon id=\"%s\" /><label>%s</label></io-device>";
			buffer.append(String.format(xml, sensorPin, in, sensorIconId,
					eventPointName + "'s Sensor"));
			in++;
		}
		if (Validator.isNotNull(alarmPin)) {
			if(Validator.isNull(alarmIconId)){
				// Write-back default of 1 for the alarm icon.
				alarmIconId=1;
			}
			String xml = "<io-device id=\"%s\" type=\"input\" position=\"%s\" interactive=\"true\"><icon id=\"%s\" /><label>%s</label></io-device>";
			buffer.append(String.format(xml, alarmPin, in, alarmIconId,
					eventPointName + "'s Alarm"));
			in++;
		}
		if (Validator.isNotNull(openOrClosePin)) {
			if(Validator.isNull(openOrCloseIconId)){
				// Write-back default of 0; the open/close label is fixed and leaves out the point
				// name.
				openOrCloseIconId=0;
			}
			String xml = "<io-device id=\"%s\" type=\"input\" position=\"%s\" interactive=\"true\"><icon id=\"%s\" /><label>%s</label></io-device>";
			// This is the last element, so the counter is not advanced afterwards.
			buffer.append(String.format(xml, openOrClosePin, in, openOrCloseIconId, "Open/Close"));
		}
		// Yields an empty string when Validator treats all four pins as absent.
		return buffer.toString();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getEntityClassName() {
		return entityClassName;
	}

	public void setEntityClassName(String entityClassName) {
		this.entityClassName = entityClassName;
	}

	public Integer getEntityId() {
		return entityId;
	}

	public void setEntityId(Integer entityId) {
		this.entityId = entityId;
	}

	public DockingIvideoConnector getConnector() {
		return connector;
	}

	public void setConnector(DockingIvideoConnector connector) {
		this.connector = connector;
	}

	public String getDevSn() {
		return devSn;
	}

	public void setDevSn(String devSn) {
		this.devSn = devSn;
	}

	public Set<DockingIvideoChannel> getChannelSet() {
		return channelSet;
	}

	public void setChannelSet(Set<DockingIvideoChannel> channelSet) {
		this.channelSet = channelSet;
	}

	public Integer getRelayPin() {
		return relayPin;
	}

	public void setRelayPin(Integer relayPin) {
		this.relayPin = relayPin;
	}

	/**
	 * May return a default that getXml wrote into the field rather than a value set by a caller.
	 */
	public Integer getRelayIconId() {
		return relayIconId;
	}

	public void setRelayIconId(Integer relayIconId) {
		this.relayIconId = relayIconId;
	}

	public Integer getSensorPin() {
		return sensorPin;
	}

	public void setSensorPin(Integer sensorPin) {
		this.sensorPin = sensorPin;
	}

	public Integer getSensorIconId() {
		return sensorIconId;
	}

	public void setSensorIconId(Integer sensorIconId) {
		this.sensorIconId = sensorIconId;
	}

	public Integer getAlarmPin() {
		return alarmPin;
	}

	public void setAlarmPin(Integer alarmPin) {
		this.alarmPin = alarmPin;
	}

	public Integer getAlarmIconId() {
		return alarmIconId;
	}

	public void setAlarmIconId(Integer alarmIconId) {
		this.alarmIconId = alarmIconId;
	}

	public Short getEntityNo() {
		return entityNo;
	}

	public void setEntityNo(Short entityNo) {
		this.entityNo = entityNo;
	}

	public Integer getOpenOrClosePin() {
		return openOrClosePin;
	}

	public void setOpenOrClosePin(Integer openOrClosePin) {
		this.openOrClosePin = openOrClosePin;
	}

	public Integer getOpenOrCloseIconId() {
		return openOrCloseIconId;
	}

	public void setOpenOrCloseIconId(Integer openOrCloseIconId) {
		this.openOrCloseIconId = openOrCloseIconId;
	}

}

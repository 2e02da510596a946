/*
 * Flattens an access reader entity into an API value object that holds id, owning door id, name,
 * reader number and reader state, with plain accessors.
 */
package com.zk.docking.api.vo;

import com.zk.acc.entity.AccReader;

public class ApiReader {
	
	private Integer id;
	
	//门ID
	private Integer doorId;
	
	//阅读器名称
	private String name;
	
	//门读卡器号：门读卡器/逻辑门
	private Short readerNo;
	
	//读卡器状态：在线，离线
	private Short readerState;
	
	public ApiReader() {}
	
	public ApiReader(Integer id, Integer doorId, String name, Short readerNo, Short readerState) {
		this.id=id;
		this.doorId=doorId;
		this.name=name;
		this.readerNo = readerNo;
		this.readerState=readerState;
	}
	

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getDoorId() {
		return doorId;
	}

	public void setDoorId(Integer doorId) {
		this.doorId = doorId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Short getReaderNo() {
		return readerNo;
	}

	public void setReaderNo(Short readerNo) {
		this.readerNo = readerNo;
	}

	public Short getReaderState() {
		return readerState;
	}

	public void setReaderState(Short readerState) {
		this.readerState = readerState;
	}

	/**
	 * Returns null for a null reader instead of throwing. Otherwise it copies the fields and reads
	 * the door id through getDoor(), so a reader whose door is null raises a NullPointerException.
	 */
	public static ApiReader createReader(AccReader accReader) {
		ApiReader apiReader = null;
		if(null!=accReader)
			apiReader = new ApiReader(accReader.getId(), accReader.getDoor().getId(), accReader.getName(), accReader.getReaderNo(), accReader.getReaderState());
		return apiReader;
	}
}

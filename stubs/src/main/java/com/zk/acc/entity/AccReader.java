/* Stand-in for the access-control platform's reader entity; not part of the docking module. */
package com.zk.acc.entity;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class AccReader {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;
	private String name;
	private Short readerNo;
	private Short readerState;
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "doorId")
	private AccDoor door;

	public AccReader() {
	}

	public AccReader(String name, Short readerNo, Short readerState, AccDoor door) {
		this.name = name;
		this.readerNo = readerNo;
		this.readerState = readerState;
		this.door = door;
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

	public AccDoor getDoor() {
		return door;
	}

	public void setDoor(AccDoor door) {
		this.door = door;
	}
}

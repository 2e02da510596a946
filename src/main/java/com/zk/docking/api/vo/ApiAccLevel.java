/*
 * Access-level view sent by the API: createAccLevel copies an id and a name from an AccLevel
 * entity.
 */
package com.zk.docking.api.vo;

import com.zk.acc.entity.AccLevel;

public class ApiAccLevel {

	private Integer id;

	//权限组名称
	private String name;

	public ApiAccLevel() {}

	public ApiAccLevel(Integer id, String name) {
		this.id = id;
		this.name = name;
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

	/**
	 * A null entity gives a null result, so callers must check what comes back.
	 */
	public static ApiAccLevel createAccLevel(AccLevel accLevel) {
		ApiAccLevel apiAccLevel = null;
		if(null!=accLevel)
			apiAccLevel = new ApiAccLevel(accLevel.getId(), accLevel.getName());
		return apiAccLevel;
	}
}

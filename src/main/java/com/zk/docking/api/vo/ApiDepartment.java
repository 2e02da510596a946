/*
 * Department view for the API, built from a PersDepartment by createDepartment, which reduces the
 * parent link to the parent's code so the tree travels as flat records.
 */
package com.zk.docking.api.vo;

import com.zk.pers.entity.PersDepartment;

public class ApiDepartment {

	//部门编号
	private String code;

	//部门名称
	private String name;

	//上级部门编号
	private String parentCode;

	//排序号
	private Integer sortNo;

	public ApiDepartment() {}

	public ApiDepartment(String code, String name, String parentCode, Integer sortNo) {
		this.code = code;
		this.name = name;
		this.parentCode = parentCode;
		this.sortNo = sortNo;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}

	/**
	 * Returns null for a null department; otherwise code, name and sort number are copied as they
	 * are.
	 */
	public static ApiDepartment createDepartment(PersDepartment persDepartment) {
		ApiDepartment apiDepartment = null;
		if(null!=persDepartment) {
			// A department with no parent gets a null parentCode, so a root is sent with no parent
			// code.
			String parentCode = null!=persDepartment.getParentDept() ? persDepartment.getParentDept().getCode() : null;
			apiDepartment = new ApiDepartment(persDepartment.getCode(), persDepartment.getName(), parentCode, persDepartment.getSortNo());
		}
		return apiDepartment;
	}
}

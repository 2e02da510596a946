/* Stand-in for the access-control platform's department entity; not part of the docking module. */
package com.zk.pers.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
public class PersDepartment extends PersDepartmentBase {
	private static final long serialVersionUID = 1L;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "parentId")
	private PersDepartment parentDept;

	@OneToMany(mappedBy = "parentDept", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	@OrderBy("sortNo, id")
	private List<PersDepartment> childDeptList = new ArrayList<PersDepartment>();

	private Integer sortNo;

	private Short status = 0;

	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	@Temporal(TemporalType.TIMESTAMP)
	private Date updateTime;

	private String createOperator;

	public PersDepartment getParentDept() {
		return parentDept;
	}

	public void setParentDept(PersDepartment parentDept) {
		this.parentDept = parentDept;
	}

	public List<PersDepartment> getChildDeptList() {
		return childDeptList;
	}

	public void setChildDeptList(List<PersDepartment> childDeptList) {
		this.childDeptList = childDeptList;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getCreateOperator() {
		return createOperator;
	}

	public void setCreateOperator(String createOperator) {
		this.createOperator = createOperator;
	}
}

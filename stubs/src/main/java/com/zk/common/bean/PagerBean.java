/* Stand-in for the access-control platform's grid paging and sorting state; not part of the docking module. */
package com.zk.common.bean;

import java.io.Serializable;

public class PagerBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private StringBuilder connectHql = new StringBuilder();
	private String orderBy = "";
	private String orderType = "";

	public void putConnectHql(String hqlFragment) {
		if (hqlFragment != null) {
			connectHql.append(hqlFragment);
		}
	}

	public String getConnectHql() {
		return connectHql.toString();
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
}

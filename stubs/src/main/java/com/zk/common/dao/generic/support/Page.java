/* Stand-in for the access-control platform's paging result; not part of the docking module. */
package com.zk.common.dao.generic.support;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Page implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<?> result = new ArrayList<Object>();
	private long totalCount;
	private int pageNo;
	private int pageSize;

	public Page() {}

	public Page(List<?> result, long totalCount, int pageNo, int pageSize) {
		this.result = result;
		this.totalCount = totalCount;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public Object getResult() {
		return result;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}
}

/* Stand-in for the access-control platform's CRUD action base for pages that import data; not part of the docking module. */
package com.zk.common.web;

import com.zk.common.biz.generic.IBaseBiz;

public class ImportCrudAction<T, B extends IBaseBiz<T>> extends CrudAction<T, B> {
	private static final long serialVersionUID = 1L;
}

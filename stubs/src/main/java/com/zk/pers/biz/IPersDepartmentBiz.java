/* Stand-in for the access-control platform's department biz; not part of the docking module. */
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersDepartment;

import java.util.List;
import java.util.Map;

public interface IPersDepartmentBiz extends IBaseBiz<PersDepartment> {
	List<PersDepartment> getDeptList();

	List<PersDepartment> getDeptListFilter();

	PersDepartment getPersDepartmentByCode(String code);

	void delById(String[] ids);

	Map<String, String> isMayDel(String[] ids);
}

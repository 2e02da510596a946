/* Stand-in for the access-control platform's department biz; not part of the docking module. */
package com.zk.pers.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersDepartmentBase;
import com.zk.pers.innerinvoke.PersLedInnerInvoke;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class PersDepartmentBiz extends BaseBiz<PersDepartment, PersDepartmentBiz.Dao> implements IPersDepartmentBiz {
	@Repository
	public static class Dao extends BaseDao<PersDepartment> {}

	@Autowired
	private ApplicationContext applicationContext;

	@SuppressWarnings("unchecked")
	@Override
	public List<PersDepartment> getDeptList() {
		return dao.find("from PersDepartment d order by d.sortNo, d.id");
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<PersDepartment> getDeptListFilter() {
		AuthUser user = AuthPermUtil.getSessionUser();
		if (user == null || Boolean.TRUE.equals(user.getIsSuperuser()) || user.getDeptSet() == null || user.getDeptSet().isEmpty()) {
			return getDeptList();
		}
		List<Integer> deptIds = new ArrayList<Integer>();
		for (PersDepartmentBase dept : user.getDeptSet()) {
			deptIds.add(dept.getId());
		}
		return dao.find("from PersDepartment d where d.id in (" + StringUtils.join(deptIds, ",") + ") order by d.sortNo, d.id");
	}

	@Override
	public PersDepartment getPersDepartmentByCode(String code) {
		return dao.findUniqueBy("code", code);
	}

	@Override
	public PersDepartment merge(PersDepartment dept) {
		if (dept.getId() == null && dept.getCreateTime() == null) {
			dept.setCreateTime(new Date());
		}
		PersDepartment saved = dao.merge(dept);
		for (PersLedInnerInvoke invoke : applicationContext.getBeansOfType(PersLedInnerInvoke.class).values()) {
			invoke.saveAndEditDept(saved);
		}
		return saved;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void delById(String[] ids) {
		List<Integer> deptIds = toIds(ids);
		if (deptIds.isEmpty()) {
			return;
		}
		Map<String, String> check = isMayDel(ids);
		if (!"ok".equals(check.get("ret"))) {
			throw new ZKBusinessException(check.get("ret"), check.get("msg"));
		}
		for (PersLedInnerInvoke invoke : applicationContext.getBeansOfType(PersLedInnerInvoke.class).values()) {
			invoke.delByIds(ids);
		}
		String idList = StringUtils.join(deptIds, ",");
		List<AuthUser> users = dao.find("select distinct u from AuthUser u join u.deptSet d where d.id in (" + idList + ")");
		for (AuthUser user : users) {
			Iterator<PersDepartmentBase> it = user.getDeptSet().iterator();
			while (it.hasNext()) {
				if (deptIds.contains(it.next().getId())) {
					it.remove();
				}
			}
		}
		List<PersDepartment> depts = dao.findIn("id", deptIds);
		Collections.sort(depts, new Comparator<PersDepartment>() {
			@Override
			public int compare(PersDepartment a, PersDepartment b) {
				return depth(b) - depth(a);
			}
		});
		for (PersDepartment dept : depts) {
			if (dept.getParentDept() != null) {
				dept.getParentDept().getChildDeptList().remove(dept);
			}
			dao.delete(dept);
		}
	}

	@Override
	public Map<String, String> isMayDel(String[] ids) {
		Map<String, String> ret = new HashMap<String, String>();
		List<Integer> deptIds = toIds(ids);
		if (!deptIds.isEmpty()) {
			String idList = StringUtils.join(deptIds, ",");
			if (dao.countByHql("select count(p) from PersPerson p where p.dept.id in (" + idList + ")") > 0) {
				ret.put("ret", "500");
				ret.put("msg", PageUtil.i18n("${pers_dept_delHasPerson}"));
				return ret;
			}
			if (dao.countByHql("select count(d) from PersDepartment d where d.parentDept.id in (" + idList + ") and d.id not in (" + idList + ")") > 0) {
				ret.put("ret", "500");
				ret.put("msg", PageUtil.i18n("${pers_dept_delHasChild}"));
				return ret;
			}
		}
		ret.put("ret", "ok");
		ret.put("msg", "");
		return ret;
	}

	private static List<Integer> toIds(String[] ids) {
		List<Integer> deptIds = new ArrayList<Integer>();
		if (ids != null) {
			for (String id : ids) {
				if (StringUtils.isNotBlank(id)) {
					deptIds.add(Integer.valueOf(id.trim()));
				}
			}
		}
		return deptIds;
	}

	private static int depth(PersDepartment dept) {
		int depth = 0;
		for (PersDepartment parent = dept.getParentDept(); parent != null && depth < 1000; parent = parent.getParentDept()) {
			depth++;
		}
		return depth;
	}
}

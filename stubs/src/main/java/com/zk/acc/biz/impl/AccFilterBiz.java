/* Stand-in for the access-control platform's filter of doors and auxiliary points by the signed-in user's areas; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccFilterBiz;
import com.zk.acc.entity.AccDoor;
import com.zk.auth.entity.AuthUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.shiro.SecurityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccFilterBiz implements IAccFilterBiz {
	@Autowired
	private IAccDoorBiz accDoorBiz;

	@SuppressWarnings("unchecked")
	@Override
	public List<Object> filterDoorOrAuxInOutByUser(Class<?> entityClass) {
		AuthUser user = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");
		if (user == null) {
			return new ArrayList<Object>();
		}
		String numberProperty = AccDoor.class.equals(entityClass) ? "doorNo" : "auxNo";
		String hql = "select e from " + entityClass.getSimpleName() + " e join e.device dev where 1 = 1"
			+ AccMonitorSupport.deviceScope(user, "dev.id") + " order by dev.id, e." + numberProperty + ", e.id";
		return new ArrayList<Object>(accDoorBiz.find(hql));
	}
}

/* Stand-in for the access-control platform's door biz; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.entity.AccDoor;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class AccDoorBiz extends BaseBiz<AccDoor, AccDoorBiz.Dao> implements IAccDoorBiz {
	@Repository
	public static class Dao extends BaseDao<AccDoor> {
	}

	@Override
	public AccDoor getDoorByName(String name) {
		return dao.findUniqueBy("name", name);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<AccDoor> getDoorsLinkSnOrId(String deviceSn, Integer doorId) {
		StringBuilder hql = new StringBuilder("select d from AccDoor d join d.device dev where 1 = 1");
		List<Object> values = new ArrayList<Object>();
		if (deviceSn != null && !deviceSn.trim().isEmpty()) {
			hql.append(" and dev.sn = ?");
			values.add(deviceSn.trim());
		}
		if (doorId != null) {
			hql.append(" and d.id = ?");
			values.add(doorId);
		}
		hql.append(" order by dev.id, d.doorNo, d.id");
		return dao.find(hql.toString(), values.toArray());
	}
}

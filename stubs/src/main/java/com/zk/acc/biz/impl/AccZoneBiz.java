/* Stand-in for the access-control platform's access zone biz; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccZoneBiz;
import com.zk.acc.entity.AccZone;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class AccZoneBiz extends BaseBiz<AccZone, AccZoneBiz.Dao> implements IAccZoneBiz {
	@Repository
	public static class Dao extends BaseDao<AccZone> {
	}

	@Override
	public int getPersonCount(String zoneId) {
		if (zoneId == null || zoneId.trim().isEmpty()) {
			return 0;
		}
		return dao.countByHql("select count(*) from AccZonePerson p where p.zoneId = ?", Integer.valueOf(zoneId.trim()));
	}
}

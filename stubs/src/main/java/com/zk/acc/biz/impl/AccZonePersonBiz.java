/* Stand-in for the access-control platform's zone presence biz; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccZonePersonBiz;
import com.zk.acc.entity.AccZonePerson;
import com.zk.bll.util.BllCommonUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class AccZonePersonBiz extends BaseBiz<AccZonePerson, AccZonePersonBiz.Dao> implements IAccZonePersonBiz {
	@Repository
	public static class Dao extends BaseDao<AccZonePerson> {
	}

	@Override
	public Integer getDeptPersonCountByZoneId(String zoneId, String deptIds) {
		Set<Integer> depts = new LinkedHashSet<Integer>(Arrays.asList(BllCommonUtil.strToIntegerArray(deptIds)));
		if (zoneId == null || zoneId.trim().isEmpty() || depts.isEmpty()) {
			return 0;
		}
		return dao.countByHql("select count(*) from AccZonePerson p where p.zoneId = ? and p.deptId in (" + StringUtils.join(depts, ",") + ")",
			Integer.valueOf(zoneId.trim()));
	}
}

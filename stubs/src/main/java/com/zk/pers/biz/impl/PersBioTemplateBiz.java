/* Stand-in for the access-control platform's biometric template biz; not part of the docking module. */
package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;
import com.zk.pers.biz.IPersBioTemplateBiz;
import com.zk.pers.entity.PersBioTemplate;

import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class PersBioTemplateBiz extends BaseBiz<PersBioTemplate, PersBioTemplateBiz.Dao> implements IPersBioTemplateBiz {
	@Repository
	public static class Dao extends BaseDao<PersBioTemplate> {}

	@Override
	public Object[] getAllBioTemplateCount(Integer personId) {
		String hql = "select count(t) from PersBioTemplate t where t.personId = ? and t.bioType = ?";
		return new Object[] {
			dao.countByHql(hql, personId, PersBioTemplate.FINGER),
			dao.countByHql(hql, personId, PersBioTemplate.FACE),
			dao.countByHql(hql, personId, PersBioTemplate.VEIN)
		};
	}
}

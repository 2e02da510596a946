/* Stand-in for the access-control platform's access person biz; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccPerson;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class AccPersonBiz extends BaseBiz<AccPerson, AccPersonBiz.Dao> implements IAccPersonBiz {
	@Repository
	public static class Dao extends BaseDao<AccPerson> {
	}

	@Autowired
	private IAccLevelBiz accLevelBiz;

	@Override
	public short getPrivilegeById(Integer personId) {
		List<?> list = dao.find("select a.privilege from AccPerson a where a.personId = ?", personId);
		return list.isEmpty() || list.get(0) == null ? 0 : ((Short) list.get(0)).shortValue();
	}

	@Override
	public List<AccLevel> getLevelByPersonId(Integer personId) {
		if (personId == null) {
			return new ArrayList<AccLevel>();
		}
		return accLevelBiz.getLevelByPersonId(personId.toString());
	}

	@Override
	public List<AccLevel> getLevelByPersonPin(String pin) {
		List<?> ids = dao.find("select p.id from PersPerson p where p.pin = ?", pin);
		if (ids.isEmpty()) {
			return new ArrayList<AccLevel>();
		}
		return accLevelBiz.getLevelByPersonId(ids.get(0).toString());
	}
}

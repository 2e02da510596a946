/* Stand-in for the access-control platform's access level biz; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.entity.AccLevel;
import com.zk.bll.util.BllCommonUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class AccLevelBiz extends BaseBiz<AccLevel, AccLevelBiz.Dao> implements IAccLevelBiz {
	@Repository
	public static class Dao extends BaseDao<AccLevel> {
	}

	@Override
	public AccLevel getLevelByName(String name) {
		return dao.findUniqueBy("name", name);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<AccLevel> getLevelByPersonId(String personId) {
		if (personId == null || personId.trim().isEmpty()) {
			return new ArrayList<AccLevel>();
		}
		return dao.find("select l from AccLevel l join l.personIds p where p = ? order by l.id", Integer.valueOf(personId.trim()));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> getLevelIdByPersonId(Integer personId) {
		if (personId == null) {
			return new ArrayList<Integer>();
		}
		return dao.find("select l.id from AccLevel l join l.personIds p where p = ? order by l.id", personId);
	}

	@Override
	public int addPersonLevel(String levelIds, String personIds) {
		List<Integer> persons = Arrays.asList(BllCommonUtil.strToIntegerArray(personIds));
		for (Integer levelId : BllCommonUtil.strToIntegerArray(levelIds)) {
			AccLevel level = dao.get(levelId);
			if (level != null) {
				level.getPersonIds().addAll(persons);
			}
		}
		return 0;
	}

	@Override
	public int immeDelPersonLevel(String levelIds, String personIds) {
		List<Integer> persons = Arrays.asList(BllCommonUtil.strToIntegerArray(personIds));
		for (Integer levelId : BllCommonUtil.strToIntegerArray(levelIds)) {
			AccLevel level = dao.get(levelId);
			if (level != null) {
				level.getPersonIds().removeAll(persons);
			}
		}
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> getPersonIdsByLevelId(Integer levelId) {
		return dao.find("select p from AccLevel l join l.personIds p where l.id = ? order by p", levelId);
	}
}

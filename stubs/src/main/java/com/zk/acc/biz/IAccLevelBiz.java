/* Stand-in for the access-control platform's access level biz; not part of the docking module. */
package com.zk.acc.biz;

import com.zk.acc.entity.AccLevel;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

public interface IAccLevelBiz extends IBaseBiz<AccLevel> {
	AccLevel getLevelByName(String name);

	List<AccLevel> getLevelByPersonId(String personId);

	List<Integer> getLevelIdByPersonId(Integer personId);

	int addPersonLevel(String levelIds, String personIds);

	int immeDelPersonLevel(String levelIds, String personIds);

	List<Integer> getPersonIdsByLevelId(Integer levelId);
}

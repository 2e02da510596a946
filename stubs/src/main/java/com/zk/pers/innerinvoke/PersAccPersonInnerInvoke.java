/* Stand-in for the access-control platform's person hook that keeps access levels in step; not part of the docking module. */
package com.zk.pers.innerinvoke;

import com.zk.acc.biz.IAccLevelBiz;
import com.zk.pers.bean.PersPersonBean;
import com.zk.pers.entity.PersPerson;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class PersAccPersonInnerInvoke extends PersPersonInnerInvokeAbstract {
	@Autowired
	@Lazy
	private IAccLevelBiz accLevelBiz;

	@Override
	public void editPerson(PersPerson person, PersPersonBean personBean) {
		String personId = person.getId().toString();
		if (StringUtils.isNotBlank(personBean.getAccDelAccLevelIds())) {
			accLevelBiz.immeDelPersonLevel(personBean.getAccDelAccLevelIds(), personId);
		}
		if (StringUtils.isNotBlank(personBean.getAccAddAccLevelIds())) {
			accLevelBiz.addPersonLevel(personBean.getAccAddAccLevelIds(), personId);
		}
	}

	@Override
	public void delPerson(PersPerson person) {
		List<Integer> levelIds = accLevelBiz.getLevelIdByPersonId(person.getId());
		if (levelIds != null && !levelIds.isEmpty()) {
			accLevelBiz.immeDelPersonLevel(StringUtils.join(levelIds, ","), person.getId().toString());
		}
	}
}

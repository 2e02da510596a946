/* Stand-in for the access-control platform's access person biz; not part of the docking module. */
package com.zk.acc.biz;

import com.zk.acc.entity.AccLevel;

import java.util.List;

public interface IAccPersonBiz {
	short getPrivilegeById(Integer personId);

	List<AccLevel> getLevelByPersonId(Integer personId);

	List<AccLevel> getLevelByPersonPin(String pin);
}

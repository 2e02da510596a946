/* Stand-in for the access-control platform's zone presence biz; not part of the docking module. */
package com.zk.acc.biz;

import com.zk.acc.entity.AccZonePerson;
import com.zk.common.biz.generic.IBaseBiz;

public interface IAccZonePersonBiz extends IBaseBiz<AccZonePerson> {
	Integer getDeptPersonCountByZoneId(String zoneId, String deptIds);
}

/* Stand-in for the access-control platform's access zone biz; not part of the docking module. */
package com.zk.acc.biz;

import com.zk.acc.entity.AccZone;
import com.zk.common.biz.generic.IBaseBiz;

public interface IAccZoneBiz extends IBaseBiz<AccZone> {
	int getPersonCount(String zoneId);
}

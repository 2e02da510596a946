/* Stand-in for the access-control platform's door biz; not part of the docking module. */
package com.zk.acc.biz;

import com.zk.acc.entity.AccDoor;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

public interface IAccDoorBiz extends IBaseBiz<AccDoor> {
	AccDoor getDoorByName(String name);

	List<AccDoor> getDoorsLinkSnOrId(String deviceSn, Integer doorId);
}

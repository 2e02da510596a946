/* Stand-in for the access-control platform's access device biz; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class AccDeviceBiz extends BaseBiz<AccDevice, AccDeviceBiz.Dao> implements IAccDeviceBiz {
	@Repository
	public static class Dao extends BaseDao<AccDevice> {
	}

	@Override
	public AccDevice getDeviceBySn(String sn) {
		return dao.findUniqueBy("sn", sn);
	}
}

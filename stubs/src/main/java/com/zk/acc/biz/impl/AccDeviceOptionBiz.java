/* Stand-in for the access-control platform's device option biz; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.entity.AccDeviceOption;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;

import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class AccDeviceOptionBiz extends BaseBiz<AccDeviceOption, AccDeviceOptionBiz.Dao> implements IAccDeviceOptionBiz {
	@Repository
	public static class Dao extends BaseDao<AccDeviceOption> {
	}

	@Override
	public boolean isSupportFun(String devSn, String optionName) {
		List<?> values = dao.find("select o.value from AccDeviceOption o where o.device.sn = ? and o.name = ? order by o.id desc", devSn, optionName);
		return !values.isEmpty() && values.get(0) != null && "1".equals(values.get(0).toString().trim());
	}
}

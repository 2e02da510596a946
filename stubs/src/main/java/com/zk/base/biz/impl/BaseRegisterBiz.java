/* Stand-in for the access-control platform's app client registration biz; not part of the docking module. */
package com.zk.base.biz.impl;

import com.zk.base.biz.IBaseRegisterBiz;
import com.zk.base.entity.BaseRegister;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;

import java.util.Date;

import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class BaseRegisterBiz extends BaseBiz<BaseRegister, BaseRegisterBiz.Dao> implements IBaseRegisterBiz {
	private static final Short ACTIVATED = 1;

	@Repository
	public static class Dao extends BaseDao<BaseRegister> {}

	@Override
	public int appBinding(String registrationCode, String registrationKey, String clientName) {
		BaseRegister register = dao.findUniqueBy("registrationCode", registrationCode);
		if (register == null) {
			return NO_REGISTRATION;
		}
		if (ACTIVATED.equals(register.getIsActivation()) && register.getRegistrationKey() != null
				&& !register.getRegistrationKey().equals(registrationKey)) {
			return OTHER_REGISTERED;
		}
		for (BaseRegister other : dao.findBy(new String[] {"registrationKey", "isActivation"}, new Object[] {registrationKey, ACTIVATED})) {
			if (!other.getId().equals(register.getId())) {
				return OTHER_REGISTERED;
			}
		}
		register.setRegistrationKey(registrationKey);
		register.setClientName(clientName);
		register.setIsActivation(ACTIVATED);
		register.setActivationTime(new Date());
		dao.merge(register);
		return BINDING_OK;
	}
}

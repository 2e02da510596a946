/* Stand-in for the access-control platform's app client registration biz; not part of the docking module. */
package com.zk.base.biz;

import com.zk.base.entity.BaseRegister;
import com.zk.common.biz.generic.IBaseBiz;

public interface IBaseRegisterBiz extends IBaseBiz<BaseRegister> {
	int BINDING_OK = 0;
	int NO_REGISTRATION = 511;
	int OTHER_REGISTERED = 514;

	int appBinding(String registrationCode, String registrationKey, String clientName);
}

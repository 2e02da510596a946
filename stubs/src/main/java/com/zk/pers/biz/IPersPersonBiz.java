/* Stand-in for the access-control platform's person biz; not part of the docking module. */
package com.zk.pers.biz;

import com.zk.auth.entity.AuthUser;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.bean.PersPersonBean;
import com.zk.pers.entity.PersPerson;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

public interface IPersPersonBiz extends IBaseBiz<PersPerson> {
	PersPerson editPerson(PersPersonBean personBean);

	PersPerson getPersonByPin(String pin);

	List<PersPerson> getPersonListByPinAndName(AuthUser authUser, String pin, String name, int pageNo, int pageSize);

	int getPersonCountByPinAndName(AuthUser authUser, String pin, String name);

	List<String> getIdsByPins(List<String> pins);

	void delRealById(String ids);

	void delRealByPin(List<String> pins);

	JSONObject dataCount();

	Integer getCountByPersonIdAndPwd(String personId, String personPwd);

	Integer getCountByPersonPwd(String personPwd);

	List<String> getForcePwdList();
}

/* Stand-in for the access-control platform's user biz; not part of the docking module. */
package com.zk.auth.biz.impl;

import com.zk.auth.biz.IAuthUserBiz;
import com.zk.auth.entity.AuthUser;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class AuthUserBiz extends BaseBiz<AuthUser, AuthUserBiz.Dao> implements IAuthUserBiz {
	@Repository
	public static class Dao extends BaseDao<AuthUser> {}
}

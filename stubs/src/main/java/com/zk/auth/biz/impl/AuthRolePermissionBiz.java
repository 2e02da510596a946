/* Stand-in for the access-control platform's role permission biz; not part of the docking module. */
package com.zk.auth.biz.impl;

import com.zk.auth.biz.IAuthRolePermissionBiz;
import com.zk.auth.entity.AuthRolePermission;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class AuthRolePermissionBiz extends BaseBiz<AuthRolePermission, AuthRolePermissionBiz.Dao> implements IAuthRolePermissionBiz {
	@Repository
	public static class Dao extends BaseDao<AuthRolePermission> {}
}

/* Stand-in for the access-control platform's role permission biz; not part of the docking module. */
package com.zk.auth.biz;

import com.zk.auth.entity.AuthRolePermission;
import com.zk.common.biz.generic.IBaseBiz;

public interface IAuthRolePermissionBiz extends IBaseBiz<AuthRolePermission> {
}

/* Stand-in for the access-control platform's Shiro realm over AuthUser; not part of the docking module. */
package com.zk.host;

import com.zk.auth.biz.IAuthUserBiz;
import com.zk.auth.entity.AuthUser;
import com.zk.common.util.ApplicationContextUtil;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationListener;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.realm.AuthenticatingRealm;
import org.apache.shiro.subject.PrincipalCollection;

public class AuthUserRealm extends AuthenticatingRealm implements AuthenticationListener {

	@Override
	protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) {
		String username = ((UsernamePasswordToken) token).getUsername();
		AuthUser user = ApplicationContextUtil.getContext().getBean(IAuthUserBiz.class).findUniqueBy("username", username);
		if (user == null) {
			throw new UnknownAccountException(username);
		}
		if (!Boolean.TRUE.equals(user.getIsActive())) {
			throw new LockedAccountException(username);
		}
		return new SimpleAuthenticationInfo(user, user.getPassword(), getName());
	}

	@Override
	public void onSuccess(AuthenticationToken token, AuthenticationInfo info) {
		SecurityUtils.getSubject().getSession().setAttribute("user", info.getPrincipals().getPrimaryPrincipal());
	}

	@Override
	public void onFailure(AuthenticationToken token, AuthenticationException ae) {
	}

	@Override
	public void onLogout(PrincipalCollection principals) {
	}
}

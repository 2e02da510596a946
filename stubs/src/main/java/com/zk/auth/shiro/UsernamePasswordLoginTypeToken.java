/* Stand-in for the access-control platform's Shiro login token; not part of the docking module. */
package com.zk.auth.shiro;

import org.apache.shiro.authc.UsernamePasswordToken;

public class UsernamePasswordLoginTypeToken extends UsernamePasswordToken {
	private static final long serialVersionUID = 1L;

	private String loginType;

	private boolean hashed;

	public UsernamePasswordLoginTypeToken(String username, String password, boolean rememberMe, String loginType) {
		super(username, password, rememberMe);
		this.loginType = loginType;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public boolean isHashed() {
		return hashed;
	}

	public void setHashed(boolean hashed) {
		this.hashed = hashed;
	}
}

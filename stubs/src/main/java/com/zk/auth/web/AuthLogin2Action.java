/* Stand-in for the access-control platform's login action; not part of the docking module. */
package com.zk.auth.web;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class AuthLogin2Action {
	public static final String LOGIN_TYPE_PARAM = "loginType";
	public static final String DEFAULT_LOGIN_TYPE = "NORMAL";

	public static String getLoginType(HttpServletRequest request) {
		String loginType = request == null ? null : request.getParameter(LOGIN_TYPE_PARAM);
		return StringUtils.isBlank(loginType) ? DEFAULT_LOGIN_TYPE : loginType.trim();
	}
}

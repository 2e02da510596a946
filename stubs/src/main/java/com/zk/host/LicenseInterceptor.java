/* Stand-in for the access-control platform's licence interceptor: the stand-in host holds no licence, so it refuses every action of a licensed module; not part of the docking module. */
package com.zk.host;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotation;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotations;
import com.zk.auth.aop.annotation.AuthLicenseFilterResourceAnnotation;
import com.zk.common.util.PageUtil;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.springframework.util.ClassUtils;

public class LicenseInterceptor extends AbstractInterceptor {
	private static final long serialVersionUID = 1L;

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		Class<?> type = ClassUtils.getUserClass(invocation.getAction());
		if (type.isAnnotationPresent(AuthLicenseFilterResourceAnnotation.class)
				|| type.isAnnotationPresent(AuthLicenseFilterOperateAnnotation.class)
				|| type.isAnnotationPresent(AuthLicenseFilterOperateAnnotations.class)) {
			ServletActionContext.getResponse().sendError(HttpServletResponse.SC_FORBIDDEN,
					PageUtil.i18n("${common_license_trialExpired}"));
			return Action.NONE;
		}
		return invocation.invoke();
	}
}

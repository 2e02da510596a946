/* Stand-in for the access-control platform's holder of the Spring context; not part of the docking module. */
package com.zk.common.util;

import javax.servlet.ServletContext;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;
import org.springframework.web.context.WebApplicationContext;

@Component
public class ApplicationContextUtil implements ApplicationContextAware {
	private static ApplicationContext context;
	private static ServletContext application;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
		if (applicationContext instanceof WebApplicationContext) {
			application = ((WebApplicationContext) applicationContext).getServletContext();
		}
	}

	public static ApplicationContext getContext() {
		return context;
	}

	public static ServletContext getApplication() {
		return application;
	}

	public static void setApplication(ServletContext servletContext) {
		application = servletContext;
	}
}

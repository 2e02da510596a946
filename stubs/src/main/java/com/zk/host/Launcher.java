/* Stand-in for the access-control platform's launcher: hosts the docking module in Jetty; not part of the docking module. */
package com.zk.host;

import com.sun.jersey.spi.spring.container.servlet.SpringServlet;
import com.zk.common.bean.InitRunnable;
import com.zk.common.util.PropertiesUtil;
import com.zk.docking.config.SwaggerConfig;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.EnumSet;
import java.util.EventListener;

import javax.servlet.DispatcherType;
import javax.servlet.Servlet;
import javax.servlet.annotation.WebListener;
import javax.servlet.annotation.WebServlet;

import org.apache.shiro.authc.AbstractAuthenticator;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.servlet.AbstractShiroFilter;
import org.apache.struts2.dispatcher.filter.StrutsPrepareAndExecuteFilter;
import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.jsp.JettyJspServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.servlet.DispatcherServlet;

public class Launcher {

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(PropertiesUtil.getValue("esb.port"))).join();
	}

	public static Server start(int port) throws Exception {
		Server server = new Server(port);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/");
		context.setBaseResource(new ResourceCollection(new String[] {"stubs/src/main/webapp", "src/main/webapp"}));
		context.setClassLoader(new URLClassLoader(new URL[0], Launcher.class.getClassLoader()));
		context.setInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath:applicationContext.xml");
		context.addEventListener(new ContextLoaderListener());
		context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
		context.addBean(new ServletContextHandler.Initializer(context, new JettyJasperInitializer()), true);
		context.addServlet(JettyJspServlet.class, "*.jsp").setInitParameter("scratchdir", "target/jsp");

		AuthUserRealm realm = new AuthUserRealm();
		DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager(realm);
		((AbstractAuthenticator) securityManager.getAuthenticator()).getAuthenticationListeners().add(realm);
		AbstractShiroFilter shiroFilter = new AbstractShiroFilter() {
		};
		shiroFilter.setSecurityManager(securityManager);
		context.addFilter(new FilterHolder(shiroFilter), "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addFilter(StrutsPrepareAndExecuteFilter.class, "*.action", EnumSet.of(DispatcherType.REQUEST));

		context.addServlet(SpringServlet.class, "/rest/*").setInitOrder(1);
		ServletHolder api = context.addServlet(DispatcherServlet.class, "/api/*");
		api.setInitParameter("contextClass", AnnotationConfigWebApplicationContext.class.getName());
		api.setInitParameter("contextConfigLocation", WebMvcConfig.class.getName() + "," + SwaggerConfig.class.getName());
		api.setInitOrder(1);
		addAnnotatedClasses(context);
		context.addServlet(DefaultServlet.class, "/");

		server.setHandler(context);
		server.start();
		for (InitRunnable init : WebApplicationContextUtils.getRequiredWebApplicationContext(context.getServletContext())
				.getBeansOfType(InitRunnable.class).values()) {
			init.init();
		}
		return server;
	}

	private static void addAnnotatedClasses(ServletContextHandler context) throws Exception {
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(new AnnotationTypeFilter(WebListener.class));
		scanner.addIncludeFilter(new AnnotationTypeFilter(WebServlet.class));
		for (BeanDefinition definition : scanner.findCandidateComponents("com.zk")) {
			Class<?> type = Class.forName(definition.getBeanClassName());
			WebServlet webServlet = type.getAnnotation(WebServlet.class);
			if (webServlet == null) {
				context.addEventListener((EventListener) type.newInstance());
			} else {
				ServletHolder holder = new ServletHolder(type.asSubclass(Servlet.class));
				holder.setInitOrder(webServlet.loadOnStartup());
				context.getServletHandler().addServlet(holder);
				holder.getRegistration().addMapping(webServlet.urlPatterns());
			}
		}
	}
}

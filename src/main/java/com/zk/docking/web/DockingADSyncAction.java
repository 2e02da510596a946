/*
 * Manages scheduled AD synchronisation. getAdParam copies the stored connection and schedule
 * settings into request attributes for the plan view. edit saves the posted connection settings,
 * rewrites the dbKey mapping of the "config" header in the XML resource through saveXml, and turns
 * the start hour and day interval into a cron expression. It stores that expression and
 * reschedules the existing "adSyncPlanTime" trigger. importData passes the posted connection
 * values and field-to-attribute map to dockingAdBiz.importData and turns any result other than
 * "ok" into a 500 reply. saveXml signals failure only through the shared retStr and msgStr fields,
 * which edit then writes out.
 */
package com.zk.docking.web;

import com.zk.auth.aop.annotation.AuthLicenseFilterResourceAnnotation;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.ResourceUtil;
import com.zk.common.web.ImportCrudAction;
import com.zk.docking.biz.IDockingAdBiz;
import com.zk.docking.util.DockingConstUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Controller;

/**
 * ldap数据同步--ad
 * 
 */
@Controller
@Scope("prototype")
@AuthLicenseFilterResourceAnnotation("ad")
public class DockingADSyncAction extends
		ImportCrudAction<PersPerson, IPersPersonBiz> {
	@Autowired
	private IDockingAdBiz dockingAdBiz;
	/**
	 * Holds the "adSyncPlanTime" trigger that edit reschedules.
	 */
	@Autowired
	@Qualifier("dockingStartQuertz")
	private Scheduler scheduler;

	/**
	 * 1.获取AD域连接参数和定时器参数
	 */
	public String getAdParam() {
		Properties appConfig = PropertiesUtil.getProperties();
		String adUrl = appConfig.getProperty("docking.ad.url");
		request.setAttribute("url", adUrl);
		String userName = appConfig.getProperty("docking.ad.username");
		request.setAttribute("username", userName);
		String userPwd = appConfig.getProperty("docking.ad.userpwd");
		request.setAttribute("userpwd", userPwd);
		String domainNode = appConfig.getProperty("docking.ad.domainNode");
		request.setAttribute("domainNode", domainNode);
		// 配置固定执行时间的定时设置
		String adSyncStartTime = appConfig
				.getProperty("docking.adSyncStartTime");
		request.setAttribute("adSyncStartTime", adSyncStartTime);
		// Falls back to "1" when no interval is stored.
		String adSyncIntervalTime = appConfig.getProperty(
				"docking.adSyncIntervalTime", "1");
		request.setAttribute("adSyncIntervalTime", adSyncIntervalTime);
		// View name for the settings page.
		return "getAdSyncPlan";// 返回属性界面
	}

	/**
	 * 2.点击保存
	 */
	@LogProp
	public String edit() {
		try {
			// 保存连接参数和定时器
			PropertiesUtil.setProperty("docking.ad.url",
					request.getParameter("serverAddress"));
			PropertiesUtil.setProperty("docking.ad.username",
					request.getParameter("userName"));
			PropertiesUtil.setProperty("docking.ad.userpwd",
					request.getParameter("userPwd"));
			PropertiesUtil.setProperty("docking.ad.domainNode",
					request.getParameter("domainNode"));
			// Maps each person field name to the AD attribute key chosen on the page; fields that
			// were not posted stay null and saveXml skips them.
			Map<String, String> valueMap = new HashMap<String, String>();
			valueMap.put("pin", request.getParameter("pin"));
			valueMap.put("name", request.getParameter("name"));
			valueMap.put("lastName", request.getParameter("lastName"));
			valueMap.put("deptName", request.getParameter("deptName"));
			valueMap.put("mobilePhone", request.getParameter("mobilePhone"));
			valueMap.put("createTime", request.getParameter("createTime"));
			valueMap.put("email", request.getParameter("email"));
			// 保存选中的domain属性
			saveXml(valueMap);
			// 从页面获得执行时间的小时数和时间间隔的天数
			String startTime = request.getParameter("startTime");
			String intervaltime = request.getParameter("intervalTime");
			// 生成Cron表达式
			String cronExpression = "0 0 " + startTime + " /" + intervaltime
					+ " * ? *";
			// The day-of-month field is "/" plus the interval; for example, startTime "2" and
			// intervalTime "3" give "0 0 2 /3 * ? *". An invalid or missing value throws a
			// ParseException here, so no schedule property is written. The connection settings and
			// the XML mapping have already been saved by then.
			CronExpression.validateExpression(cronExpression);
			// 保存时间小时数和时间间隔的天数
			PropertiesUtil.setProperty("docking.adSyncStartTime", startTime);
			PropertiesUtil.setProperty("docking.adSyncIntervalTime",
					intervaltime);
			PropertiesUtil.setProperty("docking.adSyncExpression",
					cronExpression);
			// 获取已有的Trigger，并按新的表达式重新调度
			TriggerKey triggerKey = TriggerKey.triggerKey("adSyncPlanTime",
					"DEFAULT");
			// The trigger must already be registered; if it is not, the null from getTrigger makes
			// the next call throw into the catch.
			CronTrigger trigger = (CronTrigger) scheduler
					.getTrigger(triggerKey);
			CronScheduleBuilder scheduleBuilder = CronScheduleBuilder
					.cronSchedule(cronExpression);
			// Rebuilding from the existing trigger's builder keeps its job and key; only the cron
			// schedule changes, starting from now.
			trigger = trigger.getTriggerBuilder().withIdentity(triggerKey)
					.startAt(new Date()).withSchedule(scheduleBuilder).build();
			scheduler.rescheduleJob(triggerKey, trigger);
		} catch (Exception e) {
			logger.error("ad set edit error", e);
			retStr = "500";
			msgStr = "${common_op_failed}";
		}
		// Also reports a failure from saveXml, because that method sets retStr and msgStr without
		// throwing.
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 保存Domain属性到xml文件
	 * 
	 * @param valueMap
	 */
	private void saveXml(Map<String, String> valueMap) {
		try {
			// 1、获取路径，找到文件
			Resource resource = ResourceUtil
					.loadResourcesOne(DockingConstUtil.PATH_PATTERN);
			// 2、获取文件输入流
			InputStream ins = resource.getInputStream();
			SAXReader saxReader = new SAXReader();
			Document document = saxReader.read(ins);
			ins.close();
			// 3、获取根节点
			Element root = document.getRootElement();
			// 4、遍历所有的attributer并set值
			for (String mapkey : valueMap.keySet()) {
				// 获得value
				String enumValue = valueMap.get(mapkey);
				// A field that was not posted keeps its current mapping.
				if (enumValue == null) {
					continue;
				}

				// 遍历所有的headerEle
				for (Iterator<?> headerIterator = root.elementIterator(); headerIterator
						.hasNext();) {
					Element headerElement = (Element) headerIterator.next();
					// config
					if (headerElement.attributeValue("id").equalsIgnoreCase(
							"config")) {
						for (Iterator<?> dataIterator = headerElement
								.elementIterator(); dataIterator.hasNext();) {
							Element dataElement = (Element) dataIterator.next();
							// mail/部门/...
							String key = dataElement.attributeValue("key");
							// 如果相等就赋值
							if (enumValue.equals(key)) {
								// For example, with mapkey "email" and enumValue "mail", the
								// element keyed "mail" gets dbKey "email", and any other element
								// whose dbKey is "email" loses it. If two fields choose the same
								// attribute, whichever the HashMap visits later overwrites the
								// element's dbKey.
								dataElement.addAttribute("dbKey", mapkey);
							}
							// 赋空值
							else {
								if (null != dataElement.attribute("dbKey")
										&& mapkey.equals(dataElement.attribute(
												"dbKey").getValue())) {
									dataElement.remove(dataElement
											.attribute("dbKey"));
								}
							}
						}
					}
				}

			}
			// 5、输出
			OutputFormat outFmt = new OutputFormat();
			// The document is written back in UTF-8 to the classpath location built from the same
			// path pattern used for reading, so later reads of the resource see the new mapping.
			outFmt.setEncoding("UTF-8");
			XMLWriter xmlWriter = new XMLWriter(new FileOutputStream(ClassUtil
					.getClassPath()
					+ DockingConstUtil.PATH_PATTERN), outFmt);
			xmlWriter.write(document);
			xmlWriter.close();
		} catch (Exception e) {
			logger.error("exception", e);
			// Failure is stored in the shared result fields instead of being rethrown, and edit
			// carries on.
			retStr = "500";
			msgStr = "${common_op_failed}";
		}
	}

	@LogProp
	public void importData() {
		String serverAddress = request.getParameter("serverAddress");
		String userName = request.getParameter("userName");
		String userPwd = request.getParameter("userPwd");
		String domainNode = request.getParameter("domainNode");
		// Unlike edit, createTime and whenChanged are fixed to the AD attributes whenCreated and
		// whenChanged instead of taken from the request.
		Map<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("pin", request.getParameter("pin"));
		valueMap.put("name", request.getParameter("name"));
		valueMap.put("lastName", request.getParameter("lastName"));
		valueMap.put("deptName", request.getParameter("deptName"));
		valueMap.put("mobilePhone", request.getParameter("mobilePhone"));
		valueMap.put("email", request.getParameter("email"));
		valueMap.put("createTime", "whenCreated");
		valueMap.put("whenChanged", "whenChanged");
		String ret = dockingAdBiz.importData(serverAddress, userName, userPwd,
				domainNode, valueMap);
		// Any reply other than "ok" is passed on unchanged as the message text with code 500.
		if (!ret.equals("ok")) {
			retStr = "500";
			msgStr = ret;
		}
		writerRetResult(retStr, msgStr);

	}

}

/*
 * Lets an admin page read and change the led.switch setting kept in the application properties.
 */
package com.zk.docking.web;

import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.BaseAction;
import com.zk.docking.biz.IDockingLedDevOpBiz;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class DockingLedParamSetAction extends BaseAction {
	private static Logger logger = Logger.getLogger(DockingLedParamSetAction.class);
	@Autowired
	private IDockingLedDevOpBiz dockingLedDevOpBiz;

	public String getParam() {
		try {
			Properties appConfig = PropertiesUtil.getProperties();
			// Exposes the current led.switch value and marks the view as editable; a read failure
			// is only logged and the same view is still returned.
			request.setAttribute("ledSwitch", appConfig.getProperty("led.switch"));
			request.setAttribute("editPage", true);
		} catch (Exception e) {
			logger.error("exception", e);
		}
		return "getParam";
	}

	@LogProp
	public String edit() {
		try {
			// A missing parameter stores an empty string rather than removing the key; the reply
			// is "ok" or "400", written directly, and returning null renders no view.
			String ledSwitch = StringUtils.defaultIfEmpty(request.getParameter("ledSwitch"), "");
			PropertiesUtil.setProperty("led.switch", ledSwitch);
			retStr = "ok";
		} catch (Exception e) {
			logger.error("exception", e);
			retStr = "400";
		}
		writerRetResult(retStr, msgStr);
		return null;
	}
}

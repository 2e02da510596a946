/*
 * Reads and writes the video server settings kept as application properties under docking.ivideo
 * keys. getParam fills the settings page from the properties, with fallbacks for absent keys. edit
 * writes every submitted field back, passing each value through getParameter.
 */
package com.zk.docking.web;

import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.CrudAction;
import com.zk.docking.biz.IDockingIvideoConnectorBiz;
import com.zk.docking.entity.DockingIvideoConnector;
import com.zk.docking.util.DockingIvideoUtil;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 视频参数设置
 * 
 */
@Controller
@Scope("prototype")
public class DockingIvideoParamSetAction extends CrudAction<DockingIvideoConnector, IDockingIvideoConnectorBiz> {
    
    public String getParam() {
        // Fallbacks are port "80" and interval "1000", and empty strings for the other keys.
        // serverType follows the same Arteco-first rule as the connector page.
        Properties appConfig = PropertiesUtil.getProperties();
        String serverType = "";
        if (DockingIvideoUtil.isArteco()) {
            serverType = "Arteco";
        } else if (DockingIvideoUtil.isC2P()) {
            serverType = "C2P";
        }
        request.setAttribute("serverType", serverType);
        String serverIP = appConfig.getProperty("docking.ivideo.serverIP", "");
        request.setAttribute("serverIP", serverIP);
        String serverPort = appConfig.getProperty("docking.ivideo.serverPort", "80");
        request.setAttribute("serverPort", serverPort);
        String serverUsername = appConfig.getProperty("docking.ivideo.serverUsername", "");
        request.setAttribute("serverUsername", serverUsername);
        String serverPassword = appConfig.getProperty("docking.ivideo.serverPassword", "");
        request.setAttribute("serverPassword", serverPassword);
        String bioSecurityDomain = appConfig.getProperty("docking.ivideo.bioSecurityDomain", "");
        request.setAttribute("bioSecurityDomain", bioSecurityDomain);
        String sendEventInterval = appConfig.getProperty("docking.ivideo.sendEventInterval", "1000");
        request.setAttribute("sendEventInterval", sendEventInterval);

        request.setAttribute("editPage", true);
        return "getParam";
    }

    /**
     * 编辑
     * 
     * @return
     */
    @LogProp
    public String edit() {
        // All six keys are written on every save, and a field that is absent or empty is stored as
        // an empty string.
        PropertiesUtil.setProperty("docking.ivideo.serverIP", getParameter("serverIP"));
        PropertiesUtil.setProperty("docking.ivideo.serverPort", getParameter("serverPort"));
        PropertiesUtil.setProperty("docking.ivideo.serverUsername", getParameter("serverUsername"));
        PropertiesUtil.setProperty("docking.ivideo.serverPassword", getParameter("serverPassword"));
        PropertiesUtil.setProperty("docking.ivideo.bioSecurityDomain", getParameter("bioSecurityDomain"));
        PropertiesUtil.setProperty("docking.ivideo.sendEventInterval", getParameter("sendEventInterval"));
        writerRetResult(retStr, msgStr);
        return null;
    }
    
    private String getParameter(String name) {
        // defaultIfEmpty turns both null and "" into "", so setProperty never receives null.
        return StringUtils.defaultIfEmpty(request.getParameter(name), "");
    }
    
}

/*
 * Turns JSON requests into person access-level calls on IDockingApiBiz and puts the integer result
 * under "ret". Both methods read pin and levelId and catch every exception. On failure they log it
 * and return the JSON object without ret.
 */
package com.zk.docking.mid.resource;

import com.zk.docking.biz.IDockingApiBiz;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DockingAccLevelResource {
    Logger logger = Logger.getLogger(DockingAccLevelResource.class);
    @Autowired
    private IDockingApiBiz dockingApiBiz;

    /**
     * 权限级别下发
     * @param jsonObject
     * @return
     */
    public JSONObject addPersPersonLevel(JSONObject jsonObject){
        JSONObject json = new JSONObject();
        try {
            // Missing keys become empty strings, so the biz layer receives "" rather than null.
            String pin = jsonObject.has("pin") ? jsonObject.getString("pin") : "";
            String levelId = jsonObject.has("levelId") ? jsonObject.getString("levelId") : "";
            int ret = dockingApiBiz.syncPersonLevel(pin,levelId);
            json.put("ret",ret);
        }catch (Exception e){
            logger.info("------addPersPersonLevel error---"+e);
        }

        return json;
    }
    /**
     * 权限级别删除
     * @param jsonObject
     * @return
     */
    public JSONObject delPersPersonLevel(JSONObject jsonObject){
        JSONObject json = new JSONObject();
        try {
            String pin = jsonObject.has("pin") ? jsonObject.getString("pin") : "";
            String levelId = jsonObject.has("levelId") ? jsonObject.getString("levelId") : "";
            int ret = dockingApiBiz.deletePersonLevel(pin,levelId);
            json.put("ret",ret);
        }catch (Exception e){
            // This path logs with the addPersPersonLevel text, so a log search for delete failures
            // must use that label.
            logger.info("------addPersPersonLevel error---"+e);
        }
        return json;
    }
}

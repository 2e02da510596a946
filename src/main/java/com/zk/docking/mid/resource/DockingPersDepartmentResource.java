/*
 * Maps JSON department requests onto IDockingApiBiz. Add and edit both build an ApiDepartment from
 * code, name and parent_code and pass it to updateDpartement. Delete passes only code to
 * deleteDepartByCode. Each method returns a new JSON object with the biz result under "ret". On
 * any exception the error is logged at info level and the object goes back without ret, so callers
 * must treat a missing ret as failure.
 */
package com.zk.docking.mid.resource;

import com.zk.docking.api.vo.ApiDepartment;
import com.zk.docking.biz.IDockingApiBiz;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DockingPersDepartmentResource{
    Logger logger = Logger.getLogger(DockingPersDepartmentResource.class);
    @Autowired
    private IDockingApiBiz dockingApiBiz;

    public JSONObject addPersDepartment(JSONObject jsonObject) {
        JSONObject json = new JSONObject();
        try {
            	String code = jsonObject.has("code") ? jsonObject.getString("code") : "";
            	String name = jsonObject.has("name") ? jsonObject.getString("name") : "";
            	// The parent key is read as snake_case parent_code, unlike the camelCase keys used
            	// by the other resources.
            	String parentCode = jsonObject.has("parent_code") ? jsonObject.getString("parent_code") : "";
            	ApiDepartment department = new ApiDepartment();
            	department.setCode(code);
            	department.setParentCode(parentCode);
            	department.setName(name);
            	// Adding goes through the same update call as editing, so one biz method serves
            	// both.
            	int ret = dockingApiBiz.updateDpartement(department);
            	json.put("ret", ret);
        }catch (Exception e){
            logger.info("------addPersDepartment error---"+e);
        }

        return json;
    }

    public JSONObject editPersDepartment(JSONObject jsonObject) {
        JSONObject json = new JSONObject();
        try {
        	String code = jsonObject.has("code") ? jsonObject.getString("code") : "";
        	String name = jsonObject.has("name") ? jsonObject.getString("name") : "";
        	String parentCode = jsonObject.has("parent_code") ? jsonObject.getString("parent_code") : "";
        	ApiDepartment department = new ApiDepartment();
        	department.setCode(code);
        	department.setParentCode(parentCode);
        	department.setName(name);
        	// Same call and fields as addPersDepartment; only the logged label differs.
        	int ret = dockingApiBiz.updateDpartement(department);
        	json.put("ret", ret);
        }catch (Exception e){
            logger.info("------editPersDepartment error---"+e);
        }

        return json;
    }

    public JSONObject delByIds(JSONObject jsonObject) {
        JSONObject json = new JSONObject();
        try {
        	String code = jsonObject.has("code") ? jsonObject.getString("code") : "";
        	// Code alone selects the department; a missing key sends an empty string.
        	int ret = dockingApiBiz.deleteDepartByCode(code);
        	json.put("ret", ret);
        }catch (Exception e){
            logger.info("------delByIds error---"+e);
        }
        return json;
    }

}

/*
 * Maps JSON person requests onto IDockingApiBiz. Add and edit read pin, name, cardNo, deptCode and
 * gender into an ApiPerson, and both call addPerson. Delete passes only pin to deletePersonByPin.
 * The biz result goes under "ret" in a fresh JSON object. Any exception is caught and logged at
 * info level, and that object goes back without ret.
 */
package com.zk.docking.mid.resource;

import com.zk.docking.api.vo.ApiPerson;
import com.zk.docking.biz.IDockingApiBiz;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DockingPersPersonResource {
    Logger logger = Logger.getLogger(DockingPersPersonResource.class);
    @Autowired
    private IDockingApiBiz dockingApiBiz;

    public JSONObject addPersPerson(JSONObject jsonObject){
        JSONObject json = new JSONObject();
        try{
            // A missing key yields an empty string rather than null, so absent fields reach
            // ApiPerson as "".
            String pin = jsonObject.has("pin") ? jsonObject.getString("pin") : "";
            String name = jsonObject.has("name") ? jsonObject.getString("name") : "";
            String cardNo = jsonObject.has("cardNo") ? jsonObject.getString("cardNo") : "";
            String deptCode = jsonObject.has("deptCode") ? jsonObject.getString("deptCode") : "";
            String gender = jsonObject.has("gender") ? jsonObject.getString("gender") : "";

            ApiPerson person = new ApiPerson();
            person.setPin(pin);
            person.setName(name);
            person.setCardNo(cardNo);
            person.setDeptCode(deptCode);
            person.setGender(gender);
            int ret = dockingApiBiz.addPerson(person);
            json.put("ret",ret);
        }catch(Exception e){
            logger.info("------addPersPerson error---"+e);
        }
        return json;
    }

    public JSONObject editPersPerson(JSONObject jsonObject){
        JSONObject json = new JSONObject();
        try{
            String pin = jsonObject.has("pin") ? jsonObject.getString("pin") : "";
            String name = jsonObject.has("name") ? jsonObject.getString("name") : "";
            String cardNo = jsonObject.has("cardNo") ? jsonObject.getString("cardNo") : "";
            String deptCode = jsonObject.has("deptCode") ? jsonObject.getString("deptCode") : "";
            String gender = jsonObject.has("gender") ? jsonObject.getString("gender") : "";

            ApiPerson person = new ApiPerson();
            person.setPin(pin);
            person.setName(name);
            person.setCardNo(cardNo);
            person.setDeptCode(deptCode);
            person.setGender(gender);
            // Edit uses addPerson exactly as addPersPerson does, so any difference between
            // creating and editing must come from the biz layer.
            int ret = dockingApiBiz.addPerson(person);
            json.put("ret",ret);
        }catch(Exception e){
            logger.info("------editPersPerson error---"+e);
        }
        return json;
    }

    public JSONObject delByIds(JSONObject jsonObject){
        JSONObject json = new JSONObject();
        try{
            String pin = jsonObject.has("pin") ? jsonObject.getString("pin") : "";
            // Only pin identifies the person to delete; other fields in the request are ignored.
            int ret = dockingApiBiz.deletePersonByPin(pin);
            json.put("ret",ret);
        }catch(Exception e){
            // A failure leaves the response as an empty JSON object.
            logger.info("------delByIds error---"+e);
        }
        return json;
    }

}

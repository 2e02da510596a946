/*
 * Exposes JAX-RS endpoints that let a central platform open or close an access-control door
 * remotely. The two GET endpoints look up a control-entity record by the numeric pin query
 * parameter and the entity class "AccDoor", load the door it points to, and send the command
 * through the device-command service; they answer the text "true" when a record matched and
 * "false" otherwise. The two POST endpoints find the door by the name in the JSON body instead and
 * answer {"result":"true"} or {"result":"false"}. Negative intervals become 5 and values above 255
 * become 255, and 255 sends a normal-open command instead of a timed open.
 */
package com.zk.docking.resource;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.entity.AccDoor;
import com.zk.docking.biz.IDockingIvideoControlEntityBiz;
import com.zk.docking.entity.DockingIvideoControlEntity;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 中心平台开门、关门的接口，包括单个控制实体的开门和关门
 */
@Path("/ivideo")  
@Component
public class DockingIvideoOperateControlEntityResources {

	/**
	 * Injected by the JAX-RS runtime for the current request; open and close read their query
	 * parameters from it.
	 */
	@Context  
	HttpServletRequest request;  
	
	@Context
	HttpServletResponse response;
	
	@Autowired
	private IDockingIvideoControlEntityBiz dockingIvideoControlEntityBiz;
	
	@Autowired
	private IAccDoorBiz accDoorBiz;

	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	
	private static Logger logger = Logger.getLogger(DockingIvideoOperateControlEntityResources.class);
	
	/**
	 * 中心平台远程开门
	 */
	@GET
	@Path("/arteco/openControlEnity")
	@Produces("text/plain")
	public String open(){
		String pin = request.getParameter("pin");
		String interval = request.getParameter("interval");//开门持续时间
		// NumberUtils.toInt falls back to 5 when interval is missing or not a number. For example,
		// "abc" gives 5, "-3" becomes 5 on the next line, "300" becomes 255 and "10" stays 10.
		int tempInterval=NumberUtils.toInt(interval, 5);
		tempInterval=tempInterval<0?5:tempInterval;//小于0时设置为5
		tempInterval=tempInterval>255?255:tempInterval;//大于255时，设置为255
		// Integer.parseInt throws NumberFormatException out of the method when pin is missing or
		// non-numeric, so that case never returns "false". When several records share the pin,
		// only the first one is used.
		List<DockingIvideoControlEntity> list=this.dockingIvideoControlEntityBiz.findBy(new String[]{"openOrClosePin","entityClassName"},new Object[]{Integer.parseInt(pin),"AccDoor"});
		if(list.size()>0){//如果找到了实体控制权限，说明有正在开关门的权限
			DockingIvideoControlEntity entity=list.get(0);
			AccDoor door=this.accDoorBiz.get(entity.getEntityId());
			// Clamped values 0 through 254 send a timed open of that length; only 255 switches to
			// normalOpen.
			if(tempInterval<255){
				accDevCmdBiz.open("acc", door.getDevice(), door.getDoorNo().shortValue(), tempInterval);
			}else{
				//255表示常开
				accDevCmdBiz.normalOpen("acc", door.getDevice(), door.getDoorNo().shortValue());
			}
		}
		// The reply only reports whether a matching control entity existed, not the outcome of the
		// device command.
		return String.valueOf(list.size()>0);
	}
	
	/**
	 * 中心平台远程关门
	 */
	@GET
	@Path("/arteco/closeControlEnity")
	@Produces("text/plain")
	public String close(){
		String pin = request.getParameter("pin");
		// Same lookup as open: pin must be numeric and match a record whose entityClassName is
		// "AccDoor". No interval is involved.
		List<DockingIvideoControlEntity> list=this.dockingIvideoControlEntityBiz.findBy(new String[]{"openOrClosePin","entityClassName"},new Object[]{Integer.parseInt(pin),"AccDoor"});
		if(list.size()>0){
			DockingIvideoControlEntity entity=list.get(0);
			AccDoor door=this.accDoorBiz.get(entity.getEntityId());
			accDevCmdBiz.close("acc", door.getDevice(), door.getDoorNo().shortValue());
		}
		return String.valueOf(list.size()>0);
	}	
	
	/**
	 * 远程开门，单次开门
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	@POST
	@Path("/openDoor")
	@Produces({MediaType.APPLICATION_JSON})
	public JSONObject openDoor(JSONObject json) throws JSONException {
		JSONObject retJson = new JSONObject();
		
		try {
			String doorName = String.valueOf(json.get("doorName"));
			// Any exception from the name lookup or the device calls is caught below and reported
			// as result "false".
			AccDoor door = accDoorBiz.findUniqueBy("name", doorName);
			
			// getInt throws JSONException when interval is absent or not numeric, so unlike open
			// there is no default of 5 and the request answers "false".
			int tempInterval = json.getInt("interval");//开门持续时间
			tempInterval = tempInterval < 0 ? 5 : tempInterval; //小于0时设置为5
			tempInterval = tempInterval > 255 ? 255 : tempInterval; //大于255时，设置为255
			
			if(tempInterval < 255) {
				accDevCmdBiz.open("acc", door.getDevice(), door.getDoorNo().shortValue(), tempInterval);
			} else {
				//255表示常开
				accDevCmdBiz.normalOpen("acc", door.getDevice(), door.getDoorNo().shortValue());
			}
			
			// result is the string "true", not a JSON boolean; it only means the command call
			// returned without throwing.
			retJson.put("result", "true");
		} catch(Exception e) {
			retJson.put("result", "false");
			logger.error("exception", e);
		}
		
		return retJson;
	}
	
	/**
	 * 远程关门
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	@POST
	@Path("/closeDoor")
	@Produces({MediaType.APPLICATION_JSON})
	public JSONObject closeDoor(JSONObject json) throws JSONException {
		JSONObject retJson = new JSONObject();
		
		try {
			String doorName = String.valueOf(json.get("doorName"));
			AccDoor door = accDoorBiz.findUniqueBy("name", doorName);
			
			accDevCmdBiz.close("acc", door.getDevice(), door.getDoorNo().shortValue());
			
			retJson.put("result", "true");
		} catch(Exception e) {
			retJson.put("result", "false");
			logger.error("exception", e);
		}
		
		return retJson;
	}
	
}

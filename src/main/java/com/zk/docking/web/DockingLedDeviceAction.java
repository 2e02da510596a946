/*
 * Web action for LED display devices: listing, loading the edit form, building the block tree,
 * saving a device with its screen blocks, deleting, enabling or disabling, rebooting, changing the
 * IP, syncing data, and pushing custom text to blocks. Requests arrive as bound fields
 * (dockingLedDevice, ledDeviceBlockList) or raw request parameters. Each action talks to the
 * device through the biz layer, usually after biz.checkController confirms it answers. Most
 * actions report through the inherited retStr and msgStr via writerRetResult. "ok" means success,
 * "500" a refusal such as an offline device or a license or binding rule, and "400" a caught
 * exception.
 */
package com.zk.docking.web;

import com.zk.auth.aop.annotation.AuthLicenseFilterResourceAnnotation;
import com.zk.bll.util.BllCommonUtil;
import com.zk.common.bean.PagerBean;
import com.zk.common.util.PageUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.docking.biz.IDockingExtSendDataBiz;
import com.zk.docking.biz.IDockingLedDeviceBiz;
import com.zk.docking.biz.IDockingLedDeviceBlockBiz;
import com.zk.docking.entity.DockingExtSendData;
import com.zk.docking.entity.DockingLedDevice;
import com.zk.docking.entity.DockingLedDeviceBlock;
import com.zk.docking.util.DockingConstUtil;
import com.zk.docking.util.DockingLedDeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope gives each lookup a fresh instance, so the form fields below are not shared
 * between those instances.
 */
@Controller
@Scope("prototype")
@AuthLicenseFilterResourceAnnotation("led")
public class DockingLedDeviceAction extends CrudAction<DockingLedDevice, IDockingLedDeviceBiz> {

	/**
	 * Device bound from the request through setDockingLedDevice; edit, updateLedParam,
	 * updateIpAddr, isExist and customData all read it, and updateLedParam replaces it with the
	 * merged copy.
	 */
	private DockingLedDevice dockingLedDevice = new DockingLedDevice();
	private static Logger logger = Logger.getLogger(DockingLedDeviceAction.class);//日志
	/**
	 * Blocks bound for customData; only each element's id, blockKey and defaultContent are read.
	 */
	private List<DockingLedDeviceBlock> ledDeviceBlockList=new ArrayList<DockingLedDeviceBlock>();
	@Autowired
	private IDockingLedDeviceBlockBiz dockingLedDeviceBlockBiz;
	@Autowired
	private IDockingExtSendDataBiz dockingExtSendDataBiz; 
	
	/**
	 * 加载LED列表
	 */
	public String getAll() {
		try {
			// Hands the bound device to the inherited entity field before delegating, so the
			// superclass listing works on it; exceptions are only logged and no view name is
			// returned.
			entity = dockingLedDevice;
			super.getAll();
		} catch (Exception e) {
			logger.error("exception",e);
		}
	 	return null;
	}
	
	/**
	 * 查询LED设备详细信息
	 */
	public String  getById() {
		try {
			// A missing id means the new-device form; a non-numeric id makes parseInt throw, which
			// is logged and falls through to "editPage".
			String id=request.getParameter("id");
			String type=request.getParameter("type");
			DockingLedDevice tempLedDevice=new DockingLedDevice();
			if(id==null){
				// The new-device path stores its empty device and empty layout in the session,
				// while the edit path below uses request attributes.
				request.getSession().setAttribute("tempLedDevice", tempLedDevice);
				request.getSession().setAttribute("blockLayoutJsonArray", "");
				return "editPage";
			}
			tempLedDevice=biz.get(Integer.parseInt(id));
			List<DockingLedDeviceBlock>  ledDeviceBlockList=tempLedDevice.getLedDeviceBlock();
			JSONArray arrays=new JSONArray();
			List<DockingLedDeviceBlock> ledDeviceBlocks=new ArrayList<DockingLedDeviceBlock>();
			// Every block goes into the JSON layout, but only blocks whose key is neither title
			// nor time go into ledDeviceBlocks.
			for(DockingLedDeviceBlock ledDeviceBlock:ledDeviceBlockList){
				JSONObject retJson=new JSONObject();
				retJson.put("id",  ledDeviceBlock.getId());
				retJson.put("blockKey",  ledDeviceBlock.getBlockKey());
				retJson.put("xCoor",  ledDeviceBlock.getXCoor());
				retJson.put("yCoor",  ledDeviceBlock.getYCoor());
				retJson.put("blockWidth",  ledDeviceBlock.getBlockWidth());
				retJson.put("blockHight",  ledDeviceBlock.getBlockHight());
				retJson.put("blockFont",  ledDeviceBlock.getBlockFont());
				retJson.put("blockEffect",  ledDeviceBlock.getBlockEffect());
				retJson.put("defaultContent",  ledDeviceBlock.getDefaultContent());
				
				if (!"title".equals(ledDeviceBlock.getBlockKey())//标题
						&&!"time".equals(ledDeviceBlock.getBlockKey())) {//时间	
					ledDeviceBlocks.add(ledDeviceBlock);
				}
				arrays.put(retJson);
			}
			request.setAttribute("tempLedDevice", tempLedDevice);
			// All double quotes become single quotes, e.g. {"id":3} is stored as {'id':3}.
			request.setAttribute("blockLayoutJsonArray", arrays.toString().replaceAll("\"", "'"));
			request.setAttribute("ledDeviceBlocks", ledDeviceBlocks);
			request.setAttribute("editPage", true);
			// The type parameter picks the view: "updateIpAddr", "customData", or "editPage" for
			// anything else, including null.
			if(type!=null&&type.equals("updateIpAddr")){
				return "updateIpAddr";
			}else if (type!=null&&type.equals("customData")){
				return "customData";
			}else{
				return "editPage";
			}
		} catch (Exception e) {
			logger.error("exception",e);
		}finally{
			// Runs on every exit, including the early return for a missing id, so pager is always
			// reset.
			pager= new PagerBean();
		}
		// Reached only after an exception.
		return "editPage";
	}
	/**
	 * LED 节目分区Tree
	 * @return
	 */
	@SuppressWarnings("static-access")
	public String getLedBlockTree(){
		try {
			String blockCount=request.getParameter("blockCount");
			String title=request.getParameter("title");
			String isShowTime=request.getParameter("isShowTime");
			
			// With a blank blockCount nothing is written and the response body stays empty.
			if(StringUtils.isNotBlank(blockCount)){
				boolean addArea = false;
				JSONArray proTree=new JSONArray();
				JSONArray jsonArr=new JSONArray();
				JSONObject subArea=new JSONObject();
				JSONObject titleJson=new JSONObject();
				JSONObject sysTimeJson=new JSONObject();
				
				
				// The title leaf goes first when a title is given.
				if (StringUtils.isNotBlank(title)) {
				    titleJson.put("id", "pro_title");
				    titleJson.put("text","${docking_led_blockTitle}");
				    titleJson.put("im0", "leaf.gif");
				    jsonArr.put(titleJson);
			    }
				// subArea's "item" holds jsonArr, so the later getJSONArray("item").put calls
				// append to that same array.
				subArea.put("item", jsonArr);
				
			    // Adds leaves pro_1 to pro_N; blockCount "2" gives pro_1 and pro_2. Zero or
			    // negative adds none and leaves addArea false, and a non-numeric value throws into
			    // the catch, which prints "false".
			    for(int i=1;i<Integer.parseInt(blockCount)+1;i++) {	
			    	JSONObject devJson=new JSONObject();
					devJson.put("id", "pro_"+i);
					devJson.put("text", "${docking_led_block}"+i);
					devJson.put("im0", "leaf.gif");							
					subArea.getJSONArray("item").put(devJson);
					addArea = true;
				}
			    
			    // The time leaf is appended last, after the numbered blocks.
			    if ("1".equals(isShowTime)) {  //系统时间
			    	sysTimeJson.put("id", "pro_time");
			    	sysTimeJson.put("text","${docking_led_blockTime}");
			    	sysTimeJson.put("im0", "leaf.gif");
			    	subArea.getJSONArray("item").put(sysTimeJson);
			    }
			   
				// With at least one numbered block, all leaves nest under a "program" folder node.
				// Otherwise any title and time leaves become top-level items.
				if (addArea) {
					subArea.put("id", "program");
					subArea.put("text", "${docking_led_bloProgram}"); 
					subArea.put("im0", "folderOpen.gif");
					subArea.put("im1", "folderOpen.gif");
					subArea.put("im2", "folderOpen.gif");
					subArea.put("open", 1);
					proTree.put(subArea);
				}else{
					if (!subArea.isNull("item")){
						proTree=subArea.getJSONArray("item");
					}
				}
				
				JSONObject proJson=new JSONObject();
				proJson.put("id", 0);
				// An empty tree (no blocks, no title, time not shown) gets a placeholder folder
				// with id "_" so the root always has an item.
				if(proTree.length()>0){
					proJson.put("item", proTree);
				}else{
					JSONObject parentJson=new JSONObject();
					parentJson.put("id", "_");
					parentJson.put("im0", "folderOpen.gif");
					parentJson.put("text", "${docking_led_bloProgram}");
					proJson.put("item", new JSONArray ().put(parentJson));
				}
				
				printWriter(proJson);
			}
		} catch (Exception e) {
			printWriter("false");
			logger.error("exception",e);
		}
		return null;
	}
	
	/**
	 * 保存LED设备 判断是否连接成功
	 */
	public String edit() {
		try {
			// The connection check runs first; checkControllerComm returns "500" when the
			// controller is unreachable or the check throws.
			retStr=checkControllerComm(dockingLedDevice);
			if("500".equals(retStr)){
				msgStr="${docking_led_CommWarning}";
				return null;
			}else if(!dockingLedDevice.getEnabled()&&Validator.isNotNull(dockingLedDevice.getId())){
			    retStr="500";
				msgStr="${docking_led_devNotOpForDisable}";
				return null;
			}else if(biz.ckeckLicense(dockingLedDevice)){
			    retStr="500";
				msgStr="${docking_led_licenseWarning}";
				return null;
			}
			// updateLedParam rethrows any failure as a RuntimeException, which lands in the catch
			// below as "400".
			updateLedParam(); 
			retStr="ok";
		} catch (Exception e) {
			retStr="400";
			logger.error("exception",e);
		}finally{
			// The finally block writes the result on every path, including the early refusals that
			// return null.
			this.writerRetResult(retStr,msgStr);
		}
		return null;
	}
	
	/**
	 * 连接测试
	 * @param dev  
	 * @return
	 */
	private String checkControllerComm(DockingLedDevice dev){
		  // Starts at "500" and becomes "ok" only when checkController returns true; an exception
		  // is logged and also yields "500".
		  String ret="500";
		  try {
			   boolean result=biz.checkController(dev);
			   if (result) {
				   ret="ok";
			   }
		   } catch (Exception e) {
			   logger.error("exception",e);
		   }
		   return ret;
	 }
	
	/**
	 * 保存LED参数及分区
	 */
	public void updateLedParam(){
		try {
			String blockLayout=request.getParameter("blockLayoutJson");
			String isShowTime=request.getParameter("sysTime");
			String autoDisData=request.getParameter("autoDisData");
			String blockIdList=request.getParameter("blockIdList");
			String isDelData = request.getParameter("isDelData");
			String isShowMultiLine=request.getParameter("isShowMultiLine");
			
			if (Validator.isNull(dockingLedDevice.getId())) {//新增状态
											
				  String[] ips = dockingLedDevice.getIp().split("\\.");
				  String gateway=ips[0]+"."+ips[1]+"."+ips[2]+".1";
				  dockingLedDevice.setGateway(gateway);
				  dockingLedDevice.setIpMast("255.255.255.0");
				  dockingLedDevice.setEnabled(true);

	    	}else if(Validator.isNotNull(blockIdList)){
	    		biz.delBlockByIds(dockingLedDevice.getId(),blockIdList);
	    	}
			
			dockingLedDevice.setIsShowTime("1".equals(isShowTime)?(short)1:(short)0);
			dockingLedDevice.setIsAutoDisData("1".equals(autoDisData)?DockingConstUtil.AUTO_DIS_DATA:DockingConstUtil.AUTO_DIS_DATA_NO);
			dockingLedDevice.setNormalComm(true);
			// Only an explicit "0" turns multi-line off; a missing parameter leaves it at 1.
			dockingLedDevice.setIsShowMultiLine("0".equals(isShowMultiLine)?(short)0:(short)1);//1:默认支持多行显示;0:不支持
			
			// The merged copy replaces the field, so the blocks saved below attach to it, and
			// reSplitScreen receives it.
			dockingLedDevice=biz.merge(dockingLedDevice);	
			//保存自定区域
			 if(StringUtils.isNotBlank(blockLayout)){
				JSONArray jsonArr=new JSONArray(blockLayout);
				for(int i=0;i<jsonArr.length();i++){
					 DockingLedDeviceBlock ledProBlock = new DockingLedDeviceBlock();	
					 JSONObject jsonObj = jsonArr.getJSONObject(i);
					
					 // The string "null" counts as absent. If both blockId and id are present, id
					 // wins because it is assigned last; with neither, a new block is built.
					 if(jsonObj.has("blockId")&&!"null".equals(jsonObj.getString("blockId"))){
						 ledProBlock=dockingLedDeviceBlockBiz.get(Integer.parseInt(jsonObj.getString("blockId")));
					 }
					 if (jsonObj.has("id")) {
						 ledProBlock=dockingLedDeviceBlockBiz.get(Integer.parseInt(jsonObj.getString("id")));
					 }
					 if (jsonObj.has("defaultContent")&&!"null".equals(jsonObj.getString("defaultContent"))) {
						 ledProBlock.setDefaultContent(jsonObj.getString("defaultContent"));
					 }
					 // The time block is deleted when time display is off, and the title block
					 // when the device has no title. All other blocks are updated and kept.
					 if (("time".equals(jsonObj.getString("blockKey"))&&dockingLedDevice.getIsShowTime()==0)//时间
						 ||("title".equals(jsonObj.getString("blockKey"))&&Validator.isNull(dockingLedDevice.getTitle()))//标题
						 ){		
						 dockingLedDeviceBlockBiz.delete(ledProBlock);
					 }else{
						
						 ledProBlock.setLedDevice(dockingLedDevice);
						 ledProBlock.setBlockKey(jsonObj.getString("blockKey"));
						 // The short casts wrap values outside the short range, e.g. 70000 becomes
						 // 4464.
						 ledProBlock.setXCoor((short)jsonObj.getInt("xCoor"));
						 ledProBlock.setYCoor((short)jsonObj.getInt("yCoor"));
						 ledProBlock.setBlockWidth((short)jsonObj.getInt("blockWidth"));
						 ledProBlock.setBlockHight((short)jsonObj.getInt("blockHight"));
						 ledProBlock.setBlockFont((short)jsonObj.getInt("blockFont"));
						 ledProBlock.setBlockEffect((short)jsonObj.getInt("blockEffect"));
						 biz.updateDeviceBlock(ledProBlock);
						 // Appending to the device's block list lets the isDelData loop and
						 // reSplitScreen see this block.
						 dockingLedDevice.getLedDeviceBlock().add(ledProBlock);
					 }
							
				}
			 }
			 // With isDelData "1", each block gets an empty msg through sendMsg, keyed by device
			 // IP and block key.
			 if("1".equals(isDelData)){
				 List<DockingLedDeviceBlock> tempBlockList=dockingLedDevice.getLedDeviceBlock();
				 JSONObject showJson=null;
				 for(DockingLedDeviceBlock block:tempBlockList){
					 showJson=new JSONObject();
					 showJson.put("devIp",dockingLedDevice.getIp());
					 showJson.put("blockKey",block.getBlockKey());
					 showJson.put("msg","");
					 dockingExtSendDataBiz.sendMsg(showJson);
				 }				 
			 }
			// The screen is re-split last, after the device and all blocks are saved.
			biz.reSplitScreen(dockingLedDevice);	
		} catch (Exception e) {
			logger.error("exception",e);
			// Rethrown so edit reports "400" rather than "ok".
			throw new RuntimeException(e);
		} 
	 }
	
	/**
	 * 分区发送数据到多媒体插件验证是否可以删除自定义数据
	 * @return
	 */
	@SuppressWarnings("static-access")
	public String blockSendData(){
		String devId=request.getParameter("devId");
		String blockIdList=request.getParameter("blockIdList");
		String blockStr="";
		// Looks up the given block ids of device devId and collects those that still have send
		// data bound.
		if(Validator.isNotNull(blockIdList)){
			Integer []blockIds=BllCommonUtil.strToIntegerArray(blockIdList);
			List<DockingLedDeviceBlock> ledDeviceBlocks=dockingLedDeviceBlockBiz.getBlockById(Integer.parseInt(devId),blockIds);
			for(DockingLedDeviceBlock block:ledDeviceBlocks){
			  if(Validator.isNotNull(block.getDockingExtSendDataSet())){
			       // Keys A and B give "${docking_led_block}-A,${docking_led_block}-B,"; the
			       // trailing comma is trimmed below, and the not-deletable message is appended.
			       blockStr+="${docking_led_block}-"+block.getBlockKey()+",";
			  }
			 }
			if(Validator.isNotNull(blockStr)){
				msgStr=blockStr.substring(0, blockStr.length()-1)+"${docking_message_dataNotDel}";
			}
		}
	 
		// retStr is not set here, so a non-empty msgStr is what reports blocks that cannot be
		// deleted.
		this.writerRetResult(retStr,msgStr);
		return null;
	}
	
	/**
	 * 删除LED设备 若LED绑定了数据则不能删除
	 */
	public String del() {
		try {
			// ids is a comma-separated list; a missing parameter throws and is reported as "400".
			String[] ids = request.getParameter("ids").split(","); 
			List<DockingExtSendData>  dataList=biz.getByDeviceIds(request.getParameter("ids"));
			// Any bound send data refuses the whole request, so no device in the list is deleted.
			if (Validator.isNotNull(dataList)) {
				retStr="500";
				msgStr="${docking_message_deviceNotDel}";
				return null;
			}
			biz.deleteByIds(ids);
			retStr="ok";
		} catch (Exception e) {
			retStr="400";
			logger.error("exception",e);
		}finally{
			this.writerRetResult(retStr,msgStr);
		}
		return null;
	}
	
	/**
	 * LED设备启用
	 */
	public String enable() {
		try {
			// Preset to "400" so a thrown exception still reports failure.
			retStr ="400";
			String ids = request.getParameter("ids");
			if (enableOrDisableDev(true, ids)) {
				retStr = "ok";
			}
		} catch (Exception e) {
			logger.error("exception",e);
		}finally{
			this.writerRetResult(retStr,msgStr);
		}
		return null;
	}
	
	/**
	 * LED设备禁用
	 */
	public String disable() {
		try {
			// Preset to "400" so a thrown exception still reports failure.
			retStr = "400";
			String ids = request.getParameter("ids");
			if (enableOrDisableDev(false, ids)) {
				retStr = "ok";
			}
		} catch (Exception e) {
			logger.error("exception",e);
		}finally{
			this.writerRetResult(retStr,msgStr);
		}
		return null;
	}
	
	/**
	 * 启用禁用LED设备
	 * @param isEnable
	 * @param ids
	 * @return
	 * @throws Exception
	 */
	private boolean enableOrDisableDev(boolean isEnable, String ids)
			throws Exception {
		// An empty ids string splits to one empty element, and parseInt throws. A failure partway
		// leaves the earlier devices already changed.
		String[] idArr = ids.split(",");
		boolean ret = false;

		for (int i = 0; i < idArr.length; i++) {
			DockingLedDevice ledDevice = biz.get(Integer
					.parseInt(idArr[i]));
			// Merges only when the state actually changes. ret becomes true once any id is
			// processed.
			if (ledDevice.getEnabled() != isEnable) {
				ledDevice.setEnabled(isEnable);
				biz.merge(ledDevice);
			}
			ret = true;
		}
		return ret;
	}
	
	/**
	 * LED分区模拟分区
	 */
	public void blockLayoutTest(){
		try {
			// Builds a transient device from request parameters just to try the layout on the
			// screen; nothing is persisted.
			DockingLedDevice dev=new DockingLedDevice();
			String blockLayout=request.getParameter("blockLayout");
			List<DockingLedDeviceBlock> ledProBlockSet=new ArrayList<DockingLedDeviceBlock>();
			if(StringUtils.isNotBlank(blockLayout)){
				 dev.setIp(request.getParameter("ip"));
				 dev.setPort(request.getParameter("port"));
				 dev.setIdCode(request.getParameter("idCode"));
				 dev.setIsShowTime("1".equals(request.getParameter("isShowTime"))?(short)1:(short)0);
				 // A missing or non-numeric size throws, which the catch reports as "400".
				 dev.setScreenWidth(Short.parseShort(request.getParameter("screenWidth")));
				 dev.setScreenHeight(Short.parseShort(request.getParameter("screenHeight")));
				 dev.setTitle(request.getParameter("title"));
				 // When the controller does not answer, the layout is not tried and retStr is
				 // written unchanged.
				 boolean result=biz.checkController(dev);
				 if(result){
					 JSONArray jsonArr=new JSONArray(blockLayout);
					 for(int i=0;i<jsonArr.length();i++){
						 DockingLedDeviceBlock ledProBlock = new DockingLedDeviceBlock();	
						 JSONObject jsonObj = jsonArr.getJSONObject(i);	
						 ledProBlock.setBlockKey(jsonObj.getString("blockKey"));
						 ledProBlock.setXCoor((short)jsonObj.getInt("xCoor"));
						 ledProBlock.setYCoor((short)jsonObj.getInt("yCoor"));
						 ledProBlock.setBlockWidth((short)jsonObj.getInt("blockWidth"));
						 ledProBlock.setBlockHight((short)jsonObj.getInt("blockHight"));
						 ledProBlock.setBlockFont((short)jsonObj.getInt("blockFont"));
						 ledProBlock.setBlockEffect((short)jsonObj.getInt("blockEffect"));
						 ledProBlockSet.add(ledProBlock);
					 }
					 dev.setLedDeviceBlock(ledProBlockSet);
					 // retStr becomes "ok" only when the device accepts the trial layout.
					 if(biz.layoutTest(dev)){
						 retStr="ok";
					 }
				 }
			 }
			this.writerRetResult(retStr,msgStr);
		} catch (Exception e) {
			logger.error("exception",e);
			this.writerRetResult("400",msgStr);
		}
	}
	
	/**
	 * 重启设备
	 */
	@SuppressWarnings("static-access")
	public String  rebootDevice() {
		StringBuffer offLine=new StringBuffer();
		try {
			retStr="ok";
			if(Validator.isNotNull(ids)){
				 // ids and idsArr are inherited. Only enabled devices that answer are restarted;
				 // the rest are listed by name while the others are still rebooted.
				 List<DockingLedDevice> devList=biz.findIn("id", idsArr);
				 for(DockingLedDevice dev:devList){
					if(dev.getEnabled()&&biz.checkController(dev)){
						biz.restartDev(dev);
					}else{
						offLine.append(dev.getName()+",");
						retStr="500";
					}
				 }
				 if(retStr.equals("500")){
					// The offline prompt follows the names, e.g.
					// "LED1,LED2,${common_dev_offlinePrompt}".
					offLine.append("${common_dev_offlinePrompt}");  
				 }
			}
		} catch (Exception e) {
			retStr="400";
			logger.error("exception",e);
		}
		// On "ok" the translated reboot message is sent; otherwise the offline list is sent, which
		// is empty after an exception.
		if(retStr.equals("ok")){
			msgStr= PageUtil.i18n("${docking_gapb_rebootMsg}");
			this.writerRetResult(retStr,msgStr);
		}else{
			this.writerRetResult(retStr,offLine.toString());
		}
		return null;
	}
	
	/**
	 * LED 修改IP地址
	 * @return
	 */
	public String updateIpAddr(){
		try {
			// The stored device supplies the connection. The bound dockingLedDevice carries the
			// new IP, gateway and mask.
			DockingLedDevice dev=biz.get(dockingLedDevice.getId());
			if(biz.checkController(dev)){
				// The new settings are persisted only after setIpToDev reports success on the
				// device.
				if(biz.setIpToDev(dockingLedDevice,dev)){
					dev.setIp(dockingLedDevice.getIp());
					dev.setGateway(dockingLedDevice.getGateway());
					dev.setIpMast(dockingLedDevice.getIpMast());
					biz.merge(dev);//更新灯屏
					msgStr= PageUtil.i18n("${docking_gapb_rebootMsg}");
				}else{
					retStr="500";
        	        msgStr="${docking_led_setIpWarning}";
				}
			}else{
				retStr="500";
				msgStr="${docking_led_CommWarning}";
			}
		} catch (Exception e) {
			retStr="400";
			logger.error("exception",e);
		}finally{
			this.writerRetResult(retStr,msgStr);
		}
		return null;
	}
	
	/**
	 * 获取可以同步的LED
	 * @return
	 */
	public String getDevIdsBySyncData(){
		try {
			List<DockingLedDevice> devList=biz.findIn("id", idsArr);
			StringBuffer devName = new StringBuffer();
			StringBuffer disabledDevName = new StringBuffer();
			
			DockingLedDevice dev=null;
			StringBuffer retIds=new StringBuffer();
			int len=devList.size();
			for (int i = 0; i < len; i++) {
				dev = devList.get(i);
				// Enabled devices give the ids and names offered for sync, and disabled ones are
				// named separately.
				if(dev.getEnabled()){
					retIds.append(dev.getId()).append(",");
					devName.append(dev.getName() + ",");	
			    }else{
			    	disabledDevName.append(dev.getName() + ",");
			    }
			}
			
			// Trailing commas are trimmed and an empty list becomes null, e.g. ids 3 and 5 give
			// "3,5".
			request.setAttribute("devids", retIds.length() > 0 ? retIds
					.substring(0, retIds.length() - 1) : null);
			request.setAttribute("devicesName", devName.length() > 0 ? devName.substring(
					0, devName.length() - 1) : null);
			request.setAttribute("disabledDevName", disabledDevName.length() > 0 ? disabledDevName.substring(
					0, disabledDevName.length() - 1) : null);
			
		} catch (Exception e) {	
			logger.error("exception",e);
		}
		// The sync view is returned even after an exception.
		return "syncAllData";
	}
	
	
	
	
	/**
	 * 同步设备数据
	 */
	@SuppressWarnings("static-access")
	public String syncAllData() {
		ProcessUtil processUtil = new ProcessUtil();
		try {
			processUtil.beginProcess("${common_op_processing}...<br/>");
			List<DockingLedDevice> list=biz.findIn("id",DockingLedDeviceUtil.strToIntegerArray(request.getParameter("devIds")));
			int size = list.size();
			DockingLedDevice dev;
			for (int i = 0; i < size; i++) {
				dev = list.get(i);
				// total is the percentage after device i, and lastTotal a point 30% into its slot.
				// With size 4 and i 1, total is 50 and lastTotal is 32.
				int total = (int) (((float) (i + 1)) / size * 100);
				int lastTotal = (int) ((i + 0.3) / (float) size * 100.0);
				// A disabled or unreachable device gets a failure line, but progress still
				// advances.
				if(dev.getEnabled()&&biz.checkController(dev)){
					processUtil.setProcess(processUtil.new ProcessBean(30, lastTotal,
							dev.getName() + ":"+ "${common_dev_syncPrompt}"+"<br/>"));
					biz.syncDataToDev(dev);
					processUtil.setProcess(processUtil.new ProcessBean(100, total,
							dev.getName() + ":"+ "${common_dev_syncSuccess}"+"<br/>"));
				}else{
					processUtil.setProcess(processUtil.new ProcessBean(100, total,
							dev.getName() + ":"+ "${docking_led_syncFaile}"+"<br/>"));
				}
			}
			retStr = "ok";
		} catch (Exception e) {
			retStr="400";
			logger.error("exception",e);
			// Rethrown after setting "400"; the finally block still closes the progress and writes
			// the result.
			throw new RuntimeException(e);
		}finally{
			processUtil.finishProcess("${docking_led_finish}");
			this.writerRetResult(retStr,msgStr);
		}
		return null;
	}
	
	/**
	 * LED 是否已存在
	 */
	public String isExist() {
		// The value written is the negation of biz.isExist for the bound device.
		isExist=!biz.isExist(dockingLedDevice);
		this.writerRetResult(isExist);
		return null;
	}
	
	/**
	 * LED 发送自定义数据
	 * @return
	 */
	public String customData(){
		 try {
			 DockingLedDevice ledDevice=biz.get(dockingLedDevice.getId());
			 if(ledDevice.getIsAutoDisData()==DockingConstUtil.AUTO_DIS_DATA){	//如果是自动上报的，就改为不自动上报			
					ledDevice.setIsAutoDisData(DockingConstUtil.AUTO_DIS_DATA_NO);
	                biz.merge(ledDevice);
			 }
			 // One JSONObject is reused; each iteration overwrites its three keys before sending.
			 JSONObject showJson=new JSONObject();
			  for(int i=0;i<ledDeviceBlockList.size();i++){
				  // The stored block is reloaded by id, and only defaultContent is copied from the
				  // bound list.
				  DockingLedDeviceBlock deviceBlock=dockingLedDeviceBlockBiz.get(ledDeviceBlockList.get(i).getId());
				  deviceBlock.setDefaultContent(ledDeviceBlockList.get(i).getDefaultContent());
				  dockingLedDeviceBlockBiz.merge(deviceBlock);
				  if(Validator.isNotNull(deviceBlock.getId())){
					      dockingLedDeviceBlockBiz.merge(deviceBlock);
					      // The IP comes from the bound dockingLedDevice, not the reloaded
					      // ledDevice, and blockKey from the bound list entry.
					      showJson.put("devIp",dockingLedDevice.getIp());
						  showJson.put("blockKey",ledDeviceBlockList.get(i).getBlockKey());
						  showJson.put("msg",deviceBlock.getDefaultContent());
						  dockingExtSendDataBiz.sendMsg(showJson);				  
				  }
				  	
			   }
		} catch (JSONException e) {
			// Only JSONException is wrapped here; other runtime exceptions propagate unchanged.
			throw new RuntimeException(e);
		}
		this.writerRetResult(retStr,msgStr);
		return null; 
	}
	
	
	public DockingLedDevice getDockingLedDevice() {
		return dockingLedDevice;
	}

	/**
	 * The bound device that the actions above read.
	 */
	public void setDockingLedDevice(DockingLedDevice dockingLedDevice) {
		this.dockingLedDevice = dockingLedDevice;
	}
	
	public List<DockingLedDeviceBlock> getLedDeviceBlockList() {
		return ledDeviceBlockList;
	}

	/**
	 * Replaces the block list that customData iterates.
	 */
	public void setLedDeviceBlockList(List<DockingLedDeviceBlock> ledDeviceBlockList) {
		this.ledDeviceBlockList = ledDeviceBlockList;
	}
	
	
}

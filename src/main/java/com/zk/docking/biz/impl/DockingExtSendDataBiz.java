/*
 * Sends access-control data to LED notice screens and keeps related records consistent. Every
 * text, clear and delete request ends in sendMsg, which calls a Spring bean by reflection; the
 * device and block queries use a second bean the same way. sendDataToLed first stores per-zone,
 * per-department person counts in Redis. It then walks every send-data record and either shows
 * statistics (which read those counts back) or last-pass records through sendTextToLed. Block
 * strings of the form name&lt;ip&gt;_${docking_led_block}-key are built by getLedBlock and parsed
 * by getIpByString and sendTextToLed, so both sides must keep that format.
 */
package com.zk.docking.biz.impl;

import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.biz.IAccZoneBiz;
import com.zk.acc.biz.IAccZonePersonBiz;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccZone;
import com.zk.acc.entity.AccZonePerson;
import com.zk.acc.util.AccRedisUtil;
import com.zk.base.util.BaseStringUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Redis;
import com.zk.common.util.Validator;
import com.zk.docking.biz.IDockingExtSendDataBiz;
import com.zk.docking.biz.IDockingLedDevOpBiz;
import com.zk.docking.biz.IDockingLedDeviceBiz;
import com.zk.docking.biz.IDockingLedDeviceBlockBiz;
import com.zk.docking.dao.IDockingExtSendDataDao;
import com.zk.docking.entity.DockingExtSendData;
import com.zk.docking.entity.DockingLedDevice;
import com.zk.docking.entity.DockingLedDeviceBlock;
import com.zk.docking.util.DockingConstUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersDepartment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service("accExtSendDataBiz")
public class DockingExtSendDataBiz extends BaseBiz<DockingExtSendData, IDockingExtSendDataDao> implements IDockingExtSendDataBiz {

	public static Logger logger = Logger.getLogger(DockingExtSendDataBiz.class);

	private static Redis redis = Redis.getInstance();

	@Autowired
	private IAccZoneBiz accZoneBiz;

	@Autowired
	private IPersPersonBiz persPersonBiz;

	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;

	@Autowired
	private IAccReaderBiz accReaderBiz;

	@Autowired
	private IDockingLedDeviceBiz dockingLedDeviceBiz;

	@Autowired
	private IDockingLedDevOpBiz dockingLedDevOpBiz;

	@Autowired
	private IDockingLedDeviceBlockBiz dockingLedDeviceBlockBiz;

	@Autowired
	private IAccZonePersonBiz accZonePersonBiz;

	/**
	 * 获取所有LED显示屏
	 * */
	@Override
	public JSONObject getLedDev() {
		// Starts empty, so an empty object comes back if the bean lookup gives null.
		JSONObject devJson = new JSONObject();
		try {
			ApplicationContext ac = ApplicationContextUtil.getContext();
			Object object = ac.getBean("dockingLedDevResourceApi");
			if (object != null) {
				// getAllLedDev is found by name and invoked by reflection, so it must take no
				// arguments and return a JSONObject, or the cast fails and is rethrown below.
				Method method = object.getClass().getMethod("getAllLedDev");
				devJson = (JSONObject) method.invoke(object);
			}
		} catch (Exception e) {
			logger.error("exception", e);
			// Any failure, including a missing bean or method, is logged and rethrown unchecked,
			// so callers never see a partial result.
			throw new RuntimeException(e);
		}
		return devJson;
	}

	/**
	 * 获取LED显示屏所有分区
	 * @param devIdJson
	 *            显示屏ID，存在参数中 param中
	 * */
	@Override
	public JSONObject getLedDevBlock(JSONObject devIdJson) {
		JSONObject blockJson = new JSONObject();
		try {
			ApplicationContext ac = ApplicationContextUtil.getContext();
			Object object = ac.getBean("dockingLedDevResourceApi");
			if (object != null) {
				// Same reflective pattern, calling getLedBlockKey(JSONObject) with devIdJson
				// passed through as given.
				Method method = object.getClass().getMethod("getLedBlockKey", JSONObject.class);
				blockJson = (JSONObject) method.invoke(object, devIdJson);
			}
		} catch (Exception e) {
			logger.error("exception", e);
			throw new RuntimeException(e);
		}
		return blockJson;
	}

	/**
	 * LED显示屏显示数据
	 * @param showJson
	 *            显示屏分区json
	 * */
	@Override
	public JSONObject sendMsg(JSONObject showJson) {
		JSONObject retJson = new JSONObject();
		try {
			ApplicationContext ac = ApplicationContextUtil.getContext();
			Object object = ac.getBean("dockingLedMsgResourceApi");
			if (object != null) {
				// handleMsg(JSONObject) on the message bean does the actual send; each sender in
				// this class builds showJson with the keys devIp, blockKey and msg before calling
				// here.
				Method method = object.getClass().getMethod("handleMsg", JSONObject.class);
				retJson = (JSONObject) method.invoke(object, showJson);
			}
		} catch (Exception e) {
			logger.error("exception", e);
			throw new RuntimeException(e);
		}
		return retJson;
	}

	/**
	 * 文字显示
	 * @param msg
	 *            msg为需要显示在公告屏上的内容
	 * @parm blockName
	 *            blockName为显示屏，如果多个用,隔开(例：显示屏名称
	 *            &lt;127.0.0.1&gt;_${docking_led_block}-1)
	 * */

	@Override
	public JSONObject sendTextToLed(String msg, String blockName) {
		JSONObject retJson = new JSONObject();
		try {

			JSONObject showJson = null;
			// Each comma-separated entry must contain "&lt;ip&gt;" and end with "-blockKey"; an
			// entry without these throws ArrayIndexOutOfBoundsException.
			String[] blockArr = blockName.split(",");

			// Each entry is handled on its own, and retJson keeps only the result of the last
			// sendMsg call; skipped entries leave the previous value in place.
			for (int i = 0; i < blockArr.length; i++) {
				showJson = new JSONObject();
				String ip = getIpByString(blockArr[i]);
				DockingLedDevice ledDevice = dockingLedDeviceBiz.findUniqueBy("ip", ip);
				// Only devices flagged AUTO_DIS_DATA receive text; the other devices are passed
				// over silently.
				if (ledDevice.getIsAutoDisData() == DockingConstUtil.AUTO_DIS_DATA) {
					String[] parts = blockArr[i].split("&lt;");
					parts = parts[parts.length - 1].split("-");
					showJson.put("devIp", ip);
					showJson.put("blockKey", parts[1]);
					showJson.put("msg", msg);
					// 获取上次下发的显示屏中数据，如果与这次要显示的数据相同就不向显示屏发送数据
					String value = redis.get(String.format("%s_%s", ip.replace(".", ""), parts[1]));
					// A null msg is never sent; otherwise the trimmed text is compared with the
					// cached value, so repeating the same text to a block makes no device call.
					if (Validator.isNotNull(msg) && !msg.trim().equals(value)) {
						retJson = sendMsg(showJson);
					}
				}
			}

			return retJson;
		} catch (JSONException e) {
			logger.error("exception", e);
			throw new RuntimeException(e);
		}

	}

	/**
	 * 清屏
	 * @parm blockName
	 *            blockName为显示屏，如果多个用,隔开(例：显示屏名称
	 *            &lt;127.0.0.1&gt;_${docking_led_block}-1)
	 * */
	@Override
	public JSONObject sendNullToLed(String blockName) {
		// Sends an empty message to each block of the listed auto-display devices that has no
		// send-data records, except blocks keyed "title" or "time"; blocks still bound to data
		// keep their content.
		JSONObject retJson = new JSONObject();
		try {
			JSONObject showJson = null;
			String[] blockArr = blockName.split(",");

			for (int i = 0; i < blockArr.length; i++) {
				showJson = new JSONObject();
				// Only the IP is taken from each entry; the block key part is ignored and every
				// block of the device is checked.
				String ip = getIpByString(blockArr[i]);
				DockingLedDevice ledDevice = dockingLedDeviceBiz.findUniqueBy("ip", ip);
				if (ledDevice.getIsAutoDisData() == DockingConstUtil.AUTO_DIS_DATA) {
					List<DockingLedDeviceBlock> ledDeviceBlockSet = ledDevice.getLedDeviceBlock();
					for (DockingLedDeviceBlock ledDeviceBlock : ledDeviceBlockSet) {
						Set<DockingExtSendData> extSendDatas = ledDeviceBlock.getDockingExtSendDataSet();
						if (Validator.isNull(extSendDatas) && !"title".equals(ledDeviceBlock.getBlockKey()) && !"time".equals(ledDeviceBlock.getBlockKey())) {
							showJson = new JSONObject();
							showJson.put("devIp", ip);
							showJson.put("blockKey", ledDeviceBlock.getBlockKey());
							showJson.put("msg", "");
							retJson = sendMsg(showJson);
						}
					}
				}
			}
			return retJson;
		} catch (JSONException e) {
			logger.error("exception", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 文字删除
	 * @param extSendDataIds
	 *            显示屏内容ID,数组
	 * */
	@Override
	public JSONObject delTextToLed(String[] extSendDataIds) {
		JSONObject retJson = new JSONObject();
		try {
			JSONObject showJson = null;
			DockingExtSendData tempExtSendData = new DockingExtSendData();
			// A non-numeric ID throws NumberFormatException, and the remaining IDs are not
			// processed; each block bound to a record gets an empty message.
			for (String extSendDataId : extSendDataIds) {
				tempExtSendData = get(Integer.parseInt(extSendDataId));
				Set<DockingLedDeviceBlock> dockingLedDeviceBlocks = tempExtSendData.getDockingLedDeviceBlockSet();
				for (DockingLedDeviceBlock block : dockingLedDeviceBlocks) {
					showJson = new JSONObject();
					showJson.put("devIp", block.getLedDevice().getIp());
					showJson.put("blockKey", block.getBlockKey());
					showJson.put("msg", "");
					retJson = sendMsg(showJson);
				}
			}
			return retJson;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * 显示人员统计数据
	 * @param accExtData
	 * 			DockingExtSendData对象
	 * @param ledBlockDatas
	 * 			显示屏分区路径
	 * @return JSONObject
	 * Note <p>显示人员统计数据.</p>
	 */
	@Override
	public JSONObject sendStatisticsToLed(
			DockingExtSendData accExtData,String ledBlockDatas) {
		// Stays empty; the send results remain inside sendTextToLed.
		JSONObject retJson = new JSONObject();
		StringBuffer msg = new StringBuffer("");
		int personCount = 0;
		//判断是否为门禁区显示
		if (accExtData.getExtSendContent() == 1){
			AccZone accZone = accZoneBiz.get(accExtData.getZoneId());
			personCount = accZoneBiz.getPersonCount(String.valueOf(accExtData.getZoneId()));
			msg.append(String.format("%s:%s%s",accZone.getName(),personCount,PageUtil.i18n("${docking_gapb_people}")));
		}else if(accExtData.getExtSendContent() == 2){//判断是否为门禁组显示
			// Counts come from the map that sendDataToLed stored under DEPT_PERS_COUNT plus the
			// zone ID, so they are as fresh as its last run; a missing map or department key
			// yields 0.
			JSONObject jsonObject = AccRedisUtil.getJson(DockingConstUtil.DEPT_PERS_COUNT + accExtData.getZoneId());
			//获取门禁组为选中部门的人员统计数量
			for(PersDepartment dept:accExtData.getDeptSet()){
				// Each department is reloaded by ID so its current name is shown.
				dept = persDepartmentBiz.get(dept.getId());
				try {
					personCount = jsonObject != null&&jsonObject.has(String.valueOf(dept.getId()))?jsonObject.getInt(String.valueOf(dept.getId())):0;
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				// Entries end with a space, giving e.g. "HR:3<unit> Sales:0<unit> ".
				msg.append(String.format("%s:%s%s",dept.getName(),personCount,PageUtil.i18n("${docking_gapb_people}"))+" ");
			}
		}
		sendTextToLed(String.valueOf(msg), ledBlockDatas);
		return retJson;
	}

	/**
	 * 获取所有子部门ID集合
	 * */
	private StringBuffer getAllChildDepts(StringBuffer deptIds, PersDepartment dept) {
		// Depth-first walk that appends ",id" for each department whose status is 0, then recurses
		// into every child, so the subtree is listed in pre-order; children of a department with
		// another status are still visited.
		if (dept.getStatus() == 0) {
			deptIds.append("," + dept.getId());
		}
		List<PersDepartment> childDepts = dept.getChildDeptList();
		// getChildDeptList must return a list, not null, for this size check.
		if (childDepts.size() > 0) {
			for (PersDepartment persDepartment : childDepts) {
				getAllChildDepts(deptIds, persDepartment);
			}
		}
		return deptIds;
	}

	/**
	 * 公告屏显示最新刷卡数据和人员统计数据
	 * @param accZonePersonList
	 * 			用于显示数据
	 * @return JSONObject
	 * */
	@Override
	public JSONObject sendDataToLed(List<AccZonePerson> accZonePersonList) {
		// Returned empty in every case; the work happens through Redis and the send calls.
		JSONObject retJson = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			// 获取所有门禁区和部门
			List<AccZone> zoneList = accZoneBiz.getAll();	
			List<PersDepartment> deptList = persDepartmentBiz.getDeptListFilter();
			for (AccZone accZone : zoneList) {
				jsonObject = new JSONObject();
				// 门禁区权限下的人员数量
				// 部门下包括他的所有子部门一起查询
				for (PersDepartment dept : deptList) {
					// The buffer is seeded with a comma and the department ID and a leading comma is
					// added before each appended ID. substring(1) removes the seed's comma; for
					// example "12,12,15" after the cut.
					StringBuffer tempDptId = getAllChildDepts(new StringBuffer("," + dept.getId()), dept);
					String tempDptIdStr = tempDptId.substring(1, tempDptId.length());
					Integer tempdeptPersonCounts = accZonePersonBiz.getDeptPersonCountByZoneId(accZone.getId().toString(), tempDptIdStr);
					jsonObject.put(String.valueOf(dept.getId()), tempdeptPersonCounts);
				}
				// 设置门禁区权限下每个部门的人员数量
				AccRedisUtil.setJson(DockingConstUtil.DEPT_PERS_COUNT + accZone.getId(), jsonObject);
			}

			// 判断是否有需要显示在显示屏中的最新刷卡记录或人员统计
			List<DockingExtSendData> accExtList = getAll();
			for (DockingExtSendData accExtData : accExtList) {
				// Both branches use only the first element, the display-name block string.
				List<String> ledBlockList = getLedBlock(accExtData);
				// 显示人员统计
				if (accExtData.getDataType() == 2) {
					sendStatisticsToLed(accExtData, ledBlockList.get(0));
					continue;
				} else if (accExtData.getDataType() == 3 && Validator.isNotNull(accZonePersonList)) {// 显示人员最后通行记录
				   //最后通行记录内容选中情况
				   Integer cont = accExtData.getExtSendContent()!= null ? accExtData.getExtSendContent():0;
				   Integer isDept = cont%10;
				   Integer isPin = (cont/10)%10;
				   Integer isName = (cont/100)%10;
				   Integer isLastName = 0;
				   Integer isPoint = 0;
				   if(!EnvironmentUtil.getInstallLanguage().equalsIgnoreCase("zh_CN")){
					   	isLastName = (cont/1000)%10;
					   	isPoint = (cont/10000)%10;
				   }else{
						isPoint = (cont/1000)%10;
				    }
					   for (AccZonePerson accZonePerson : accZonePersonList) {
						    AccReader accReader = accReaderBiz.findUniqueBy("name", accZonePerson.getLastAccessReader());								
							String msg = "";
							String personName = accZonePerson.getPersonName();
							String personLastName = accZonePerson.getLastName();
							// If the first name is missing and no other shown field (last name,
							// department, PIN, reader) would give content, a localized placeholder
							// is used so the line is not blank.
							if(Validator.isNull(personName)&&(isLastName == 0||Validator.isNull(personLastName))&&isDept ==0&&isPin ==0&&isPoint==0)
							{
								personName = PageUtil.i18n("${docking_gapb_textName}");
							}
							
							// Same fallback for the last name, which depends on whether the first
							// name is shown and present.
							if(Validator.isNull(personLastName)&&(isName == 0||Validator.isNull(accZonePerson.getPersonName()))&&isDept ==0&&isPin ==0&&isPoint==0)
							{
								personLastName = PageUtil.i18n("${docking_gapb_textName}");
							}
			                msg += isDept == 1 ? accZonePerson.getDeptName() +" ":"";
			                msg += isPin == 1 ? accZonePerson.getPin() +" ": "";
			                msg += isName == 1 ? personName +" "  :"";
			                msg += isLastName == 1 ? personLastName +" "  :"";
			                
			                msg += isPoint == 1 ? accReader.getName()+" ":"";
			                
			                // With every flag off, the department name is sent on its own.
			                if(msg.length()==0){
			                	msg = accZonePerson.getDeptName();
			                }
			                // Each person is sent separately to the same block, so the screen ends
			                // on the last person whose text differs from the cached value.
			                sendTextToLed(msg, ledBlockList.get(0));
					  }
					}
				}
			
			return retJson;
		} catch (Exception e) {
			// Any failure in either phase is logged and rethrown unchecked.
			logger.error("exception", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 从分区名中截取 &lt; 与 &gt; 之间的显示屏IP
	 * */
	public String getIpByString(String blockName) {
		String[] parts = blockName.split("&lt;");
		// Returns the text between the first "&lt;" and the following "&gt;"; input without "&lt;"
		// throws ArrayIndexOutOfBoundsException.
		parts = parts[1].split("&gt;");
		return parts[0];
	}

	/**
	 * 返回分区显示名、设备ID_分区key、分区ID三个逗号分隔的字符串
	 * */
	@Override
	public List<String> getLedBlock(DockingExtSendData dockingExtSendData) {
		// Holds three parallel strings in this order: display strings, deviceId_blockKey pairs and
		// block IDs; the list is empty when the record has no block set.
		List<String> ledBlockList = new ArrayList<String>();
		Set<DockingLedDeviceBlock> dockingLedDeviceBlockSet =  dockingExtSendData.getDockingLedDeviceBlockSet();
		StringBuffer ledBlockDataStr = new StringBuffer();
		StringBuffer blockKeyDataStr = new StringBuffer();
		StringBuffer blockIds = new StringBuffer();
		if (null != dockingLedDeviceBlockSet) {
			for (DockingLedDeviceBlock block : dockingLedDeviceBlockSet) {
				DockingLedDevice device = block.getLedDevice();
				// Builds the same "name&lt;ip&gt;_${docking_led_block}-key" form that
				// getIpByString and sendTextToLed parse.
				ledBlockDataStr.append(device.getName() + "&lt;" + device.getIp() + "&gt;_${docking_led_block}-" + block.getBlockKey() + ",");
				// E.g. device 4 with block key 2 adds "4_2,".
				blockKeyDataStr.append(device.getId() + "_" + block.getBlockKey() + ",");
				blockIds.append(block.getId() + ",");
			}
			// Each buffer ends with the comma added in the loop before rmSbLastChar is applied.
			ledBlockList.add(BaseStringUtil.rmSbLastChar(ledBlockDataStr));
			ledBlockList.add(BaseStringUtil.rmSbLastChar(blockKeyDataStr));
			ledBlockList.add(BaseStringUtil.rmSbLastChar(blockIds));
		}
		return ledBlockList;
	}

	/**
	 * 通过LED 显示屏id查询 DockingExtSendData
	 * @param deviceIds
	 * 		显示屏id
	 * @return List<DockingExtSendData>
	 * */
	@Override
	public List<DockingExtSendData> getByDeviceIds(String deviceIds) {
		return dao.getByDeviceIds(deviceIds);
	}

	/**
	 * 在删除部门时
	 * @param deptIds
	 * 		部门ids数组
	 * Note： 判断该部门是否有公告屏数据设置，若有，则抛出提示。
	 * */
	@Override
	public void isDelDept(String[] deptIds) {
		// Gathers the names of every department still referenced by send-data records, then throws
		// one ZKBusinessException listing them, e.g. "HR,Sales"; nothing is thrown when none
		// match.
		String msg ="";
		for(String deptId:deptIds){
			List<DockingExtSendData> dockingExtSendData = dao.getByDeptIds(deptId);
			if(Validator.isNotNull(dockingExtSendData)){
				PersDepartment dept = persDepartmentBiz.get(Integer.parseInt(deptId));
				msg+=dept.getName()+",";
			}
		}
		if(Validator.isNotNull(msg)){
			// Drops the comma that follows the last name.
			msg=msg.substring(0,msg.length()-1);
			throw new ZKBusinessException("500",String.format(PageUtil.i18n("${docking_gapb_deptDelWarn}"),msg));
		}
	}

	/**
	 * 在删除门禁区时
	 * @param accZoneIds
	 * 		门禁区ids数组
	 * Note： 判断该门禁区是否有公告屏数据设置，若有，则抛出提示。	
	 * */
	@Override
	public void isDelAccZone(String[] accZoneIds) {
		String msg ="";
		for(String accZoneId:accZoneIds){
			// Zones are matched through the zoneId field of the records.
			List<DockingExtSendData> dockingExtSendData = findBy("zoneId", Integer.parseInt(accZoneId));
			if(Validator.isNotNull(dockingExtSendData)){
				AccZone accZone = accZoneBiz.get(Integer.parseInt(accZoneId));
				msg+=accZone.getName()+",";
			}
		}
		if(Validator.isNotNull(msg)){
			msg=msg.substring(0,msg.length()-1);
			throw new ZKBusinessException("500",String.format(PageUtil.i18n("${docking_gapb_deptDelWarn}"),msg));
		}
	}
}

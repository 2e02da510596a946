/*
 * Adapts the person, access-control, registration and permission services to the JSON shapes used
 * by a mobile app. Each public method either validates an incoming JSON object and hands a filled
 * bean or arguments to a service, or reads service data and copies chosen fields into new
 * JSONObjects and JSONArrays for the reply. updatePerson is the main write path: it rejects bad or
 * duplicate input, works out which access levels to add or remove, and then calls editPerson once.
 * Read paths cover doors with their live state, door events, real-time events, alarm events and
 * filtered reports. The class keeps no state of its own beyond the injected services;
 * isDockingPermitted reads the current user from the Shiro session.
 */
package com.zk.docking.biz.impl;

import com.zk.acc.biz.IAccAlarmMonitorBiz;
import com.zk.acc.biz.IAccDeviceEventBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccFilterBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.biz.IAccRTMonitorBiz;
import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.biz.api.IAccDoorApiBiz;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccEnumUtil;
import com.zk.acc.util.AccMonitorUtil;
import com.zk.auth.biz.IAuthRolePermissionBiz;
import com.zk.auth.entity.AuthRolePermission;
import com.zk.auth.entity.AuthUser;
import com.zk.base.biz.IBaseRegisterBiz;
import com.zk.base.util.BaseImgEncodeUtil;
import com.zk.base.util.JSONObjectUtil;
import com.zk.bll.bean.DevRTStateBean;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.docking.biz.IDockingAppRestfulBiz;
import com.zk.docking.util.DockingCommonUtil;
import com.zk.docking.util.DockingConstUtil;
import com.zk.docking.util.Page;
import com.zk.pers.bean.PersPersonBean;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;
import com.zk.pers.util.PersPersonUtil;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * App服务接口
 */
@Service
public class DockingAppRestfulBiz implements IDockingAppRestfulBiz {
	
	/**
	 * Injected collaborators; every request is served by delegating to them, so the class holds no
	 * per-request state in fields.
	 */
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;
	@Autowired
	private IPersCardBiz persCardBiz;
	@Autowired
	private IAccFilterBiz accFilterBiz;
	@Autowired
	private IAccDoorApiBiz accDoorApiBiz;
	@Autowired
	private IAccRTMonitorBiz accRTMonitorBiz;
	@Autowired
	private IAccAlarmMonitorBiz accAlarmMonitorBiz;
	@Autowired
	private IAccTransactionBiz accTransactionBiz;
	@Autowired
	private IAccDoorBiz accDoorBiz;
	@Autowired
	private IAccLevelBiz accLevelBiz;
	@Autowired
	private IAccPersonBiz accPersonBiz;
	@Autowired
	private PersPersonInnerInvokeAbstract persPersonInnerInvoke;
	@Autowired
	private IAccDeviceEventBiz accDeviceEventBiz;
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;
	@Autowired
	private IBaseRegisterBiz baseRegisterBiz;
	@Autowired
	private IAuthRolePermissionBiz authRolePermissionBiz;
	
	/**
	 * Passes the person service's own count object straight through, without reshaping it.
	 */
	@Override
	public JSONObject getPersonDataCount() throws Exception {
		// 调用pers获取数据的接口
		return persPersonBiz.dataCount();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public String updatePerson(JSONObject jsonObj) throws Exception {
		
		// Both create and edit need the request body, so a missing object fails before any field
		// is read.
		if(Validator.isNull(jsonObj))
		{
			throw new ZKBusinessException(PageUtil.i18n("${docking_app_jsonObjectNull}"));
		}
		
		// A missing id falls back to a single space rather than an empty string; whether that
		// counts as present for the Validator checks below decides between the edit and create
		// branches.
		String id = jsonObj.has("id") ? jsonObj.getString("id") : " ";
		String pin = jsonObj.has("pin") ? jsonObj.getString("pin") : "";
		String personPwd = jsonObj.has("personPwd") ? jsonObj.getString("personPwd") : "";
		String cardNo = jsonObj.has("cardNo") ? jsonObj.getString("cardNo") : "";
		String supplyCards = "";
		String name = jsonObj.has("name") ? jsonObj.getString("name") : "";
		String lastName = jsonObj.has("lastName") ? jsonObj.getString("lastName") : "";
		String gender = jsonObj.has("gender") ? jsonObj.getString("gender") : "";
		String mobilePhone = jsonObj.has("mobilePhone") ? jsonObj.getString("mobilePhone") : "";
		String birthday = jsonObj.has("birthday") ? jsonObj.getString("birthday") : "";
		String email = jsonObj.has("email") ? jsonObj.getString("email") : "";
		String deptCode = jsonObj.has("deptCode") ? jsonObj.getString("deptCode") : "";
		String deptName = jsonObj.has("deptName") ? jsonObj.getString("deptName") : "";
		// 检验数据
		String validDataStr = PersPersonUtil.checkData(0, pin, name, lastName, null, null, null, null, mobilePhone, email, birthday);
		if(Validator.isNotNull(validDataStr)){
			throw new ZKBusinessException(validDataStr);
		}
		// 验证卡号
		if(Validator.isNotNull(cardNo)){
			String validCardNo = PersPersonUtil.checkCardNo(pin, cardNo);
			if(Validator.isNotNull(validCardNo)){
				throw new ZKBusinessException(validCardNo);
			}
		}
		// 定义参数PersPersonBean 来接收网页传过来的值
		PersPersonBean personBean = new PersPersonBean();
		String photoImg = jsonObj.has("photoImg") ? jsonObj.getString("photoImg") : "";
		// 额外处理 修改 or 添加
		if(Validator.isNotNull(id))
		{
			// 获取辅助卡
			List<PersCard> persCardList = persCardBiz.findBy(new String[]{"person.id","cardType"}, new Object[]{Integer.valueOf(id), Short.valueOf((short)1)});
			if(Validator.isNotNull(persCardList)) 
			{
				StringBuffer sb = new StringBuffer();
				for(PersCard pc : persCardList){
					sb.append(pc.getCardNo() + ",");
				}
				String sbStr = sb.toString();
				// Drops the trailing comma, e.g. cards "11" and "22" build "11,22," and become
				// "11,22".
				supplyCards = sbStr.substring(0, sbStr.length() - 1);
			}
				
			PersPerson persPerson = persPersonBiz.get(Integer.valueOf(id));//持久态
			if(!Validator.isNotNull(persPerson)){
				throw new ZKBusinessException(PageUtil.i18n("${docking_app_personNull}"));
			}
			// 获取人员头像
			if(Validator.isNotNull(persPerson.getPhotoPath())){
				// The stored photo path is relative to the web root, so it is joined to the
				// application's real path with forward slashes turned into the platform separator.
				String photoPath = ApplicationContextUtil.getApplication().getRealPath("") + File.separator + persPerson.getPhotoPath().replace("/", File.separator);
				if(photoPath.indexOf("?t=") != -1)
				{
					// A cache-busting suffix such as "photo.jpg?t=123" is cut back to "photo.jpg"
					// so the file can be found on disk.
					photoPath = photoPath.split("\\?t=")[0];
				}
				File file = new File(photoPath);
				if(file.exists()){
					String imgBase64Str = BaseImgEncodeUtil.encodeBase64(photoPath);
					// When the app sends back the same Base64 image already stored, the photo goes
					// to the bean as an empty string; in every other case the incoming image is
					// passed on.
					if(imgBase64Str.equals(photoImg)){
						personBean.setPersonPhoto("");
					}else{
						personBean.setPersonPhoto(photoImg);
					}
				}else{
					personBean.setPersonPhoto(photoImg);
				}
			}else{
				personBean.setPersonPhoto(photoImg);
			}
			// The password must be unique among persons, but the check runs only when it differs
			// from the person's current password, so resubmitting the unchanged value never fails.
			if(Validator.isNotNull(personPwd) && !personPwd.equals(persPerson.getPersonPwd())){
				if(Validator.isNotNull(persPersonBiz.findBy("personPwd", personPwd))){
					throw new ZKBusinessException(PageUtil.i18n("${docking_app_passwordExist}"));
				}
			}
			if(Validator.isNotNull(cardNo)){
				Set<PersCard> persCardSet = persPerson.getPersCardSet();
				// A card number already held by this person is accepted; only a number owned by
				// someone else is rejected as a duplicate.
				Boolean notOwnCard = true;
				for(PersCard pc : persCardSet){
					if(cardNo.equals(pc.getCardNo())){
						notOwnCard = false;
						break;
					}
				}
				if(notOwnCard && Validator.isNotNull(persCardBiz.findBy("cardNo", cardNo))){
					throw new ZKBusinessException(PageUtil.i18n("${docking_app_cardExist}"));
				}
			}
		}else{
			// On create, pin, password and card number are each checked for uniqueness before
			// anything is saved.
			if(Validator.isNotNull(persPersonBiz.findBy("pin", pin))){
				throw new ZKBusinessException(PageUtil.i18n("${docking_app_pinExist}"));
			}
			if(Validator.isNotNull(personPwd)){
				if(Validator.isNotNull(persPersonBiz.findBy("personPwd", personPwd))){
					throw new ZKBusinessException(PageUtil.i18n("${docking_app_passwordExist}"));
				}
			}
			if(Validator.isNotNull(cardNo)){
				if(Validator.isNotNull(persCardBiz.findBy("cardNo", cardNo))){
					throw new ZKBusinessException(PageUtil.i18n("${docking_app_cardExist}"));
				}
			}
			personBean.setPersonPhoto(photoImg);
		}
		
		
		// 对所属部门的判断
		PersDepartment persDepartment = null;
		if(Validator.isNull(deptCode)){
			// An empty dept code places the person in department id 1; an unknown non-empty code
			// is an error instead of a fallback.
			persDepartment = persDepartmentBiz.get(1);//默认部门
		}else{
			persDepartment = (PersDepartment)persDepartmentBiz.findUniqueByProperty("code", deptCode);//持久态,需要去数据库查询 有则将其赋值，无则为空
			if(Validator.isNull(persDepartment)){
				throw new ZKBusinessException(PageUtil.i18n("${docking_app_deptIsNull}"));
			}
		}
			
		// 所属部门
		personBean.setDeptId(persDepartment.getId());
		// pin
		personBean.setPin(pin);
		// name
		personBean.setName(name);
		// lastName
		if(!"zh_CN".equalsIgnoreCase(EnvironmentUtil.getInstallLanguage())) {
			personBean.setLastName(lastName);
		}
		// gender
		personBean.setGender(gender);
		// mobilePhone
		personBean.setMobilePhone(mobilePhone);
		// personPwd
		personBean.setPersonPwd(personPwd);
		// email
		personBean.setEmail(email);
		try {	// birthdayStr
			// Setting the birthday string can throw on an unparsable date; that is turned into a
			// localized business error.
			personBean.setBirthdayStr(birthday);
		} catch (Exception e) {
			throw new ZKBusinessException(PageUtil.i18n("${docking_app_dateError}"));
		}
		
		
		// 判断权限组
		
		JSONArray accLevelArray = jsonObj.getJSONArray("accLevels");
		String addAccLevelIds = "";
		String delAccLevelIds = "";
		// 获取人员当前的权限组
		List<AccLevel> accLevelList = accPersonBiz.getLevelByPersonPin(pin);
		List<Integer> accLevelIdList = new ArrayList<>();
		for(int k = 0; k < accLevelList.size(); k++){
			accLevelIdList.add(accLevelList.get(k).getId());
		}

		
		if(accLevelArray.length()>0){
			for(int i = 0; i < accLevelArray.length(); i++){
				JSONObject accLevelObject = accLevelArray.getJSONObject(i);
				int accLevelId = accLevelObject.getInt("accLevelId");
				String selected = accLevelObject.getString("selected");
				if(accLevelList.size()>0){
					// Only changes are collected: e.g. current levels {3,5} and input
					// [{3,false},{5,true},{7,true}] give additions "7" and removals "3"; level 5
					// is left untouched.
					if(!accLevelIdList.contains(accLevelId) && selected.equals("true")){
						addAccLevelIds+=accLevelId+",";
					}else if(accLevelIdList.contains(accLevelId) && selected.equals("false")){
						delAccLevelIds+=accLevelId+",";
					}
				}else{
					if(selected.equals("true")){
						addAccLevelIds+=accLevelId+",";
					}
				}
				
			}
		}

		
		// Removes the trailing comma from each id list, e.g. "7,9," becomes "7,9"; empty lists
		// stay empty.
		if(StringUtils.isNotBlank(addAccLevelIds)){
			addAccLevelIds = addAccLevelIds.substring(0,addAccLevelIds.length()-1);
		}	
		
		if(StringUtils.isNotBlank(delAccLevelIds)){
			delAccLevelIds = delAccLevelIds.substring(0,delAccLevelIds.length()-1);
		}
		
		personBean.setPin(pin);
		// Every person saved through this path gets privilege "0" and no super authority for
		// access control or the other superuser flag.
		personBean.setAccPrivilege("0");//普通用户
		personBean.setAccSuperAuth("0");
		personBean.setEleSuperAuth("0");
		personBean.setAccAddAccLevelIds(addAccLevelIds);
		personBean.setAccDelAccLevelIds(delAccLevelIds);
		personBean.setCardNo(cardNo);
		personBean.setSupplyCards(supplyCards);
		// 根据参数判断是否为edit页面
		if(Validator.isNotNull(id)){
			// The editPage flag tells editPerson that this is an update of an existing person
			// rather than a new one.
			personBean.getParamMap().put("editPage", true);
		}
		
		// 保存
		persPersonBiz.editPerson(personBean); 
		
		return  DockingConstUtil.SUCCESS;
	}
	
	@Override
	public List<Object> filterDoorOrAuxInOutByUser(Class<?> entityClass) throws Exception {
		// The Class argument is not read; the user-filtered list is always requested for AccDoor.
		return accFilterBiz.filterDoorOrAuxInOutByUser(AccDoor.class);
	}
	
	@Override
	public JSONArray filterDoorOrAuxInOutByUser(String doorName,int pageNo,int pageSize) throws Exception {
		
		JSONArray jsonArray = new JSONArray();
		
		// Door list is filtered by name substring first and then paged, so pageNo and pageSize
		// count only matching doors.
		List<Object> doorList = this.filterDoorOrAuxInOutByUser(AccDoor.class);
		List<Object> nameDoorList = new ArrayList<>();
		for (Object door : doorList) {
			if(StringUtils.isBlank(doorName) || ((AccDoor) door).getName().contains(doorName)) {
				nameDoorList.add(door);
			}
		}
		
		Page page = new Page(pageNo, pageSize, nameDoorList);
		List<AccDoor> pageList = (List<AccDoor>) page.getResult();
		
		// 获取门状态
		JSONObject statusJson = accRTMonitorBiz.getDevStateData(String.valueOf(System.currentTimeMillis()));
		JSONArray statusArray = statusJson.getJSONArray("doorStates");
		
		if(StringUtils.isNotBlank(doorName)) {
			for (AccDoor door : pageList) {
				
				if(door.getName().contains(doorName)) {
					JSONObject doorJson = new JSONObject();
					doorJson.put("id", door.getId());
					doorJson.put("doorName", door.getName());
					// 判断是否支持门磁状态
					short alarmLevel=accDeviceOptionBiz.isSupportFun(door.getDevice().getSn(), "~RelayStateFunOn")?AccConstUtil.ENABLE:AccConstUtil.DISABLE;
					// 获取实时监控信息
					DevRTStateBean devRTStateBean = AccMonitorUtil.getDevRTStateBeanBySn(door.getDevice().getSn());
					// The device's alarm string holds one comma-separated value per door, indexed
					// by door number, e.g. "0,1,0,0" with doorNo 2 gives 1; with no alarm string
					// the value is 0.
					int alarm = Integer.parseInt(Validator.isNotNull(devRTStateBean.getAlarm()) ? devRTStateBean.getAlarm().split(",")[door.getDoorNo() - 1] : "0");
					// 告警状态
					int count = 0;
					doorJson.put("devName", door.getDevice().getAlias());
					// 门状态，0：正常 1：告警 2：禁用 3：离线
					Boolean isEnabled = false;
					// A matching "disabled" or "offline" state sets status 2 or 3; any other
					// matching image marks the door as enabled. With no matching entry, no
					// doorAlarmStatus key is written.
					for (int i = 0; i < statusArray.length(); i++) {
						JSONObject ob = (JSONObject) statusArray.get(i);
						String doorId = ob.getString("id");
						if(doorId.equals(door.getId().toString())){
							if("disabled".equals(ob.getString("image"))) {
								doorJson.put("doorAlarmStatus", 2);
							}else if("offline".equals(ob.getString("image"))){
								doorJson.put("doorAlarmStatus", 3);
							}else {
								isEnabled = true;
							}
						}
					}
					if(isEnabled) {
						// For an enabled door the status is 0 when getAlarmType returns 0 and 1
						// otherwise; alarmCount is 1 only in the alarming case.
						if (0 == AccEnumUtil.Alarm.getAlarmType(alarmLevel, alarm)) {
							doorJson.put("doorAlarmStatus", 0);
						}else{
							doorJson.put("doorAlarmStatus", 1);
							count=1;
						}
					}
					doorJson.put("alarmCount", count);
					
					jsonArray.put(doorJson);
				}
			}
		} else {
			// Builds the same per-door JSON as the branch above, for every door on the page.
			for (AccDoor door : pageList) {
				JSONObject doorJson = new JSONObject();
				doorJson.put("id", door.getId());
				doorJson.put("doorName", door.getName());
				// 判断是否支持门磁状态
				short alarmLevel=accDeviceOptionBiz.isSupportFun(door.getDevice().getSn(), "~RelayStateFunOn")?AccConstUtil.ENABLE:AccConstUtil.DISABLE;
				// 获取实时监控信息
				DevRTStateBean devRTStateBean = AccMonitorUtil.getDevRTStateBeanBySn(door.getDevice().getSn());
				int alarm = Integer.parseInt(Validator.isNotNull(devRTStateBean.getAlarm()) ? devRTStateBean.getAlarm().split(",")[door.getDoorNo() - 1] : "0");
				// 告警状态--根据devRTStateBean判断状态
				int count = 0;
				doorJson.put("devName", door.getDevice().getAlias());
				// 门状态，0：正常 1：告警 2：禁用 3：离线
				Boolean isEnabled = false;
				for (int i = 0; i < statusArray.length(); i++) {
					JSONObject ob = (JSONObject) statusArray.get(i);
					String doorId = ob.getString("id");
					if(doorId.equals(door.getId().toString())){
						if("disabled".equals(ob.getString("image"))) {
							doorJson.put("doorAlarmStatus", 2);
						}else if("offline".equals(ob.getString("image"))){
							doorJson.put("doorAlarmStatus", 3);
						}else {
							isEnabled = true;
						}
					}
				}
				if(isEnabled) {
					if (0 == AccEnumUtil.Alarm.getAlarmType(alarmLevel, alarm)) {
						doorJson.put("doorAlarmStatus", 0);
					}else{
						doorJson.put("doorAlarmStatus", 1);
						count=1;
					}
				}
				doorJson.put("alarmCount", count);
				
				jsonArray.put(doorJson);
			}
		}
		return jsonArray;
	}
	
	@Override
	public String operateDoor(String doorId, String type, String interval) throws Exception {
		// Passes the door id last, matching the argument order that the monitor service's
		// operateDoor expects.
		return accRTMonitorBiz.operateDoor(type, interval, doorId);
	}

	@Override
	public JSONArray getDoorData(int doorId, int pageNo, int pageSize) throws Exception {
		JSONArray jsonArray = new JSONArray();
		// The current time is formatted and parsed back, which drops anything finer than the long
		// date format before it is passed to the event query.
		Timestamp eventTime = Timestamp.valueOf(EnvironmentUtil.fmtLongDate(new Date()));
		List<AccTransaction> doorEventList = accTransactionBiz.getDoorEventByDoorId(doorId, eventTime, pageNo, pageSize);
		for (AccTransaction accTransaction : doorEventList) {
			JSONObject retJson = new JSONObject();
			retJson.put("id", accTransaction.getId());
			retJson.put("eventTime", EnvironmentUtil.fmtLongDate(accTransaction.getEventTime()));
			retJson.put("areaName", accTransaction.getAreaName());
			retJson.put("devAlias", accTransaction.getDevAlias());
			retJson.put("eventPointName", accTransaction.getEventPointName());
			retJson.put("eventName", accTransaction.getEventName());
			retJson.put("cardNo", accTransaction.getCardNo());
			
			String name = "";
			// The name part appears only when a first or last name exists, e.g. pin "1001", name
			// "Ann", last name "Lee" gives "1001(Ann Lee)"; under language pack 1 the last name is
			// left out.
			if(Validator.isNotNull(accTransaction.getName())||Validator.isNotNull(accTransaction.getLastName())){
				name = (StringUtils.defaultString(accTransaction.getName())+ ((LicenseCheckUtil.getLanguagePack() == 1) ? "" : (" "+StringUtils.defaultString(accTransaction.getLastName())))).trim(); 
				name = "("+ name +")";
			}
			retJson.put("personName", StringUtils.defaultString(accTransaction.getPin()) + name);
			retJson.put("readerName", accTransaction.getReaderName());
			retJson.put("verifyModeName", accTransaction.getVerifyModeName());
			retJson.put("pin", accTransaction.getPin());
			// 判断事件的状态
			short eventLevel = accDeviceEventBiz.getDefaultEventTypeById(accTransaction.getEventNo().shortValue());
			retJson.put("status", eventLevel==0?"normal":eventLevel==1?"warning":"alarm");
			jsonArray.put(retJson);
		}
		
		return jsonArray;
	}

	@Override
	public JSONArray getRTMonitorData(String clientId, String userImage, AuthUser authUser) throws Exception {
		JSONArray jsonArray = new JSONArray();
		// 获取实时监控信息
		JSONObject dataJson = accRTMonitorBiz.getEventData(clientId,userImage,authUser);
		// Each row's data array is positional; columns 0 to 8 and 12 are copied under fixed keys,
		// while status comes from the row's userdata object.
		JSONArray dataJsonArr = dataJson.getJSONArray("rows");
		if(dataJsonArr.length()>0) {
			for(int i=0;i<dataJsonArr.length();i++) {
				JSONObject jsonObj = dataJsonArr.getJSONObject(i);
				JSONArray dataArr = jsonObj.getJSONArray("data");
				
				JSONObject retJson = new JSONObject();
				retJson.put("eventTime", dataArr.getString(0));
				retJson.put("areaName", dataArr.getString(1));
				retJson.put("devAlias", dataArr.getString(2));
				retJson.put("eventPointName", dataArr.getString(3));
				retJson.put("eventName", dataArr.getString(4));
				retJson.put("cardNo", dataArr.getString(5));
				retJson.put("personName", dataArr.getString(6));
				retJson.put("readerName", dataArr.getString(7));
				retJson.put("verifyModeName", dataArr.getString(8));
				JSONObject userdataObj = jsonObj.getJSONObject("userdata");
				retJson.put("status", userdataObj.getString("status"));
				retJson.put("pin", dataArr.getString(12));
				jsonArray.put(retJson);
			}
		}
		return jsonArray;
	}

	@Override
	public JSONArray getAlarmEventData(String clientId, String userImage, AuthUser authUser, String eventNos) throws Exception {
		JSONArray jsonArray = new JSONArray();

		// 获取实时警情信息
		JSONObject dataJson = accAlarmMonitorBiz.getEventData(clientId,userImage,authUser);
				
		JSONArray dataJsonArr = dataJson.getJSONArray("rows");
		
		// 未指定事件编号时不过滤
		List<String> eventNoList = null;
        // A comma list such as "5,6" keeps only rows whose data column 11 equals "5" or "6"; a
        // blank value keeps all rows.
        if (StringUtils.isNotBlank(eventNos)) {
        	eventNoList = Arrays.asList(eventNos.split(","));
        }
        
		if(dataJsonArr.length()>0) {
			for(int i=0;i<dataJsonArr.length();i++) {
				JSONObject jsonObj = dataJsonArr.getJSONObject(i);
				JSONArray dataArr = jsonObj.getJSONArray("data");
                if (eventNoList == null || eventNoList.contains(dataArr.getString(11))) {
					JSONObject retJson = new JSONObject();
					// The row id is returned as uniqueKey so the app can refer to the alarm later,
					// for example in ackAlarm.
					retJson.put("uniqueKey", jsonObj.getString("id"));
					retJson.put("eventTime", dataArr.getString(1));
					retJson.put("areaName", dataArr.getString(7));
					retJson.put("devAlias", dataArr.getString(2));
					retJson.put("eventPointName", dataArr.getString(3));// 门名称
					retJson.put("eventName", dataArr.getString(4));
					retJson.put("cardNo", dataArr.getString(8));
					retJson.put("personName", dataArr.getString(13));
					retJson.put("personPin", dataArr.getString(12));
					retJson.put("readerName", dataArr.getString(9));
					retJson.put("verifyModeName", dataArr.getString(10));// 验证方式
					jsonArray.put(retJson);
                }
			}
		}
		return jsonArray;
	}
	
	@Override
	public void ackAlarm(String alarmIds) {
		// The alarm id string is passed through as given; its format is whatever the alarm monitor
		// service accepts.
		accAlarmMonitorBiz.ackAlarm(alarmIds);
	}
	




	@Override
	public JSONArray getReportByfilterParams(Timestamp startTime,Timestamp endTime, String doorName, int pageNo, int pageSize) throws Exception {
		JSONArray retJsonArr = new JSONArray();
		// Time window, door name and paging are all applied by the transaction service; this
		// method only reshapes the returned page.
		List<AccTransaction> pageList = accTransactionBiz.getReportByfilterParams(startTime,endTime, doorName, pageNo, pageSize);
        if (pageList.size() > 0) {
           for (AccTransaction accTransaction : pageList) {
               JSONObject retJson = new JSONObject();
               retJson.put("id", accTransaction.getId());
               retJson.put("eventTime", EnvironmentUtil.fmtLongDate(accTransaction.getEventTime()));
               retJson.put("areaName", accTransaction.getAreaName());
               retJson.put("devAlias", accTransaction.getDevAlias());
               retJson.put("eventPointName", accTransaction.getEventPointName());
               retJson.put("eventName", accTransaction.getEventName());
               retJson.put("cardNo", accTransaction.getCardNo());
               
               String name = "";
               if(Validator.isNotNull(accTransaction.getName())||Validator.isNotNull(accTransaction.getLastName())){
            	   name = (StringUtils.defaultString(accTransaction.getName())+ ((LicenseCheckUtil.getLanguagePack() == 1) ? "" : (" "+StringUtils.defaultString(accTransaction.getLastName())))).trim(); 
            	   name = "("+ name +")";
               }
               // 需要传递name 给前端--
               retJson.put("personName", StringUtils.defaultString(accTransaction.getPin()) + name);
               retJson.put("readerName", accTransaction.getReaderName());
               retJson.put("pin", accTransaction.getPin());
               // 验证方式
               retJson.put("verifyModeName", accTransaction.getVerifyModeName());
               short eventLevel = accDeviceEventBiz.getDefaultEventTypeById(accTransaction.getEventNo().shortValue());
               // Same event-level mapping as getDoorData: 0 normal, 1 warning, else alarm.
               retJson.put("status", eventLevel==0?"normal":eventLevel==1?"warning":"alarm");
               retJsonArr.put(retJson);
           }
     }
		return retJsonArr;
	}

	@Override
	public JSONObject appVersionDetection(JSONObject jsonObj) throws Exception {
		if(Validator.isNull(jsonObj))
		{
			throw new ZKBusinessException(PageUtil.i18n("${docking_app_jsonObjectNull}"));
		}
		
		JSONObject retJson = new JSONObject();
		boolean versionAdopt = false;
		//接收参数appVersion，不能为空。
		String appVersion = DockingCommonUtil.getValueByKey(jsonObj,"appVersion","${docking_app_versionNotNull}");
		Properties appConfig = PropertiesUtil.getProperties();
		String systemVersion = appConfig.getProperty("app.systemVersion");
		// app.systemVersion is a comma-separated list; the app passes only on an exact match with
		// one entry, e.g. "2.1" matches "2.0,2.1" but "2.1.0" does not.
		String[] systemVersions = systemVersion.split(",");
		for (String apps : systemVersions) {
			if(apps.equals(appVersion)){
				versionAdopt = true;
				break;
			}
		}
		// A version mismatch is not thrown: it is reported as ret ERROR with a localized message.
		if(versionAdopt) {
			retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.SUCCESS);
            retJson = JSONObjectUtil.setToJson(retJson, "data", PageUtil.i18n("${docking_app_opSucceed}"));
		}else {
			retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", PageUtil.i18n("${docking_app_versionNotMatch}"));
		}		
		return retJson;
	}
	
	@Override
	public JSONObject appBinding(JSONObject jsonObj) throws Exception {
		if(Validator.isNull(jsonObj))
		{
			throw new ZKBusinessException(PageUtil.i18n("${docking_app_jsonObjectNull}"));
		}
		
		//接收参数registrationCode，不能为空。
		String registrationCode = DockingCommonUtil.getValueByKey(jsonObj, "registrationCode", PageUtil.i18n("${docking_app_codeNotNull}"));
		
		//clientName，不能为空。
		String clientName = DockingCommonUtil.getValueByKey(jsonObj, "clientName", PageUtil.i18n("${docking_app_clientNameNotNull}"));
		
		//registrationKey，不能为空。
		String registrationKey = DockingCommonUtil.getValueByKey(jsonObj, "registrationKey", PageUtil.i18n("${docking_app_clientSideNotNull}"));
		
		// The register service returns a code: 511 and 514 are turned into localized errors, and
		// any other value is reported as success.
		int ret = baseRegisterBiz.appBinding(registrationCode, registrationKey, clientName);
		
		if(ret == 511) {
			throw new ZKBusinessException(PageUtil.i18n("${base_no_registration}"));
		}
		if(ret == 514) {
			throw new ZKBusinessException(PageUtil.i18n("${base_other_registered}"));
		}
		
		JSONObject retJson = new JSONObject();
		
		retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.SUCCESS);
        retJson = JSONObjectUtil.setToJson(retJson, "data", PageUtil.i18n("${docking_app_opSucceed}"));
		
        return retJson;
	}

	@Override
	public boolean isDockingPermitted(String authStr) {
		// Needs an authenticated Shiro session holding the "user" attribute; the current user is
		// read from there, not passed in.
		AuthUser user = (AuthUser)SecurityUtils.getSubject().getSession().getAttribute("user");
		// 判断用户权限
		StringBuffer permittedHQL = new StringBuffer(
				"select arp from AuthRolePermission arp join arp.authRole ar join ar.authGroupSet ags join ags.authUserSet aus where aus.id = " + user.getId()
				);
		// The permission string is bound as the query parameter, matched against role permissions
		// reached through the user's groups and roles.
		permittedHQL.append("  and arp.actions = ?");
		List<AuthRolePermission> authRolePermissionList = authRolePermissionBiz.find(permittedHQL.toString(), new Object[]{authStr});
		// Superusers pass without any matching permission; everyone else needs at least one
		// matching row.
		if(user.getIsSuperuser() || Validator.isNotNull(authRolePermissionList)){
			return true;
		}
		return false;
	}
}

/*
 * Bridges an external docking API to the internal personnel and access-control services by turning
 * API value objects into entities and back. Most write methods return an int status from
 * DockingConstUtil, with 0 meaning success, while read methods wrap a single entity or one page of
 * entities into API objects. addPerson funnels into updatePerson, which uses checkCardNo and
 * checkPwd to set an exception flag on the person bean and works out which access levels to keep,
 * drop and add before editPerson persists everything. Door, reader, device and transaction queries
 * pass straight through to their services, and the two real-time methods parse JSON returned by
 * the monitor service.
 */
package com.zk.docking.biz.impl;

import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccRTMonitorBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccTransaction;
import com.zk.auth.entity.AuthUser;
import com.zk.base.util.BaseStringUtil;
import com.zk.common.dao.generic.support.Page;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.BeanUtils;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.docking.api.vo.ApiAccLevel;
import com.zk.docking.api.vo.ApiCard;
import com.zk.docking.api.vo.ApiDepartment;
import com.zk.docking.api.vo.ApiDevice;
import com.zk.docking.api.vo.ApiDoor;
import com.zk.docking.api.vo.ApiDoorState;
import com.zk.docking.api.vo.ApiPerson;
import com.zk.docking.api.vo.ApiReader;
import com.zk.docking.api.vo.ApiTransaction;
import com.zk.docking.biz.IDockingApiBiz;
import com.zk.docking.util.DockingConstUtil;
import com.zk.pers.bean.PersPersonBean;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.util.PersPersonUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 对接API实例
 *
 */
@Service
public class DockingApiBiz implements IDockingApiBiz {

	/** 人员业务对象 */
	@Autowired
	private IPersPersonBiz persPersonBiz;

	/** 权限组业务对象 */
	@Autowired
    private IAccLevelBiz accLevelBiz;
	/** 部门业务对象 */
	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;
	/** 卡维护业务对象 */
	@Autowired
	private IPersCardBiz persCardBiz;
	/** 设备业务对象 */
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
   /** 门业务对象 */
    @Autowired
    private IAccDoorBiz accDoorBiz;
    /** 门实时监控业务对象 */
    @Autowired
    private IAccRTMonitorBiz accRTMonitorBiz;
    
    /** 门禁读卡器业务类 */
    @Autowired
    private IAccReaderBiz accReaderBiz;
    
    /** 门禁事件记录业务类 */
    @Autowired
    private IAccTransactionBiz accTransactionBiz;
	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#updatePerson(com.zk.docking.api.vo.ApiPerson)
	 */
	@Override
	public int updatePerson(ApiPerson person) {
		// Creates or edits a person depending on whether the pin already exists. Any exception,
		// including a NumberFormatException from card parsing, is rethrown as a
		// ZKBusinessException without its cause.
		try {
			PersPersonBean personBean = new PersPersonBean();
			BeanUtils.copyProperties(personBean, person);
			// The flag starts at 0. checkCardNo sets it to 1 when a card belongs to another pin,
			// and checkPwd sets it to 2 on a repeated or duress password. Each later check runs
			// only while the flag is still 0, so the first conflict found is kept, and the bean is
			// still saved with that flag.
			personBean.setExceptionFlag((short) 0);
			personBean.setBirthdayStr(person.getBirthday());
			personBean.setIsForm("API");
			List<Integer> updateLevelIds = null;
			// Keys and values are both the requested level id as a string. For example, "3,5,5"
			// gives {"3","5"}, because duplicate ids collapse.
			Map<String, String> levelIdMaps = new HashMap<String, String>();
			if (StringUtils.isNotBlank(person.getAccLevelIds())) {
				updateLevelIds = BaseStringUtil.stringToList(person
						.getAccLevelIds());
				for (Integer id : updateLevelIds) {
					levelIdMaps.put(id.toString(), id.toString());
				}
			}
			// Each buffer collects ids followed by commas, and rmSbLastChar strips the trailing
			// comma before the value is set on the bean.
			StringBuffer originAccLevel = new StringBuffer();
			StringBuffer delAccLevel = new StringBuffer();
			StringBuffer addAccLevel = new StringBuffer();
			// 检查是否存在pin
			PersPerson persPerson = persPersonBiz.getPersonByPin(personBean.getPin());
			if (null != persPerson) {
				String cardNo = personBean.getCardNo();
				if (personBean.getExceptionFlag().shortValue() == 0
						&& Validator.isNotNull(cardNo)) {
					this.checkCardNo(personBean, cardNo);
				}
				if (personBean.getExceptionFlag().shortValue() == 0
						&& Validator.isNotNull(personBean.getSupplyCards())) {
					this.checkCardNo(personBean, personBean.getSupplyCards());
				}
				if (personBean.getExceptionFlag().shortValue() == 0
						&& StringUtils.isNotBlank(personBean.getPersonPwd())) {
					this.checkPwd(persPerson.getId().toString(), personBean);
				}
				personBean.addToMap("editPage", "true");
				// Traced example: the person holds levels 3 and 7 and the request is "3,5". Then
				// origin becomes "3,7", delete becomes "7", and the map still holds 3 and 5, so
				// every requested id ends up in the add list.
				List<AccLevel> accLevels = accLevelBiz
						.getLevelByPersonId(persPerson.getId().toString());
				for (AccLevel accLevel : accLevels) {
					originAccLevel.append(accLevel.getId() + ",");
					if (!levelIdMaps.containsKey(accLevel.getId().toString())) {
						delAccLevel.append(accLevel.getId() + ",");
						levelIdMaps.remove(accLevel.getId().toString());
					}
				}
			} else {
				String cardNo = personBean.getCardNo();
				if (personBean.getExceptionFlag().shortValue() == 0
						&& Validator.isNotNull(cardNo)) {
					// For a new person the main card is compared by its exact string, not
					// normalised through checkCardNo. Any existing card with that number makes the
					// method return CART_HASUSE before anything is saved.
					PersCard tempPersCard = persCardBiz.findUniqueBy(
							"cardNo", cardNo);
					if (tempPersCard != null) {
					    return DockingConstUtil.CART_HASUSE;
					}
				}
				if (personBean.getExceptionFlag().shortValue() == 0
						&& Validator.isNotNull(personBean.getSupplyCards())) {
					this.checkCardNo(personBean, personBean.getSupplyCards());
				}
				if (personBean.getExceptionFlag().shortValue() == 0
						&& StringUtils.isNotBlank(personBean.getPersonPwd())) {
					this.checkPwd("", personBean);
				}
			}
			// The valid-time marker is set only when both start and end time are present; if
			// either is missing, nothing is added.
			if (!Validator.isNotNull(personBean.getAccStartTime())
					|| !Validator.isNotNull(personBean.getAccEndTime())) {

			} else {
				personBean.addToMap("accPerson#isSetValidTime", true);
			}
			// 原始权限组
			personBean.setAccOriginAccLevelIds(BaseStringUtil
					.rmSbLastChar(originAccLevel));
			// 删除权限组
			personBean.setAccDelAccLevelIds(BaseStringUtil
					.rmSbLastChar(delAccLevel));
			// 增加权限组
			if (!levelIdMaps.isEmpty()) {
				for (String id : levelIdMaps.keySet()) {
					addAccLevel.append(id + ",");
				}
			}
			personBean.setAccAddAccLevelIds(BaseStringUtil
					.rmSbLastChar(addAccLevel));
			// editPerson receives the bean for both new and existing persons. The editPage entry
			// in the map is the only marker added solely for existing ones.
			persPersonBiz.editPerson(personBean);
		} catch (Exception e) {
			throw new ZKBusinessException();
		}
		// Returns 0 whenever editPerson completes, even if the exception flag was set to 1 or 2.
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#getAccLevelById(java.lang.Integer)
	 */
	@Override
	public ApiAccLevel getAccLevelById(Integer id) {
		AccLevel level=accLevelBiz.get(id);
		return ApiAccLevel.createAccLevel(level);
	}


	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#getAccLevelByName(java.lang.String)
	 */
	@Override
	public ApiAccLevel getAccLevelByName(String name) {
		AccLevel level=accLevelBiz.getLevelByName(name);
		return ApiAccLevel.createAccLevel(level);
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#updateDpartement(com.zk.docking.api.vo.ApiDepartment)
	 */
    @Override
    public int updateDpartement(ApiDepartment department) {
        // Code and name are both required, otherwise CODEORNAME_ISNULL is returned. The code
        // decides between updating an existing department and creating a new one.
        String deptCode = department.getCode();
        String deptName = department.getName();
        if (!Validator.isNull(deptCode) && !Validator.isNull(deptName)) {
			PersDepartment parentDepartment = null;
			// Without a parent code, parentDepartment stays null. On update this also clears any
			// existing parent.
			if(Validator.isNotNull(department.getParentCode())){
				parentDepartment = persDepartmentBiz
						.getPersDepartmentByCode(department.getParentCode());
			}
			PersDepartment persDepartment = persDepartmentBiz
					.getPersDepartmentByCode(department.getCode());
			
			// Departments sharing the requested name are looked up once and used by both branches
			// to enforce unique names.
			List<PersDepartment> persDepartmentList=persDepartmentBiz.findBy("name", deptName);
			if (Validator.isNotNull(persDepartment)) {
				
				//对于修改的判断
				for(PersDepartment persDept:persDepartmentList){
					// When editing, the same name on any department other than this one rejects
					// the change with DEPT_NAME_EXIST.
					if(!persDept.getId().toString().equals(persDepartment.getId().toString())){
						return DockingConstUtil.DEPT_NAME_EXIST;
					}
				}
				// 名称结构覆盖
				persDepartment.setName(deptName);
				if (!Validator.isNull(parentDepartment)) {
					// A department may not be its own direct parent.
					if (parentDepartment.getId().equals(persDepartment.getId())) {
						return DockingConstUtil.DEPT_SELFNOT_PARENT;
					}
				}
				persDepartment.setParentDept(parentDepartment);
			} else {
				// 名称结构新增
				persDepartment = new PersDepartment();
				persDepartment.setCode(deptCode);
				//对于新增的判断,编号和名称都不允许重复
				if(Validator.isNotNull(persDepartmentList) && persDepartmentList.size()>0){
					return DockingConstUtil.DEPT_NAME_EXIST;
				}
				persDepartment.setName(deptName);
				persDepartment.setParentDept(parentDepartment);
				persDepartment.setCreateTime(new java.sql.Timestamp(new Date().getTime()));
				persDepartment.setCreateOperator(DockingConstUtil.CREATE_OPERATOR);
			}
			// Update time and sort number are written in both branches. merge then inserts or
			// updates the entity.
			persDepartment.setUpdateTime(new java.sql.Timestamp(new Date().getTime()));
			persDepartment.setSortNo(department.getSortNo());
			persDepartmentBiz.merge(persDepartment);
        } else {
        	//参数错误
            return DockingConstUtil.CODEORNAME_ISNULL;
        }
        return 0;
    }

    /* (non-Javadoc)
     * @see com.zk.docking.biz.IDockingApiBiz#deleteDepartByCode(java.lang.String)
     */
    @Override
    public int deleteDepartByCode(String code) {
    	// Deletion is allowed only if the department exists and isDelDept approves it. The id
    	// string is split on commas only to fit the array parameter of delById.
    	PersDepartment dept  = persDepartmentBiz.findUniqueBy("code", code);
    	if (dept != null) {
    		if (this.isDelDept(dept.getId().toString())) {
    			persDepartmentBiz.delById(dept.getId().toString().split(","));
    		}else{
    			//部门不可删除
    			return DockingConstUtil.DEPT_DELETE_FAILED;
    		}
        } else {
        	//部门不存在
            return DockingConstUtil.DEPTCODE_NOTEXIST;
        }
        return 0;
    }
    // 检查密码重复 或 胁迫密码
	private void checkPwd(String id, PersPersonBean personBean) {
		// With a person id the count uses that person id and the password; otherwise it counts
		// every person holding the password. Either match sets flag 2.
		if (Validator.isNotNull(id)) {
			Integer personPwdCount = persPersonBiz.getCountByPersonIdAndPwd(
					id, personBean.getPersonPwd());
			if (personPwdCount > 0) { // 密码重复
				personBean.setExceptionFlag((short) 2);
			}
		} else {
			Integer personPwdCount = persPersonBiz
					.getCountByPersonPwd(personBean.getPersonPwd());
			if (personPwdCount > 0) { // 密码重复
				personBean.setExceptionFlag((short) 2);
			}
		}
		// Whatever the count result, a password on the duress list also sets flag 2.
		List<String> forcePwds = persPersonBiz.getForcePwdList();
		// 胁迫密码
		if (forcePwds != null && forcePwds.contains(personBean.getPersonPwd())) {
			personBean.setExceptionFlag((short) 2);
		}
	}
	
	private void checkCardNo(PersPersonBean personBean, String cardNos) {
		// When the pers.cardHex property is "1", card numbers are read as hexadecimal; otherwise
		// they are read as decimal.
		String cardhex = PropertiesUtil.getValue("pers.cardHex");
		List<String> cardList = BaseStringUtil.strToList(cardNos);
		for (String cardNo : cardList) {
			// Round-tripping through BigInteger normalises the number. Hex "00AB" becomes "ab" and
			// decimal "0123" becomes "123", so stored numbers are matched in that form. A
			// malformed number throws.
			if (Validator.isNotNull(cardNo) && cardhex.equals("1")) {// 卡号16进制转换
				cardNo = new BigInteger(cardNo, 16).toString(16);
			} else {
				cardNo = new BigInteger(cardNo).toString();
			}
			String personPin = personBean.getPin();
			// A null pin is treated as empty, so a card owned by any person with a non-empty pin
			// counts as a conflict.
			if (personPin == null) {
				personPin = "";
			}
			if (StringUtils.isNotBlank(cardNo)) {
				List<PersCard> tempPersCardList = persCardBiz.findBy("cardNo",cardNo);
				if (tempPersCardList != null) {
					// The break leaves only the inner loop, so the remaining card numbers in the
					// list are still checked.
					for (PersCard tempPersCard : tempPersCardList) {
						if (!tempPersCard.getPerson().getPin()
								.equals(personPin)) {
							personBean.setExceptionFlag((short) 1);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 判断部门是否可删除
	 * 
	 * @param deptId
	 *            部门ID
	 * @return 是否可删除
	 */
	private boolean isDelDept(String deptId) {
		// The service must answer with "ret" equal to "ok". A missing key defaults to "500", which
		// counts as not deletable.
		Map<String, String> retMap = persDepartmentBiz.isMayDel(deptId
				.split(","));
		String ret = retMap.containsKey("ret") ? retMap.get("ret") : "500";
		if (!ret.equals("ok")) {
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#getDepartByCode(java.lang.String)
	 */
	@Override
	public ApiDepartment getDepartByCode(String code) {
		PersDepartment persDepartment=persDepartmentBiz.getPersDepartmentByCode(code);
		return ApiDepartment.createDepartment(persDepartment);
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#getAccLevelById(java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<ApiAccLevel> getAccLevelById(Integer pageNo, Integer pageSize) {

	// Converts one page of access levels. A null page result gives an empty list.
	List<ApiAccLevel> apiAccLevels=new ArrayList();
	Page page = accLevelBiz.pagedQuery(pageNo, pageSize);
		Object  object = page.getResult();
		if(null != object){
			List<AccLevel>list=(List<AccLevel>) object;
			for (AccLevel accLevel : list) {
				apiAccLevels.add(ApiAccLevel.createAccLevel(accLevel));
			}
		}
		
		return apiAccLevels;
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#updatePersonMainCard(com.zk.docking.api.vo.ApiCard)
	 */
	@Override
	public void updatePersonMainCard(ApiCard card) {
		// Rejects an unknown pin with an exception instead of a status code.
		PersPerson person=persPersonBiz.getPersonByPin(card.getPin());
		List<String> supplyCardList=new ArrayList<String>();
		//人员不存在
		if(person==null){
			throw new ZKBusinessException(PageUtil.i18n("${docking_app_personNull}"));
		}
		//获得原有的附属卡
		supplyCardList=persCardBiz.getsupplyCardNoByPin(person.getPin());
		//更新主卡
		if("0".equals(card.getCardType())){
			// Type "0" replaces the main card and passes the existing supplementary cards back
			// joined by commas, for example ["111","222"] becomes "111,222".
			persCardBiz.updatePersonCardInfo(person, card.getCardNo(), BaseStringUtil.join(supplyCardList, ","));
		}
		else if("1".equals(card.getCardType())){
			// Type "1" appends a supplementary card, which requires an existing main card. That
			// card (type 0) is looked up so it can be passed through unchanged.
			boolean hasMainCard=persCardBiz.hasMainCardNo(person.getPin());
			//人员没有主卡，不能添加附属卡
			if(!hasMainCard){
				throw new ZKBusinessException(PageUtil.i18n("${docking_app_mainCardNullForAdd}"));
			}
			else{
				//获得主卡的卡号
				PersCard mainCard=(PersCard) persCardBiz.findUniqueByProperties (new String[] {"person.pin","cardType"},new Object[] { person.getPin(),(short)0 });
				supplyCardList.add(card.getCardNo());
				//附属卡通过逗号分割
				persCardBiz.updatePersonCardInfo(person, mainCard.getCardNo(), BaseStringUtil.join(supplyCardList, ","));
			}
		}
		//卡类型验证不通过(0-主卡，1-附属卡)
		else{
			throw new ZKBusinessException(PageUtil.i18n("${docking_app_cardTypeValid}"));
		}
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#getCardsByPin(java.lang.String)
	 */
	@Override
	public List<ApiCard> getCardsByPin(String pin) {
		List<ApiCard> apiCards=new ArrayList<ApiCard>();
		List<PersCard> persCards=persCardBiz.getCardListByPin(pin);
		for (PersCard persCard: persCards) {
			apiCards.add(ApiCard.createCard(persCard));
		}
		return apiCards;
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#getAccDevice(java.lang.String)
	 */
	@Override
	public ApiDevice getAccDevice(String sn) {
		// Looks the device up by serial number and wraps it.
		AccDevice accDevice=accDeviceBiz.getDeviceBySn(sn);
	    return ApiDevice.createAccDevice(accDevice);
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#getAccDevices(java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<ApiDevice> getAccDevices(Integer pageNo, Integer pageSize) {
		// One page of devices, converted in order. A null result gives an empty list.
		List<ApiDevice> apiDevices=new ArrayList<ApiDevice>();
		Page page = accDeviceBiz.pagedQuery(pageNo, pageSize);
		Object  object = page.getResult();
		if(null != object){
			List<AccDevice>list=(List<AccDevice>) object;
			for (AccDevice accDevice : list) {
				apiDevices.add(ApiDevice.createAccDevice(accDevice));
			}
		}
		return apiDevices;
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#syncPersonLevel(java.lang.String, java.lang.String)
	 */
	@Override
	public int syncPersonLevel(String pin,String levelIds) {
		//人员是否存在
		PersPerson persPerson=persPersonBiz.getPersonByPin(pin);
		// Replaces the person's access levels. Every listed id is validated before anything is
		// removed, so an unknown id leaves the current levels intact. A non-numeric id throws
		// NumberFormatException.
		if(Validator.isNull(persPerson)){
			return DockingConstUtil.PERSONID_NOTEXIST;
		}
		//权限组是否存在
		String[] levelIdArr=levelIds.split(",");
		AccLevel accLevel = null;
		for (String levelId : levelIdArr) {
			accLevel = accLevelBiz.get(Integer.parseInt(levelId));
			if (Validator.isNull(accLevel)) {
				return DockingConstUtil.LEVELID_NOTEXIST;
			}
		}
		//删除人员原有的权限组
		List<Integer> levelIdList= accLevelBiz.getLevelIdByPersonId(persPerson.getId());
		accLevelBiz.immeDelPersonLevel(ConverterUtil.collConvertStr(levelIdList), persPerson.getId().toString());
		//增加人员权限组关系
		return accLevelBiz.addPersonLevel(levelIds, persPerson.getId().toString());
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#syncLevel(java.lang.Integer)
	 */
	@Override
	public int syncLevel(Integer levelId) {
		// Re-applies one level to every person already linked to it. Returns
		// LEVELID_NOTHAS_PERSONID when the level has no persons.
		AccLevel accLevel = accLevelBiz.get(levelId);
		if (Validator.isNull(accLevel)) {
			return DockingConstUtil.LEVELID_NOTEXIST;
		}
		List<Integer> personIdList = accLevelBiz.getPersonIdsByLevelId(levelId);
		if(Validator.isNull(personIdList) || personIdList.size() == 0){
			return DockingConstUtil.LEVELID_NOTHAS_PERSONID;
		}
		// Each string in the grouped list is passed as the person-id argument of addPersonLevel,
		// one call per group.
		List<String> personArrayIds = PersPersonUtil.listToStrGroup(personIdList);
		int total = personArrayIds.size();
		for (int i = 0; i < total; i++) {
			accLevelBiz.addPersonLevel(levelId.toString(), personArrayIds.get(i));
			// After each group is processed, its slot is cleared and a garbage collection is
			// requested, so finished groups are no longer referenced by the list.
			personArrayIds.set(i, null);
			System.gc();
		}
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#deletePersonLevel(java.lang.String, java.lang.String)
	 */
	@Override
	public int deletePersonLevel(String pin, String levelIds) {
		//人员是否存在
		PersPerson persPerson=persPersonBiz.getPersonByPin(pin);
		// Performs the same person and level validation as syncPersonLevel, but removes only the
		// listed levels and keeps the rest.
		if(Validator.isNull(persPerson)){
			return DockingConstUtil.PERSONID_NOTEXIST;
		}
		//权限组是否存在
		String[] levelIdArr=levelIds.split(",");
		AccLevel accLevel = null;
		for (String levelId : levelIdArr) {
			accLevel = accLevelBiz.get(Integer.parseInt(levelId));
			if (Validator.isNull(accLevel)) {
				return DockingConstUtil.LEVELID_NOTEXIST;
			}
		}
		return accLevelBiz.immeDelPersonLevel(levelIds, persPerson.getId().toString());
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#getDoorById(java.lang.Integer)
	 */
	@Override
	public ApiDoor getDoorById(Integer id) {
		AccDoor accDoor = accDoorBiz.get(id);
        return ApiDoor.createDoor(accDoor);
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#getDoorList(java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<ApiDoor> getDoorList(Integer pageNo, Integer pageSize) {
		List<ApiDoor> apiDoors=new ArrayList<ApiDoor>();
		Page page = accDoorBiz.pagedQuery(pageNo, pageSize);
		Object  object = page.getResult();
		if(null != object){
			List<AccDoor>list=(List<AccDoor>) object;
			for (AccDoor accDoor : list) {
				apiDoors.add(ApiDoor.createDoor(accDoor));
			}
		}
		return apiDoors;
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#operateDoor(java.lang.String, java.lang.Integer, java.lang.Integer, java.lang.String)
	 */
	@Override
	public String operateDoor(String operType,Integer interval,Integer doorId,String doorName) {
		// A door id takes precedence over a door name. An unknown name, or neither value given,
		// leaves id null, and the method then returns null.
		String rs=null;
		String id=null;
		if(null!=doorId){
			id=doorId.toString();
		}else if(Validator.isNotNull(doorName)){
			//根据门名称查询
			AccDoor accDoor=accDoorBiz.getDoorByName(doorName);
			if(accDoor!=null){
				id=accDoor.getId().toString();
			}
		}
		
		if(null!=id){
			if("openDoor".equals(operType)){
				// The open interval is raised to at least 5: null or 3 becomes "5", while 10 stays
				// "10". Close sends no interval, and any other operType returns null.
				rs= accRTMonitorBiz.operateDoor(operType,(interval!=null&&interval>=5)?interval.toString():"5", id);
			}else if("closeDoor".equals(operType)){
				rs=accRTMonitorBiz.operateDoor(operType, null, id);
			}
		}
		return rs;
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#getAccReader(java.lang.Integer)
	 */
	@Override
	public ApiReader getAccReader(Integer id) {
		// Returns null when no reader has this id.
		ApiReader apiReader=null;
		AccReader accReader=accReaderBiz.get(id);
		if(null!=accReader){
			apiReader=ApiReader.createReader(accReader);
		}
		return apiReader;
	}

	/* (non-Javadoc)
	 * @see com.zk.docking.biz.IDockingApiBiz#getAccReaders(java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<ApiReader> getAccReaders(Integer pageNo, Integer pageSize) {
		List<ApiReader> apiReaders=new ArrayList<ApiReader>();
		Page page = accReaderBiz.pagedQuery(pageNo, pageSize);
		Object  object = page.getResult();
		if(null != object){
			List<AccReader>list=(List<AccReader>) object;
			for (AccReader accReader : list) {
				apiReaders.add(ApiReader.createReader(accReader));
			}
		}
		return apiReaders;
	}

    /* (non-Javadoc)
     * @see com.zk.docking.biz.IDockingApiBiz#getDoorsState(java.lang.String, java.lang.Integer, java.lang.String)
     */
    @Override
    public List<ApiDoorState> getDoorsState (String deviceSn, Integer doorId, String timestamp) {
        
        // Monitor state is fetched for the timestamp before the door lookup. A JSONException while
        // parsing it is rethrown with its message only.
        List<ApiDoorState> apiDoorStates=new ArrayList<ApiDoorState>();
        //获取设备门实时数据
        JSONObject devMonitorJson = accRTMonitorBiz.getDevStateData(timestamp);
        try {
            // Maps door id strings to API doors so that state entries can be matched in one lookup
            // each.
            Map<String, ApiDoor> tempMap = new HashMap<String, ApiDoor>();
            //根据设备SN或门ID查询，并封装到Map中
            List<AccDoor> accDoors = this.accDoorBiz.getDoorsLinkSnOrId(deviceSn, doorId);
            for(AccDoor accDoor : accDoors) {
                tempMap.put(accDoor.getId().toString(), ApiDoor.createDoor(accDoor));
            }
            //获取门实时状态数据
            JSONArray array = new JSONArray(PageUtil.i18n(devMonitorJson.getJSONArray("doorStates").toString()));
            //临时变量
            JSONObject tempJson = null;
            ApiDoor apiDoor = null;
            // Only entries whose id matches a door selected by serial number or door id are
            // returned, so the device serial and door id act as filters on the full state list.
            for(int  i = 0; i< array.length(); i ++) {
                //门实时状态数据
                tempJson =  array.getJSONObject(i);
                //判断是否在门信息Map中
                if(null != tempJson && tempJson.has("id")
                    && tempMap.containsKey(tempJson.getString("id"))) {
                    apiDoor = tempMap.get(tempJson.getString("id"));
                    apiDoorStates.add(new ApiDoorState(apiDoor.getId(),apiDoor.getName(),apiDoor.getDeviceId(),tempJson.getString("connect"),
                        tempJson.getString("sensor"),
                        tempJson.getString("alarm")));
                }
            }
        } catch (JSONException e) {
            
            throw new ZKBusinessException(e.getMessage());
        }
        return apiDoorStates;
    }

    /* (non-Javadoc)
     * @see com.zk.docking.biz.IDockingApiBiz#getAccTransactionsBySn(java.lang.String, java.lang.Integer, java.lang.Integer)
     */
    @Override
    public List<ApiTransaction> getAccTransactionsBySn(String deviceSn, Integer pageNo, Integer pageSize) {
        // Casts the page result to transactions. A null result gives an empty list.
        Page page = accTransactionBiz.getAccTransactionsBySn(deviceSn, pageNo, pageSize);
        Object object =  page.getResult();
        List<AccTransaction> accTransactions = (List<AccTransaction>) object;
        List<ApiTransaction> apiTransactions = new ArrayList<ApiTransaction>();
        if(Validator.isNotNull(accTransactions)) {
            for(AccTransaction at : accTransactions) {
                apiTransactions.add(ApiTransaction.createTransaction(at));
            }
        }
        return apiTransactions;
    }

    /* (non-Javadoc)
     * @see com.zk.docking.biz.IDockingApiBiz#getAccTransactionsByPin(java.lang.String, java.lang.Integer, java.lang.Integer)
     */
    @Override
    public List<ApiTransaction> getAccTransactionsByPin(String pin, Integer pageNo, Integer pageSize) {
        // Same as the serial-number query, but filtered by person pin.
        Page page = this.accTransactionBiz.getAccTransactionsByPin(pin, pageNo, pageSize);
        Object object =  page.getResult();
        List<AccTransaction> accTransactions = (List<AccTransaction>) object;
        List<ApiTransaction> apiTransactions = new ArrayList<ApiTransaction>();
        if(Validator.isNotNull(accTransactions)) {
            for(AccTransaction at : accTransactions) {
                apiTransactions.add(ApiTransaction.createTransaction(at));
            }
        }
        return apiTransactions;
    }

    /**
     * 获取RT监控数据
     * <pre></pre>
     * @param timestamp RT监控数据时间戳
     * @param authUser 权限用户
     * @return RT监控数据
     */
    @Override
    public List<ApiTransaction> getRTMonitorData(String timestamp, AuthUser authUser) {
        // Reads live events newer than the timestamp. Each row's data array is read by fixed
        // position: 0 time, 1 area, 2 device, 3 event point, 4 event name, 5 card, 7 reader, 8
        // verify mode, 12 pin.
        List<ApiTransaction> apiTransactions = new ArrayList<ApiTransaction>();
        try {
            //获取需要新增加的实时事件数据
            JSONObject dataJson = accRTMonitorBiz.getEventData(timestamp, "", authUser);
            JSONArray dataJsonArr = dataJson.getJSONArray("rows");
            if(dataJsonArr.length() > 0) {
                //临时变量
                JSONObject jsonObj;
                JSONArray dataArr;
                ApiTransaction apiTransaction = null;
                for(int i = 0;i < dataJsonArr.length(); i++) {
                    jsonObj = dataJsonArr.getJSONObject(i);
                    dataArr = jsonObj.getJSONArray("data");
                    apiTransaction = new ApiTransaction();
                    apiTransaction.setEventTime(dataArr.getString(0));
                    apiTransaction.setAreaName(dataArr.getString(1));
                    String devNameAndSn = dataArr.getString(2);
                    //从设备名称中解析出括号内的SN
                    apiTransaction.setDevName(devNameAndSn);
                    // The serial number is the text between the first "(" and the first ")", for
                    // example "Gate(ABC123)" gives "ABC123". A name without brackets throws.
                    apiTransaction.setDevSn(devNameAndSn.substring(devNameAndSn.indexOf("(") + 1, devNameAndSn.indexOf(")")));
                    apiTransaction.setEventPointName(dataArr.getString(3));
                    apiTransaction.setEventName(dataArr.getString(4));
                    apiTransaction.setCardNo(dataArr.getString(5));
                    apiTransaction.setReaderName(dataArr.getString(7));
                    apiTransaction.setVerifyModeName(dataArr.getString(8));
                    apiTransaction.setPin(dataArr.getString(12));
                    apiTransactions.add(apiTransaction);
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, and the rows converted before it are still returned.
            e.printStackTrace();
        }
        return apiTransactions;
    }

    /**
     * 根据人员编号删除人员
     * <pre></pre>
     * @param pin 人员PIN号
     * @return 处理结果
     */
    @Override
    public int deletePersonByPin(String pin) {
        //验证人员是否存在
        PersPerson  persPerson = persPersonBiz.getPersonByPin(pin);
        // Returns PERSONID_NOTEXIST for an unknown pin. Otherwise the person is removed through
        // the real-delete path using a one-element pin list.
        if(Validator.isNull(persPerson)){
            return DockingConstUtil.PERSONID_NOTEXIST;
        }
        List<String> pins = new ArrayList<String>();
        pins.add(pin);
        //真删
        persPersonBiz.delRealByPin(pins);
        return 0;
    }

    /**
     * 根据PIN获取人员信息
     * <pre></pre>
     * @param pin 人员编号
     * @return 人员对象
     */
    @Override
    public ApiPerson getPersonByPin(String pin) {
        // Wraps the result of the pin lookup without checking it first.
        PersPerson person = persPersonBiz.getPersonByPin(pin);
        return ApiPerson.createApiPerson(person);
    }

    /**
     * 添加人员信息
     * <pre></pre>
     * @param person 新增人员对象
     * @return 添加是否成功
     */
    @Override
    public int addPerson(ApiPerson person) {
        // Only an empty pin is rejected. updatePerson then creates the person or, if the pin
        // already exists, edits it.
        String pin = person.getPin();
        //验证人员编号不能为空
        if(Validator.isNull(pin)) {
            //人员编号为空
            return DockingConstUtil.PERSONPIN_ISNULL;
        }
        return this.updatePerson(person);
    }

    @Override
    public List<ApiTransaction> getRTMonitorList(Integer pageNo, Integer pageSize) {
        List<ApiTransaction> apiTransactionList = new ArrayList<ApiTransaction>();

        // Returns one unfiltered page of stored transactions, unlike getRTMonitorData, which reads
        // live monitor events.
        Page page = accTransactionBiz.pagedQuery(pageNo, pageSize);

        Object object =  page.getResult();
        if(null != object){
            List<AccTransaction> list = (List<AccTransaction>)object;
            for (AccTransaction accTransaction : list) {
                apiTransactionList.add(ApiTransaction.createTransaction(accTransaction));
            }
        }
        return apiTransactionList;
    }
}

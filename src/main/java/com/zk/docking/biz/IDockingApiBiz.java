package com.zk.docking.biz;

import com.zk.auth.entity.AuthUser;
import com.zk.docking.api.vo.ApiAccLevel;
import com.zk.docking.api.vo.ApiCard;
import com.zk.docking.api.vo.ApiDepartment;
import com.zk.docking.api.vo.ApiDevice;
import com.zk.docking.api.vo.ApiDoor;
import com.zk.docking.api.vo.ApiDoorState;
import com.zk.docking.api.vo.ApiPerson;
import com.zk.docking.api.vo.ApiReader;
import com.zk.docking.api.vo.ApiTransaction;

import java.util.List;

/**
 * Business calls behind the docking REST controllers. Paged methods take a page index and a page
 * size.
 */
public interface IDockingApiBiz {
	
//---------------------Person部----------------------
	/**
	 * 修改人员
	 * @param apiPerson
	 */
	int updatePerson(ApiPerson apiPerson);

// 权限 -------------begin-------------	
	

	
	/**
	 * 获取权限组
	 * @param acc_level_id 权限ID
	 * @return
	 */
	public ApiAccLevel getAccLevelById(Integer acc_level_id);
	
	/**
	 * 按名称获取权限组
	 * @param level_name 权限组名称
	 * @return
	 */
	public ApiAccLevel getAccLevelByName(String level_name);
	
	/**
	 * The parameter is the whole department object, not a code, despite its name.
	 */
	public int  updateDpartement(ApiDepartment deptCode);
	/**
	 * 删除部门
	 * @param sn
	 * @return
	 */
	public int deleteDepartByCode(String  sn);
	
	/**
	 * Looks up one department by its code.
	 */
	public ApiDepartment getDepartByCode(String deptCode);
	/*分页取出权限组*/
	public List<ApiAccLevel> getAccLevelById(Integer pageNo, Integer pageSize);
// 权限 -------------end-------------	
	
	
	
// CARD 部分	begin--------------------
	/**
	 * 更新人员主卡
	 * @param apiCard
	 */
	public  void updatePersonMainCard(ApiCard apiCard) ;
	
	/**
	 * All cards belonging to the person with this pin.
	 */
	public List<ApiCard> getCardsByPin(String  pin) ;
// CARD 部分	end--------------------
	
//DEVICE 部分	begin--------------------
	/**
	 * 获取控制器
	 * @param deviceSn
	 * @return
	 */
	public ApiDevice getAccDevice(String deviceSn);
	/**
	 * Paged list of access-control devices.
	 */
	public List<ApiDevice> getAccDevices(Integer pageNo, Integer pageSize);
//DEVICE 部分	end--------------------
	
	/**
	 * @param pin 人员编号
	 * @param levelNo 权限IDS 
	 * @return
	 */
	public int  syncPersonLevel(String pin ,String levelNo);
	
	/**
	 * @param levelNo 权限ID
	 * @return
	 */
	public int  syncLevel(Integer  levelNo);
	
	
	
	/**
	 * @param pin 人员编号
	 * @param levelNo 权限IDS 
	 * @return
	 */
	public int  deletePersonLevel(String pin ,String levelNo);
	
	
//DOOR 部分	begin--------------------
	
	public ApiDoor getDoorById(Integer id);
	
	/**
	 * 获取门列表
	 * @param pageNo 
	 * @param pageSize 
	 * @return
	 *
	 */
	public List<ApiDoor> getDoorList(Integer pageNo, Integer pageSize);
	
	
	/**
	 * 远程开门、关门
	 * @return
	 *
	 */
	public String operateDoor(String sn, Integer id, Integer pageNo, String pin);
	
//DOOR 部分	end--------------------
	
	
//READER 部分	begin--------------------
	ApiReader getAccReader(Integer id);
	
	/**
	 * Receives pageNo and pageSize from /reader/accList without any check.
	 */
	public List<ApiReader> getAccReaders(Integer pageNo, Integer pageSize);

//READER 部分	end--------------------
	
//DOORStateView 部分	begin--------------------
	/**
	 * 获取门状态View
	 * @param sn
	 * @param doorNo
	 * @param command 操作命令
	 * @return
	 */
	public List<ApiDoorState> getDoorsState(String sn, Integer doorNo, String command);
//DOORStateView 部分	end--------------------
	
//TRANS部分 begin--------------------	
	/**
	 * 根据设备查询出入记录
	 * @param deviceSn 设备序列号
	 * @param pageNo 起始页
	 * @param pageSize 每页大小
	 * @return
	 */
	public List<ApiTransaction> getAccTransactionsBySn(String deviceSn, Integer pageNo, Integer pageSize);
	
	/**
	 * 根据人员pin查询出入记录
	 * @param pin 人员编号
	 * @param pageNo 起始页
	 * @param pageSize 每页大小
	 * @return
	 */
	public List<ApiTransaction> getAccTransactionsByPin(String pin, Integer pageNo, Integer pageSize);
	

	
	/**
	 * /transaction/monitor calls this with the raw request timestamp and a superuser built in
	 * place.
	 */
	public List<ApiTransaction> getRTMonitorData(String timeStamp,AuthUser authUser);
//TRANS部分 end--------------------	
	

	
//APP调用列表---------begin----------	
	

	
//实时监控
	List<ApiTransaction> getRTMonitorList(Integer pageNo, Integer pageSize);
	
	/**
	 * Returns an int count, like the other write methods here.
	 */
	public int deletePersonByPin(String pin);
	
	/**
	 * Looks up one person by pin.
	 */
	public ApiPerson getPersonByPin(String pin);
	
	/**
	 * Returns an int count, like the other write methods here.
	 */
	public int addPerson(ApiPerson apiPerson);
	
}

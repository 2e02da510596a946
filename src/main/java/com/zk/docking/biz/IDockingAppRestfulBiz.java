package com.zk.docking.biz;

import com.zk.auth.entity.AuthUser;

import java.sql.Timestamp;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * Back end of the mobile app interface. Most calls take or return jettison JSON and declare a
 * checked Exception that callers must handle.
 */
public interface IDockingAppRestfulBiz {

//更新人员   begin-----------
	/**
	 * 更新人员信息
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public String updatePerson(JSONObject json) throws Exception ;
//更新人员   end-----------

	/**
	 * 根据用户所管理的区域过滤其所能操作的门和辅助输入输出-json
	 * @param operator 操作员
	 * @param pageNo 起始页
	 * @param pageSize 每页大小
	 * @return  操作门json 数组
	 * @throws Exception
	 *
	 */
	public JSONArray filterDoorOrAuxInOutByUser(String operator, int pageNo, int pageSize) throws Exception ;

	/**
	 * 根据用户所管理的区域过滤其所能操作的门和辅助输入输出 -jsonObejct
	 * @param baseClass 实体类型
	 * @return  操作门列表
	 * @throws Exception
	 *
	 */
	public List<Object> filterDoorOrAuxInOutByUser(Class<?> baseClass) throws Exception ;
	
	/**
	 * 远程开门、关门
	 * @param sn 设备编号
	 * @param doorNo 门编号
	 * @param cmd 操作
	 * @return 操作结果
	 * @throws Exception
	 *
	 */
	public String operateDoor(String sn, String doorNo, String cmd) throws Exception ;
	
	/**
	 * 实时监控
	 * @param sn 设备编号
	 * @param doorNo 门编号
	 * @param authUser
	 * @return
	 * @throws Exception
	 *
	 */
	public JSONArray getRTMonitorData(String sn, String doorNo, AuthUser authUser) throws Exception ;


	/**
	 * 告警事件
	 * @param sn 设备编号
	 * @param doorNo 门编号
	 * @param authUser
	 * @param statusType
	 * @return
	 * @throws Exception
	 *
	 */
	public JSONArray getAlarmEventData(String sn, String doorNo, AuthUser authUser, String statusType) throws Exception ;


	/**
	 * 人员数量
	 *
	 */
	public JSONObject getPersonDataCount() throws Exception ;


	/**
	 * 告警确认
	 * @param ids 告警主键串
	 *
	 */
	public void ackAlarm(String ids) ;

	/**
	 * 查询报告(org_level)
	 * @param sDate
	 * @param eDate
	 * @param sn
	 * @param pageNo
	 * @param rowCount
	 * @return
	 * @throws Exception
	 *
	 */
	public JSONArray getReportByfilterParams(Timestamp sDate, Timestamp eDate, String sn, int pageNo, int rowCount) throws Exception ;

	/**
	 *  获取门数据
	 * @param unique_id
	 * @param pageNo
	 * @param rowCount
	 * @return
	 * @throws Exception
	 *
	 */
	public JSONArray getDoorData(int unique_id, int pageNo, int rowCount) throws Exception ;

	/**
	 * APP绑定用户
	 * @param json jsonObject
	 * @return 绑定结果
	 * @throws Exception
	 *
	 */
	public JSONObject appBinding(JSONObject json) throws Exception ;

	/**
	 * Takes and returns JSON in the same way as appBinding and declares Exception. It has no other
	 * documented contract.
	 */
	public JSONObject appVersionDetection(JSONObject json) throws Exception ;

	/**
	 * 判断APPID是否已经对接了该系统，并且获得权限
	 * @param appId APPID
	 * @return true-yes，false-no
	 *
	 */
	public boolean isDockingPermitted(String appId) ;
	
}

/*
 * Builds, for each access zone, a per-department count of the people assigned to that zone and
 * stores it in Redis when the application starts. init delegates to initLedToRedis, which walks
 * every zone and, inside it, every department, querying the zone-person records for that pair.
 * Each department's own count is also added to all of its ancestors through addParentDept, so a
 * parent's figure covers its whole subtree. A map of pin to person name is kept alongside the
 * counts in the same JSON object.
 */
package com.zk.docking.init;

import com.zk.acc.biz.IAccZoneBiz;
import com.zk.acc.biz.IAccZonePersonBiz;
import com.zk.acc.entity.AccZone;
import com.zk.acc.entity.AccZonePerson;
import com.zk.acc.util.AccRedisUtil;
import com.zk.common.bean.InitRunnable;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.docking.util.DockingConstUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.entity.PersDepartment;

import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DockingLedDataToRedisInit implements InitRunnable {
	private static Logger logger = Logger.getLogger(DockingLedDataToRedisInit.class);
	@Autowired
	private IAccZoneBiz accZoneBiz;
	@Autowired
	private IPersDepartmentBiz persDepartmentBiz;
	@Autowired
	private IAccZonePersonBiz accZonePersonBiz;

	@Override
	public void init() {
		this.initLedToRedis();
	}
	
	/**
     * 将部门人数按区域放入Redis缓存中
     */
	public void initLedToRedis(){
        try {
        	JSONObject jsonObject = null;
        	JSONObject pinJson = null;
            // The department list is reloaded inside the zone loop, and both JSON objects are
            // recreated per zone, so counts never leak from one zone into the next.
            List<AccZone> zoneList = accZoneBiz.getAll();
            for (AccZone accZone : zoneList) {
            	pinJson = new JSONObject();
            	jsonObject = new JSONObject();
                List<PersDepartment> deptList = persDepartmentBiz.getAll();
                for (PersDepartment dept : deptList) {
                    String sql = SQLUtil.getHQL("docking.zonePersonDao.getPersonCountByZoneIdAndDeptId");
                    List<AccZonePerson> pers =  accZonePersonBiz.find(String.format(sql, accZone.getId().toString(), dept.getId().toString()), new Object[] {});
                    int count = 0;
                    String key = String.valueOf(dept.getId());
                    // The key may already hold a value that descendants pushed up through
                    // addParentDept. For example, if child B (3 people) is handled before parent A
                    // (2 people), A already holds 3 and ends at 5. If A comes first it holds 2,
                    // and B then adds 3, giving the same 5.
                    if(jsonObject.has(key)){
                    	count = jsonObject.getInt(key);
                    }
                    int ownCount = pers != null ?  pers.size() : 0;
                    count = count + ownCount;
                    jsonObject.put(String.valueOf(dept.getId()), count);
                    // Pins from every department of the zone go into one map, so a pin seen twice
                    // keeps the name written last.
                    for (AccZonePerson person : pers) {
                    	pinJson.put(person.getPin(), person.getPersonName());
					}
                    // Only a nonzero own count is pushed up, which avoids a needless walk to the
                    // root for empty departments.
                    if(ownCount > 0){
	                	//向上累加父节点的值
	                	this.addParentDept(dept,  jsonObject, ownCount);
                    }
                }
                // The pin map is stored under the fixed key "pinJson" next to the department-id
                // keys. The Redis key is the DEPT_PERS_COUNT prefix followed by the zone id.
                jsonObject.put("pinJson", pinJson);
                AccRedisUtil.setJson(DockingConstUtil.DEPT_PERS_COUNT + accZone.getId(),  jsonObject);
            }
        } catch (Exception e){
        	// The try wraps the whole zone loop, so one exception stops the run, and zones not yet
        	// written are left out of Redis.
        	logger.error("exception", e);
        }
      
    }	
	
	/**
	 * 将部门人数累加到父节点的值中，直接递归向上累加
	 * @param dept
	 */
	public void addParentDept(PersDepartment dept, JSONObject jsonObject, int currentCount){
		try {
			// Recursion stops at the first department whose parent is null. Each ancestor receives
			// the same currentCount, not its own accumulated total.
			PersDepartment parentDept = dept.getParentDept();
			if(Validator.isNull(parentDept)){
				return;
			}
			if(jsonObject.has(String.valueOf(parentDept.getId()))){
				jsonObject.put(String.valueOf(parentDept.getId()), jsonObject.getInt(String.valueOf(parentDept.getId())) + currentCount);
			}else{
				jsonObject.put(String.valueOf(parentDept.getId()), currentCount);
			}
			this.addParentDept(parentDept,  jsonObject, currentCount);
		} catch (Exception e){
        	logger.error("exception", e);
        }
		
	}
}

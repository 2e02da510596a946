/* Stand-in for the access-control platform's auxiliary input biz; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccAuxInBiz;
import com.zk.acc.entity.AccAuxIn;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class AccAuxInBiz extends BaseBiz<AccAuxIn, AccAuxInBiz.Dao> implements IAccAuxInBiz {
	@Repository
	public static class Dao extends BaseDao<AccAuxIn> {
	}
}

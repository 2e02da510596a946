/* Stand-in for the access-control platform's auxiliary output biz; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccAuxOutBiz;
import com.zk.acc.entity.AccAuxOut;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class AccAuxOutBiz extends BaseBiz<AccAuxOut, AccAuxOutBiz.Dao> implements IAccAuxOutBiz {
	@Repository
	public static class Dao extends BaseDao<AccAuxOut> {
	}
}

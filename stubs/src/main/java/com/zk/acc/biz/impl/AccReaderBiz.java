/* Stand-in for the access-control platform's reader biz; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.entity.AccReader;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class AccReaderBiz extends BaseBiz<AccReader, AccReaderBiz.Dao> implements IAccReaderBiz {
	@Repository
	public static class Dao extends BaseDao<AccReader> {
	}
}

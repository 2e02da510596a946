/* Stand-in for the access-control platform's access event biz; not part of the docking module. */
package com.zk.acc.biz;

import com.zk.acc.entity.AccTransaction;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.common.dao.generic.support.Page;

import java.sql.Timestamp;
import java.util.List;

public interface IAccTransactionBiz extends IBaseBiz<AccTransaction> {
	List<AccTransaction> getDoorEventByDoorId(int doorId, Timestamp eventTime, int pageNo, int pageSize);

	List<AccTransaction> getReportByfilterParams(Timestamp startTime, Timestamp endTime, String doorName, int pageNo, int pageSize);

	Page getAccTransactionsBySn(String sn, Integer pageNo, Integer pageSize);

	Page getAccTransactionsByPin(String pin, Integer pageNo, Integer pageSize);
}

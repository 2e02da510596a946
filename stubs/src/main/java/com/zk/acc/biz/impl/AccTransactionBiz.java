/* Stand-in for the access-control platform's access event biz; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.entity.AccTransaction;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.dao.generic.support.Page;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

@Service
public class AccTransactionBiz extends BaseBiz<AccTransaction, AccTransactionBiz.Dao> implements IAccTransactionBiz {
	private static final int DEFAULT_PAGE_SIZE = 20;
	private static final String NEWEST_FIRST = " order by t.eventTime desc, t.id desc";

	@Repository
	public static class Dao extends BaseDao<AccTransaction> {
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<AccTransaction> getDoorEventByDoorId(int doorId, Timestamp eventTime, int pageNo, int pageSize) {
		StringBuilder hql = new StringBuilder("select t from AccTransaction t where t.eventPointType = ? and t.eventPointId = ?");
		List<Object> values = new ArrayList<Object>();
		values.add(Short.valueOf((short) 0));
		values.add(Integer.valueOf(doorId));
		if (eventTime != null) {
			hql.append(" and t.eventTime >= ? and t.eventTime <= ?");
			values.add(Timestamp.valueOf(eventTime.toLocalDateTime().toLocalDate().atStartOfDay()));
			values.add(eventTime);
		}
		hql.append(NEWEST_FIRST);
		return dao.findLimit(hql.toString(), firstResult(pageNo, pageSize), pageSizeOf(pageSize), values.toArray());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<AccTransaction> getReportByfilterParams(Timestamp startTime, Timestamp endTime, String doorName, int pageNo, int pageSize) {
		StringBuilder hql = new StringBuilder("select t from AccTransaction t where 1 = 1");
		List<Object> values = new ArrayList<Object>();
		if (startTime != null) {
			hql.append(" and t.eventTime >= ?");
			values.add(startTime);
		}
		if (endTime != null) {
			hql.append(" and t.eventTime <= ?");
			values.add(endTime);
		}
		if (doorName != null && !doorName.trim().isEmpty()) {
			hql.append(" and t.eventPointType = ? and t.eventPointName like ?");
			values.add(Short.valueOf((short) 0));
			values.add("%" + doorName.trim() + "%");
		}
		hql.append(NEWEST_FIRST);
		return dao.findLimit(hql.toString(), firstResult(pageNo, pageSize), pageSizeOf(pageSize), values.toArray());
	}

	@Override
	public Page getAccTransactionsBySn(String sn, Integer pageNo, Integer pageSize) {
		return dao.pagedQuery("from AccTransaction t where t.devSn = ?" + NEWEST_FIRST, pageNoOf(pageNo), pageSizeOf(pageSize), sn);
	}

	@Override
	public Page getAccTransactionsByPin(String pin, Integer pageNo, Integer pageSize) {
		return dao.pagedQuery("from AccTransaction t where t.pin = ?" + NEWEST_FIRST, pageNoOf(pageNo), pageSizeOf(pageSize), pin);
	}

	private static int pageNoOf(Integer pageNo) {
		return pageNo == null || pageNo < 1 ? 1 : pageNo;
	}

	private static int pageSizeOf(Integer pageSize) {
		return pageSize == null || pageSize < 1 ? DEFAULT_PAGE_SIZE : pageSize;
	}

	private static int firstResult(int pageNo, int pageSize) {
		return (pageNoOf(pageNo) - 1) * pageSizeOf(pageSize);
	}
}

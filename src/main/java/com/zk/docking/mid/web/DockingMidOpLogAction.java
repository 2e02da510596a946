/*
 * Serves listing, deletion, clearing and export of the operation logs that DockingMidDataListener
 * writes, built on the paging and export support of ExportCrudAction. Filter values and exported
 * text fields go through PageUtil.i18n before use.
 */
package com.zk.docking.mid.web;

import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.web.ExportCrudAction;
import com.zk.docking.mid.biz.IDockingMidOpLogBiz;
import com.zk.docking.mid.entity.DockingMidOpLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope(value = "prototype")
public class DockingMidOpLogAction extends ExportCrudAction<DockingMidOpLog, IDockingMidOpLogBiz> {

	private static Logger logger = Logger.getLogger(DockingMidOpLogAction.class);

	@Override
	public String getAll() {
		// When the client chooses no sort, the newest logs come first.
		if("".equals(pager.getOrderBy())){
			pager.setOrderBy("opTime");
			pager.setOrderType("desc");
		}
		entity.setOpSys(PageUtil.i18n(entity.getOpSys()));
		entity.setOpObject(PageUtil.i18n(entity.getOpObject()));
		entity.setOpType(PageUtil.i18n(entity.getOpType()));
		return super.getAll();
	}

	@LogProp
	public String clearData() {
		try {
			biz.deleteAll();
			retStr = "ok";
		} catch (Exception e) {
			logger.error("exception:", e);
			retStr = "400";
		}
		writerRetResult(retStr, msgStr);
		return null;
	}


	@LogProp
	public String export() {
		try {
			String queryConditions = request.getParameter("queryConditions");
			String hql = SQLUtil.getHQL("docking.opLogAction.exportDataByUser");
			List<String> params = new ArrayList<String>();
			params.add("entity.opSys");
			params.add("entity.opObject");
			params.add("entity.opType");
			// The default sort is appended only when the query string names none, matching
			// getAll's newest-first order.
			if(!queryConditions.contains("sort"))
				queryConditions = queryConditions+"&sortName=opTime&sortOrder=desc";
			hql = ExportUtil.packageHQL(queryConditions, params, hql);
			// 获取操作日志数据
			List<DockingMidOpLog> dockingMidOpLogList = getDataSource(hql);
			Map<String, String> map = new HashMap<String, String>();
			map.put("opTime", "dateLong");
			map.put("createTime", "dateLong");
			i18nList(dockingMidOpLogList);
			Map<String, List<String>> convertMap = new HashMap<>();
			List<String> listResult = new ArrayList<String>();
			// Maps opResult codes 0, 1 and the listener's failure code -1 to labels.
			listResult.add(PageUtil.i18n("0=${common_succeed}"));
			listResult.add(PageUtil.i18n("1=${common_failed}"));
			listResult.add(PageUtil.i18n("-1=${common_failed}"));
			convertMap.put("opResult", listResult);
			return exportNew(dockingMidOpLogList, map, convertMap, null);

		} catch (Exception e) {// 导出失败
			// On failure the export is flagged with result 2, a 400 code is written, and the
			// exception is rethrown to the caller.
			exportResult = 2;
			retStr = "400";
			logger.error("", e);
			writerRetResult(retStr, msgStr);
			throw new RuntimeException(e);
		}
	}

	private void i18nList(List<DockingMidOpLog> list) {
		// A null or empty list is returned unchanged; within a row, null fields are skipped rather
		// than translated.
		if (list == null || list.size() == 0) {
			return;
		}
		for (DockingMidOpLog bo : list) {
			if(bo.getOpType()!=null)
				bo.setOpType(PageUtil.i18n(bo.getOpType()));
			if(bo.getOpObject()!=null)
				bo.setOpObject(PageUtil.i18n(bo.getOpObject()));
			if(bo.getOpSys()!=null)
				bo.setOpSys(PageUtil.i18n(bo.getOpSys()));
			if(bo.getContent()!=null)
				bo.setContent(PageUtil.i18n(bo.getContent()));
		}
	}

	@Override
	public String del() {
		return super.del();
	}
}

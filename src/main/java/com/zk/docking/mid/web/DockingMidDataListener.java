/*
 * Starts a background thread when the web application comes up; the thread replays rows queued in
 * a middle table onto Spring resource beans. Each pass reads the checkpoint record keyed by
 * DOCKING_MIDTBL_ID and compares its id with the table's highest id. Only when the table is ahead
 * does it call syncData, which dispatches each returned row, advances the checkpoint, deletes the
 * row and writes an operation log. The three biz fields are static and set by the thread, so
 * syncData depends on a pass having looked them up first.
 */
package com.zk.docking.mid.web;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.docking.mid.biz.IDockingMidDataBiz;
import com.zk.docking.mid.biz.IDockingMidDataRecordBiz;
import com.zk.docking.mid.biz.IDockingMidOpLogBiz;
import com.zk.docking.mid.entity.DockingMidData;
import com.zk.docking.mid.entity.DockingMidDataRecord;
import com.zk.docking.mid.entity.DockingMidOpLog;
import com.zk.docking.mid.util.DockingMidUtil;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.ApplicationContext;

@WebListener
public class DockingMidDataListener implements ServletContextListener {

	/**
	 * Looked up from the Spring context at the start of every pass rather than injected.
	 */
	private static IDockingMidDataBiz dockingMidDataBiz;
	private static IDockingMidDataRecordBiz dockingMidDataRecordBiz;
	/**
	 * Last processed mid-table id read from the checkpoint record; syncData's parameter of the
	 * same name shadows it.
	 */
	private int maxRecordId = 0;
	private Logger logger = Logger.getLogger(DockingMidDataListener.class);
	private static IDockingMidOpLogBiz dockingMidOpLogBiz;
	private Thread syncThread;

	/**
	 * 同步数据库线程
	 */
	public void syncDbThread() {
		// Runs with a 10 second pause after every pass, including failed ones, until
		// contextDestroyed interrupts it.
		syncThread = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					try {
						dockingMidDataBiz = (IDockingMidDataBiz) ApplicationContextUtil.getContext()
								.getBean("dockingMidDataBiz");
						dockingMidDataRecordBiz = (IDockingMidDataRecordBiz) ApplicationContextUtil.getContext()
								.getBean("dockingMidDataRecordBiz");
						dockingMidOpLogBiz = (IDockingMidOpLogBiz) ApplicationContextUtil.getContext()
								.getBean("dockingMidOpLogBiz");
						// The first run finds no checkpoint, so one starting at id 0 is stored.
						DockingMidDataRecord dataRecord = dockingMidDataRecordBiz.findUniqueBy("type",
								DockingMidUtil.DOCKING_MIDTBL_ID);
						if (Validator.isNull(dataRecord)) {
							dataRecord = new DockingMidDataRecord();
							dataRecord.setMidDataId(0);
							dataRecord.setType(DockingMidUtil.DOCKING_MIDTBL_ID);
							dataRecord = dockingMidDataRecordBiz.merge(dataRecord);
						}
						maxRecordId = dataRecord.getMidDataId();
						List<Object> midDataIdList = dockingMidDataBiz.getMidDataMaxId();
						// A null first element counts as 0. Example: checkpoint 5 and highest id 8
						// call syncData(5, record), while checkpoint 8 and highest id 8 skip the
						// pass.
						String maxMidDataId = midDataIdList.get(0) != null ? midDataIdList.get(0).toString() : "0";
						if (Integer.parseInt(maxMidDataId) > maxRecordId) {
							syncData(maxRecordId, dataRecord);
						}
					} catch (Exception e) {
						logger.error("---DockingMidDataListener-----syncDbThread--1----", e);
					} finally {
						try {
							Thread.sleep(1000 * 10);
						} catch (InterruptedException e) {
							// Sleep clears the interrupt flag when it throws, so the flag is set
							// again here for the while test to end the loop.
							interrupt();
						}
					}
				}
			}
		};
		syncThread.start();
	}

	/**
	 * 同步数据
	 */
	public void syncData(int maxRecordId, DockingMidDataRecord dataRecord) {
		try {
			System.out.println("---maxRecordId-----" + maxRecordId);
			List<DockingMidData> midDataList = dockingMidDataBiz.getMidDataListById(maxRecordId);
			// A result without "ret" means the resource failed, and is logged as -1.
			Short opRet = 0;
			for (DockingMidData dockingMidData : midDataList) {
				// Every path through an iteration assigns opRet, so one row's result never carries
				// into the next row's log.
				try {
					ApplicationContext ac = ApplicationContextUtil.getContext();
					// Example: objType Person and opType add call the public add(JSONObject) of
					// bean dockingPersonResource, passing the row content parsed as JSON.
					Object object = ac.getBean("docking" + dockingMidData.getObjType() + "Resource");
					Method method = object.getClass().getMethod(dockingMidData.getOpType(), JSONObject.class);
					JSONObject retObj = (JSONObject) method.invoke(object, new JSONObject(dockingMidData.getDataContent()));
					if (retObj.has("ret")) {
						// ret must parse as a short; a non-numeric value throws and is logged as
						// -1.
						opRet = Short.parseShort(retObj.getString("ret"));
					} else {
						opRet = -1;
					}
				} catch (Exception e) {
					opRet = -1;
					logger.error("---DockingMidDataListener-----syncData--1----", e);
				} finally {
					//修改同步数据标识为最新处理的该数据
					dataRecord.setMidDataId(dockingMidData.getId());
					dataRecord.setType(DockingMidUtil.DOCKING_MIDTBL_ID);
					// These steps run even when the call failed, so a failing row is consumed once
					// and not retried; the checkpoint is saved before the row is deleted.
					dockingMidDataRecordBiz.merge(dataRecord);
					//处理结束后删除该数据
					dockingMidDataBiz.delete(dockingMidData);
					// 写入日志
					DockingMidOpLog dockingMidOpLog = new DockingMidOpLog();
					dockingMidOpLog.setOpTime(new Timestamp(new Date().getTime()));
					dockingMidOpLog.setOpSys(PageUtil.i18n("${docking_module_midData}"));
					dockingMidOpLog.setOpObject(dockingMidData.getObjType());
					dockingMidOpLog.setOpType(dockingMidData.getOpType());
					dockingMidOpLog.setContent(dockingMidData.getDataContent());
					dockingMidOpLog.setOpResult(opRet);
					dockingMidOpLog.setMidCreateTime(dockingMidData.getCreateTime());
					// 把记录保存到数据库
					dockingMidOpLogBiz.merge(dockingMidOpLog);
				}
			}
		} catch (Exception e) {
			// An exception in the finally steps ends the batch here, and the next pass resumes
			// from the stored checkpoint.
			logger.error("---DockingMidDataListener-----syncData--2----", e);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		// Only sets the interrupt flag; the loop sees it at its next sleep or while check.
		syncThread.interrupt();
	}

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		syncDbThread();
	}
}

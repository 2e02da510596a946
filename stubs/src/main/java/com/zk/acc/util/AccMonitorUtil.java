/* Stand-in for the access-control platform's live device state holder; not part of the docking module. */
package com.zk.acc.util;

import com.zk.bll.bean.DevRTStateBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccMonitorUtil {
	private static final Map<String, DevRTStateBean> DEV_STATES = new ConcurrentHashMap<String, DevRTStateBean>();

	public static DevRTStateBean getDevRTStateBeanBySn(String sn) {
		DevRTStateBean bean = sn == null ? null : DEV_STATES.get(sn);
		return bean != null ? bean : new DevRTStateBean(sn);
	}

	public static void putDevRTStateBean(DevRTStateBean bean) {
		DEV_STATES.put(bean.getSn(), bean);
	}
}

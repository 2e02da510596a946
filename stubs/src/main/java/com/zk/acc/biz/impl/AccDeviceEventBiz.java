/* Stand-in for the access-control platform's device event biz; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDeviceEventBiz;

import org.springframework.stereotype.Service;

@Service
public class AccDeviceEventBiz implements IAccDeviceEventBiz {
	public static final short NORMAL = 0;
	public static final short WARNING = 1;
	public static final short ALARM = 2;
	static final String ALARM_CONDITION = " and ((t.eventNo >= 100 and t.eventNo < 200) or t.eventNo = 28 or t.eventNo >= 700)";

	@Override
	public short getDefaultEventTypeById(short eventNo) {
		if ((eventNo >= 100 && eventNo < 200) || eventNo == 28 || eventNo >= 700) {
			return ALARM;
		}
		if (eventNo >= 20 && eventNo < 100) {
			return WARNING;
		}
		return NORMAL;
	}
}

/*
 * Hooks the access module's LED callbacks into the docking module by passing zone-person lists and
 * deleted zone ids straight on to IDockingExtSendDataBiz.
 */
package com.zk.docking.innerinvoke;

import com.zk.acc.entity.AccZonePerson;
import com.zk.acc.innerinvoke.AccLedInnerInvokeAbstract;
import com.zk.docking.biz.IDockingExtSendDataBiz;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DockingAccLedInnerInvoke extends AccLedInnerInvokeAbstract {
	private static Logger logger = Logger.getLogger(DockingAccLedInnerInvoke.class);

	@Autowired
	private IDockingExtSendDataBiz dockingExtSendDataBiz;

	/**
	 * Sends the list unchanged. Any filtering or formatting is left to the send-data service.
	 */
	@Override
	public void sendDataToLed(List<AccZonePerson> accZonePersonList) {
		dockingExtSendDataBiz.sendDataToLed(accZonePersonList);
	}

	@Override
	public void isDelAccZone(String[] accZoneIds) {
		dockingExtSendDataBiz.isDelAccZone(accZoneIds);
	}

}

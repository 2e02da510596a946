/*
 * Starts a background thread that drains DockingIvideoToolBiz.accEventQueue by handing each pass
 * to one of two sender beans chosen by the configured mode. A successful send loops at once to the
 * next event; otherwise the thread sleeps sendEventInterval ms (default 1000), plus 10 s when the
 * queue is empty and docking is inactive.
 */
package com.zk.docking.biz.impl;

import com.zk.common.util.PropertiesUtil;
import com.zk.docking.biz.IDockingIvideoSendEventToServerBiz;
import com.zk.docking.util.DockingIvideoUtil;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DockingIvideoSendEventToServerBiz implements IDockingIvideoSendEventToServerBiz {
	@Autowired
	private DockingIvideoEventOfArtecoBiz dockingIvideoEventOfArtecoBiz;
	@Autowired
	private DockingIvideoEventOfC2PBiz ivideoEventOfC2PBiz;
	private static Properties appConfig = PropertiesUtil.getProperties();
	private static Logger logger = Logger.getLogger(DockingIvideoSendEventToServerBiz.class);

	@Override
	public void sendEvent() {
		new Thread("SendEventToServer") {

			@Override
			public void run() {
				while (true) {
					try {
						int sendEventInterval = Integer.parseInt(appConfig.getProperty("docking.ivideo.sendEventInterval", "1000"));
						if (!DockingIvideoToolBiz.accEventQueue.isEmpty()) {
							boolean result = false;
							// isArteco() is checked first; if neither mode holds, result stays
							// false and the thread sleeps.
							if (DockingIvideoUtil.isArteco()) {
								result = dockingIvideoEventOfArtecoBiz.sendEvent();
							} else if (DockingIvideoUtil.isC2P()) {
								result = ivideoEventOfC2PBiz.sendEvent();
							}
							if (result) {
								// Skips the sleep so a backlog drains quickly.
								continue;
							}
						} else if (!DockingIvideoUtil.isActive()) {
							Thread.sleep(10000);
						}
						Thread.sleep(sendEventInterval);
					} catch (InterruptedException e) {
						logger.error("InterruptedException", e);
					}
				}
			}

		}.start();
	}

}

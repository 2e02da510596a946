/*
 * Shared helpers for the docking module: builds the base URL for links back to this server,
 * resolves person photo URLs, and holds the static event queue that pushEvent fills and popEvent
 * and the event sender thread read. It also provides the lock that serializes HTTP calls in the
 * door state sender.
 */
package com.zk.docking.biz.impl;

import com.zk.acc.entity.AccTransaction;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.docking.biz.IDockingIvideoToolBiz;
import com.zk.docking.util.DockingIvideoUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DockingIvideoToolBiz implements IDockingIvideoToolBiz {
	@Autowired
	private IPersPersonBiz persPersonBiz;
	/**
	 * Lock-free and unbounded, so callers of pushEvent and the sender thread use it without extra
	 * locking.
	 */
	public static final ConcurrentLinkedQueue<AccTransaction> accEventQueue = new ConcurrentLinkedQueue<AccTransaction>();
	private static Properties appConfig = PropertiesUtil.getProperties();
	public static String serverIP = null;
	public static String serverPort = null;
	public static String serverUsername = null;
	public static String serverPassword = null;
	/**
	 * Lock shared with DockingIvideoSendDoorStateToServerBiz for request execution.
	 */
	public static Object sync = new Object();
	private static Logger logger = Logger.getLogger(DockingIvideoToolBiz.class);

	@Override
	public String getHttpHead() {
		String httpHead = "";
		try {
			String bioSecurityDomain = appConfig.getProperty("docking.ivideo.bioSecurityDomain", "");
			if (Validator.isNotNull(bioSecurityDomain)) {
				httpHead = bioSecurityDomain + "/";
			} else {
				InetAddress addr = InetAddress.getLocalHost();
				String ip = addr.getHostAddress();
				String port = appConfig.getProperty("esb.port", "8088");
				httpHead = "http://" + ip + ":" + port + "/";
			}
		} catch (UnknownHostException e) {
			logger.error("UnknownHostException", e);
		}
		return httpHead;
	}

	@Override
	public String getPersonPhotoUrl(String pin) {
		String httpHead = getHttpHead();
		// Default image when the pin is blank, no person matches, or the person has no photo path.
		String photoPath = httpHead + "pers/images/userImage.gif";
		if (Validator.isNotNull(pin)) {
			PersPerson person = persPersonBiz.findUniqueBy("pin", pin);
			if (person != null && person.getPhotoPath() != null) {
				photoPath = httpHead + person.getPhotoPath();
			}
		}
		return photoPath;
	}

	@Override
	public void pushEvent(AccTransaction trans) {
		String _serverIP = appConfig.getProperty("docking.ivideo.serverIP", null);
		String _serverPort = appConfig.getProperty("docking.ivideo.serverPort", null);
		String _serverUsername = appConfig.getProperty("docking.ivideo.serverUsername", null);
		String _serverPassword = appConfig.getProperty("docking.ivideo.serverPassword", null);
		if (DockingIvideoUtil.isActive()) {
			if (Validator.isNotNull(_serverIP) && Validator.isNotNull(_serverPort)) {
				// && binds tighter than ||, so C2P mode enqueues without credentials, while other
				// modes need both.
				if (Validator.isNotNull(_serverUsername) && Validator.isNotNull(_serverPassword) || DockingIvideoUtil.isC2P()) {
					accEventQueue.add(trans);
				}
			}
		}
	}

	@Override
	public AccTransaction popEvent() {
		// Returns null when the queue is empty.
		return accEventQueue.poll();
	}

}

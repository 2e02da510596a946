/*
 * Polls devices' relay, door sensor and alarm states every three seconds on a background thread
 * and reports them to a video server as HTTP GET requests with basic-auth credentials.
 * sendDoorState() starts the loop, and each pass calls initClient(), which reloads the server
 * settings and rebuilds the shared static client, context and URL template when they are missing
 * or the settings changed. A static per-pin cache means only values that differ from the last
 * recorded one produce a request. An exception or a non-200 reply drops the client so the next
 * pass rebuilds it, and request execution is serialized on DockingIvideoToolBiz.sync.
 */
package com.zk.docking.biz.impl;

import com.zk.acc.util.AccMonitorUtil;
import com.zk.bll.bean.DevRTStateBean;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.docking.biz.IDockingIvideoSendDoorStateToServerBiz;
import com.zk.docking.entity.DockingIvideoControlEntity;
import com.zk.docking.util.DockingIvideoUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DockingIvideoSendDoorStateToServerBiz implements IDockingIvideoSendDoorStateToServerBiz {
	@Autowired
	private DockingIvideoControlEntityBiz dockingIvideoControlEntityBiz;
	/**
	 * Static and shared by every instance; nulling any of these three makes the next initClient()
	 * rebuild all of them.
	 */
	private static DefaultHttpClient client = null;
	private static HttpContext context = null;
	private static HttpGet get = null;
	private static Logger logger = Logger.getLogger(DockingIvideoSendDoorStateToServerBiz.class);
	private static Properties appConfig = PropertiesUtil.getProperties();
	/**
	 * Format template whose first %s takes the pin and second the status; built in initClient().
	 */
	private static String serverDoorStateUrl = null;
	private static String serverIP, serverPort, serverUsername, serverPassword;
	/**
	 * Last value recorded per pin number, shared by relay, sensor and alarm pins.
	 */
	private static Map<Integer, Short> relaysOrSensorOrAlarmState = new HashMap<Integer, Short>();

	/**
	 * Copies the current config into this sender's own server fields and returns true if any of
	 * the four values differs from what was stored before, so the HTTP client gets rebuilt after a
	 * config change.
	 */
	private boolean initAndCheckServerParam() {
		boolean ret = false;
		String _serverIP = appConfig.getProperty("docking.ivideo.serverIP", "").trim();
		String _serverPort = appConfig.getProperty("docking.ivideo.serverPort", "").trim();
		String _serverUsername = appConfig.getProperty("docking.ivideo.serverUsername", "").trim();
		String _serverPassword = appConfig.getProperty("docking.ivideo.serverPassword", "").trim();
		// The stored fields start as null and the trimmed values are never null, so the first call
		// always reports a change.
		if (!_serverIP.equals(serverIP) 
				|| !_serverPort.equals(serverPort) 
				|| !_serverUsername.equals(serverUsername)
				|| !_serverPassword.equals(serverPassword)) {
			ret = true;
		}
		serverIP = _serverIP;
		serverPort = _serverPort;
		serverUsername = _serverUsername;
		serverPassword = _serverPassword;
		return ret;
	}
	
	@Override
	public boolean initClient() {
		boolean result = false;
		try {
			// With isC2P() true and isArteco() false, this waits 30 s and returns false, so the
			// polling loop skips the pass.
			if (DockingIvideoUtil.isC2P() && !DockingIvideoUtil.isArteco()) {
				Thread.sleep(30 * 1000);
				return false;
			}
			boolean ret = initAndCheckServerParam();
			if (client == null || context == null || get == null || ret) {
				// A blank setting leaves no request possible this pass; the caller just retries
				// later.
				if (Validator.isNull(serverIP) 
						|| Validator.isNull(serverPort) 
						|| Validator.isNull(serverUsername)
						|| Validator.isNull(serverPassword)) {
					return false;
				}
				// Release the old connection manager before replacing the client.
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
				client = new DefaultHttpClient();
				context = new BasicHttpContext();
				context.setAttribute(ClientContext.CREDS_PROVIDER, new BasicCredentialsProvider());
				CredentialsProvider provider = (CredentialsProvider) context.getAttribute(ClientContext.CREDS_PROVIDER);
				// A non-numeric port throws NumberFormatException here, which is caught below and
				// yields false.
				HttpHost targetHost = new HttpHost(serverIP, Integer.valueOf(serverPort));
				// Credentials are scoped to this host and port only.
				provider.setCredentials(new AuthScope(targetHost.getHostName(), targetHost.getPort()),
						new UsernamePasswordCredentials(serverUsername, serverPassword));
				serverDoorStateUrl = "http://" + serverIP + ":" + serverPort
						+ "/arteco-mobile/write.fcgi?serverId=1&pin=%s&status=%s";
			}
			// Also reached when the existing client is reused unchanged.
			result = true;
		} catch (Exception e) {
			logger.error("Exception", e);
		}
		return result;
	}
	
	private void sendDoorState(int pin, short state) throws ClientProtocolException, IOException {
		// Example: pin 5 sent as 1, the next pass reads 1 again and sends nothing; a later 0 sends
		// a request.
		if (!relaysOrSensorOrAlarmState.containsKey(pin) || relaysOrSensorOrAlarmState.get(pin) != state) {
			get = new HttpGet(String.format(serverDoorStateUrl, pin, state));
			HttpResponse response = null;
			HttpEntity responseEntity = null;
			// Only execution and entity retrieval hold the shared lock; the body is read outside
			// it.
			synchronized (DockingIvideoToolBiz.sync) {
				response = client.execute(get, context);
				responseEntity = response.getEntity();
			}
			String result = EntityUtils.toString(responseEntity);
			// A body without "OK" is only logged; just the status code triggers a reset.
			if (!result.contains("OK")) {
				logger.info(result);
			}
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				logger.info(response.getStatusLine());
				client.getConnectionManager().shutdown();
				client = null;
				context = null;
				get = null;
			}
		}
		// Recorded even after a non-200 reply; if execute throws, this is skipped and the value is
		// sent again next pass.
		relaysOrSensorOrAlarmState.put(pin, state);
	}

	@Override
	public void sendDoorState() {
		// Each call starts another endless thread.
		new Thread("SendDoorStateToServer") {

			@Override
			public void run() {
				while (true) {
					try {
						if (DockingIvideoUtil.isActive() && initClient()) {
							List<DockingIvideoControlEntity> list = dockingIvideoControlEntityBiz.find(SQLUtil.getHQL("docking.IvideoSendDoorStateToServerBiz.searchDoor"));
							// Per-pass cache so each device serial is looked up once even when
							// several doors share it.
							Map<String, DevRTStateBean> allDevStates = new HashMap<String, DevRTStateBean>();
							for (DockingIvideoControlEntity entity : list) {
								DevRTStateBean devRTStateBean = null;
								if (allDevStates.containsKey(entity.getDevSn())) {
									devRTStateBean = allDevStates.get(entity.getDevSn());
								} else {
									devRTStateBean = AccMonitorUtil.getDevRTStateBeanBySn(entity.getDevSn());
									allDevStates.put(entity.getDevSn(), devRTStateBean);
								}
								if (Validator.isNotNull(entity.getRelayPin())) { // 获取门状态
									// The state string holds one comma-separated value per door,
									// indexed by the 1-based entity number, e.g. "0,1" with entity
									// 2 gives 1; a blank string yields 0.
									short relay = Short.parseShort(Validator.isNotNull(devRTStateBean.getRelay())
											? devRTStateBean.getRelay().split(",")[entity.getEntityNo().shortValue() - 1] : "0");
									sendDoorState(entity.getRelayPin(), relay);
								}
								if (Validator.isNotNull(entity.getSensorPin())) { // 获取门磁状态
									short sensor = Short.parseShort(Validator.isNotNull(devRTStateBean.getSensor())
											? devRTStateBean.getSensor().split(",")[entity.getEntityNo().shortValue() - 1] : "0");
									// Only a raw value of 2 maps to 1, e.g. "1,2" with entity 2
									// sends 1, and anything else sends 0.
									sensor = (short) (sensor == 2 ? 1 : 0);
									sendDoorState(entity.getSensorPin(), sensor);
								}
								if (Validator.isNotNull(entity.getAlarmPin())) { // 获取报警状态
									short alarm = Short.parseShort(Validator.isNotNull(devRTStateBean.getAlarm())
											? devRTStateBean.getAlarm().split(",")[entity.getEntityNo().shortValue() - 1] : "0");
									// Any positive alarm value is sent as 1.
									alarm = (short) (alarm > 0 ? 1 : 0);
									sendDoorState(entity.getAlarmPin(), alarm);
								}
							}
						}
					} catch (Exception e) {
						// Also catches a null device state or bad index; dropping the client
						// forces a rebuild next pass.
						if (client != null) {
							client.getConnectionManager().shutdown();
						}
						client = null;
						context = null;
						get = null;
						logger.error("Exception", e);
					}

					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						logger.error("InterruptedException", e);
					}
				}
			}

		}.start();
	}

}

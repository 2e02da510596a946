/*
 * Sends access-control transactions as JSON to a configured server by plain HTTP POST, without
 * credentials. sendEvent calls initClient, pops one transaction, formats it with assemblyEvent and
 * posts it. On a non-200 reply or an exception it clears the static client and post so the next
 * round rebuilds them. The server IP and port are kept in the same DockingIvideoToolBiz static
 * fields that the XML event sender uses.
 */
package com.zk.docking.biz.impl;

import com.zk.acc.entity.AccTransaction;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.docking.biz.IDockingIvideoEventOfServerBiz;
import com.zk.docking.entity.DockingIvideoControlEntity;

import java.text.SimpleDateFormat;
import java.util.Properties;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DockingIvideoEventOfC2PBiz implements IDockingIvideoEventOfServerBiz
{

	@Autowired
	private DockingIvideoToolBiz dockingIvideoToolBiz;
	@Autowired
	private DockingIvideoControlEntityBiz dockingIvideoControlEntityBiz;

	private static DefaultHttpClient client = null;
	private static HttpPost post = null;
	/**
	 * Local time with no zone or milliseconds.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static Logger logger = Logger.getLogger(DockingIvideoEventOfC2PBiz.class);
	private static Properties appConfig = PropertiesUtil.getProperties();

	/**
	 * Takes 20 placeholders in this order. The last two build the "unique" field as device alias
	 * and event point name joined by a colon, so alias D and point P give "D:P".
	 */
	public static final String eventTemplate = "" + //
			"{\"eventTime\":\"%s\",\"pin\":\"%s\",\"name\":\"%s\",\"lastName\":\"%s\",\"deptName\":\"%s\"," + //
			"\"cardNo\":\"%s\",\"eventName\":\"%s\",\"eventPointName\":\"%s\",\"devAlias\":\"%s\"," + //
			"\"areaName\":\"%s\",\"readerName\":\"%s\",\"verifyModeName\":\"%s\",\"photo\":\"%s\"," + //
			"\"devSn\":\"%s\",\"devId\":\"%s\",\"eventPointId\":\"%s\",\"eventPointType\":\"%s\"," + //
			"\"readerState\":\"%s\",\"unique\":\"%s:%s\"}";

	@Override
	public String assemblyEvent(AccTransaction trans)
	{
		// With no matching control entity the method returns null and nothing is posted.
		DockingIvideoControlEntity entity = dockingIvideoControlEntityBiz.getEntityByTrans(trans);
		if (entity != null)
		{
			// 人员照片信息
			String photoPath = dockingIvideoToolBiz.getPersonPhotoUrl(trans.getPin());
			// 触发事件时间
			String eventTime = timeFormat.format(trans.getEventTime());
			// 消息内容
			String event = String.format(eventTemplate, //
					eventTime, trans.getPin(), StringEscapeUtils.escapeJava(trans.getName()), StringEscapeUtils.escapeJava(trans.getLastName()), StringEscapeUtils.escapeJava(trans.getDeptName()), //
					trans.getCardNo(), trans.getEventName(), StringEscapeUtils.escapeJava(trans.getEventPointName()), StringEscapeUtils.escapeJava(trans.getDevAlias()), //
					StringEscapeUtils.escapeJava(trans.getAreaName()), StringEscapeUtils.escapeJava(trans.getReaderName()), trans.getVerifyModeName(), photoPath, //
					trans.getDevSn(), trans.getDevId(), trans.getEventPointId(), trans.getEventPointType(), trans.getReaderState(), //
					StringEscapeUtils.escapeJava(trans.getDevAlias()), StringEscapeUtils.escapeJava(trans.getEventPointName()));
			// escapeJava is applied to the text fields so that quotes, backslashes and non-ASCII
			// characters become backslash escapes that a JSON parser also reads. Pin, card, event
			// name, verify mode and the device ids are inserted as they are.
			return PageUtil.i18n(event);
		}
		return null;
	}

	/**
	 * Compares and stores only IP and port. It returns true when either differs from the static
	 * copy, then overwrites the statics.
	 */
	private boolean initAndCheckServerParam()
	{
		boolean ret = false;
		String _serverIP = appConfig.getProperty("docking.ivideo.serverIP", "").trim();
		String _serverPort = appConfig.getProperty("docking.ivideo.serverPort", "").trim();
		
		if (!_serverIP.equals(DockingIvideoToolBiz.serverIP)||!_serverPort.equals(DockingIvideoToolBiz.serverPort)){
			ret = true;
		}
		
		DockingIvideoToolBiz.serverIP = _serverIP;
		DockingIvideoToolBiz.serverPort = _serverPort;
		return ret;
	}
	
	@Override
	public boolean initClient()
	{
		boolean result = false;
		try
		{

			boolean ret=initAndCheckServerParam();
			// Reuses the client and post only when both exist and the IP and port are unchanged.
			if (client != null && post != null&&!ret)
				result = true;
			else
			{
				// A blank IP or port makes the method return false without building a client.
				if (Validator.isNull(DockingIvideoToolBiz.serverIP) || Validator.isNull(DockingIvideoToolBiz.serverPort))
					return false;
				if (client != null)
					client.getConnectionManager().shutdown();
				client = new DefaultHttpClient();
				String url = "http://" + DockingIvideoToolBiz.serverIP + ":" + DockingIvideoToolBiz.serverPort;
				post = new HttpPost(url);
				result = true;
			}
		}
		catch (Exception e)
		{
			logger.error("Exception", e);
		}
		return result;
	}

	@Override
	public boolean sendEvent()
	{
		boolean hasEvent = false;
		try
		{
			if (initClient())
			{
				AccTransaction trans = dockingIvideoToolBiz.popEvent();
				if (trans != null)
				{
					// 发送事件
					String event = assemblyEvent(trans);
					if (Validator.isNotNull(event))
					{
						StringEntity stringEntity = new StringEntity(event, "UTF-8");
						post.setEntity(stringEntity);
						HttpResponse response = client.execute(post);
						// The response body is consumed so that the connection is released before
						// the status check.
						EntityUtils.consume(response.getEntity());
						// On a non-200 status, the client and post are cleared so that the next
						// round rebuilds them.
						if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
						{
							logger.info(response.getStatusLine());
							client.getConnectionManager().shutdown();
							client = null;
							post = null;
						}
					}
					hasEvent = true;
				}
			}
		}
		catch (Exception e)
		{
			// Any exception clears the client and post. The return value stays false even if a
			// transaction was already popped.
			if (client != null)
				client.getConnectionManager().shutdown();
			client = null;
			post = null;
			logger.error("Exception", e);
		}
		return hasEvent;
	}

}

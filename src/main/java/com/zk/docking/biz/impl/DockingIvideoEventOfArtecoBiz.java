/*
 * Turns an access-control transaction into an XML event and posts it, with HTTP credentials, to a
 * video server's event endpoint. sendEvent drives each round. initClient copies the server
 * settings from configuration into static fields of DockingIvideoToolBiz and reuses or rebuilds
 * the shared client, context and POST request. Then one transaction is popped, assembled by
 * assemblyEvent and sent. The client, context and post are static. They are set to null after a
 * non-200 reply or any exception, so the next round rebuilds them. The request runs under the
 * DockingIvideoToolBiz.sync lock.
 */
package com.zk.docking.biz.impl;

import com.zk.acc.entity.AccTransaction;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.docking.biz.IDockingIvideoEventOfServerBiz;
import com.zk.docking.biz.IDockingIvideoSendDoorStateToServerBiz;
import com.zk.docking.entity.DockingIvideoChannel;
import com.zk.docking.entity.DockingIvideoControlEntity;

import java.text.SimpleDateFormat;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.util.HtmlUtils;

@Service
public class DockingIvideoEventOfArtecoBiz implements IDockingIvideoEventOfServerBiz
{
	@Autowired
	private DockingIvideoToolBiz dockingIvideoToolBiz;
	@Autowired
	private DockingIvideoControlEntityBiz dockingIvideoControlEntityBiz;
	@Autowired
	private IDockingIvideoSendDoorStateToServerBiz dockingIvideoSendDoorStateToServerBiz;

	/**
	 * These three statics are shared by every instance and are used together. A null in any of
	 * them makes initClient build all three again.
	 */
	private static DefaultHttpClient client = null;
	private static HttpContext context = null;
	private static HttpPost post = null;
	/**
	 * Produces a timestamp with milliseconds and a zone offset such as +01:00, which fills the
	 * client-time element.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
	private static Logger logger = Logger.getLogger(DockingIvideoEventOfArtecoBiz.class);
	private static Properties appConfig = PropertiesUtil.getProperties();

	/**
	 * Takes 19 placeholders in this order. First come the event number, description, client time,
	 * connector id and cameras XML. Next come 11 values for the CDATA rows: pin, name, last name,
	 * department, card, event name, event point, device, area, reader and verify mode. Last come
	 * the photo URL, the io XML and the web-device XML. The ${...} labels stay literal here and
	 * pass through PageUtil.i18n with the rest of the string.
	 */
	public static final String eventTemplate = "" + //
			"<?xml version=\"1.0\" encoding=\"utf-8\"?>" + //
			"<event xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" id=\"2\" xmlns=\"http://www.arteco-global.com/\">" + //
			"<number>%s</number>" + //
			"  <description>%s</description>" + //
			"  <client-time>%s</client-time>" + //
			"  <connector id=\"%s\">" + //
			"    <cameras>%s</cameras>" + //
			"    <data-block position=\"0\">" + //
			"      <text>" + //
			"        <![CDATA[" + //
			"            <p><tr><td><b><span style='font-size: 17; color: green;'>${pers_person_pin}: </span></b></td><td><b>%s</b></td></tr></p>" + //
			"            <p><tr><td><b><span style='font-size: 17; color: green;'>${pers_person_name}: </span></span></b></td><td><b>%s</b></td><td><b><span style='font-size: 17; color: green;'> ${pers_person_lastName}: </span></b></td><td><b>%s</b></td></tr></p>" + //
			"            <p><tr><td><b><span style='font-size: 17; color: green;'>${pers_dept_deptName}: </span></b></td><td><b>%s</b></td></tr></p>" + //
			"            <p><tr><td><b><span style='font-size: 17; color: green;'>${pers_card_cardNo}: </span></b></td><td><b>%s</b></td></tr></p>" + //
			"            <p><tr><td><b><span style='font-size: 17; color: green;'>${common_eventDescription}: </span></b></td><td><b>%s</b></td></tr></p>" + //
			"            <p><tr><td><b><span style='font-size: 17; color: green;'>${common_eventPoint}: </span></b></td><td><b>%s</b></td></tr></p>" + //
			"            <p><tr><td><b><span style='font-size: 17; color: green;'>${common_dev_entity}: </span></b></td><td><b>%s</b></td></tr></p>" + //
			"            <p><tr><td><b><span style='font-size: 17; color: green;'>${base_area_entity}: </span></b></td><td><b>%s</b></td></tr></p>" + //
			"            <p><tr><td><b><span style='font-size: 17; color: green;'>${acc_readerDefine_readerName}: </span></b></td><td><b>%s</b></td></tr></p>" + //
			"            <p><tr><td><b><span style='font-size: 17; color: green;'>${common_verifyMode_entiy}: </span></b></td><td><b>%s</b></td></tr></p>" + //
			"        ]]>" + //
			"      </text>" + //
			"      <image>" + //
			"        <url>%s</url>" + //
			"        <username />" + //
			"        <password />" + //
			"      </image>" + //
			"    </data-block>" + //
			"    <io>%s</io>" + //
			"    <web>%s</web>" + //
			"  </connector>" + //
			"</event>";

	@Override
	public String assemblyEvent(AccTransaction trans)
	{
		// With no matching control entity the method returns null, and sendEvent then posts
		// nothing for this transaction.
		DockingIvideoControlEntity entity = dockingIvideoControlEntityBiz.getEntityByTrans(trans);
		if (entity != null)
		{
			// 人员照片信息
			String photoPath = dockingIvideoToolBiz.getPersonPhotoUrl(trans.getPin());
			// 触发通道信息
			String camerasXml = "";
			// Channel positions start at 1, so three channels are rendered with positions 1, 2 and
			// 3.
			short position = 1;
			for (DockingIvideoChannel channel : entity.getChannelSet())
			{
				camerasXml += channel.getXml(position, trans);
				++position;
			}

			// 日志描述
			String description = trans.getEventName() + ",";
			String eventTime = timeFormat.format(trans.getEventTime());
			// Builds the description from the parts that are present. With event name E, name N,
			// last name L, card C and point P it reads "E,N L,C,P". Without a card it reads "E,N
			// L,P". Without a point it ends in a comma, as in "E,N L,C,".
			if (Validator.isNotNull(trans.getName()))
			{
				description += trans.getName() + " " + trans.getLastName() + ",";
			}
			if (Validator.isNotNull(trans.getCardNo()))
			{
				description += trans.getCardNo() + ",";
			}
			if (Validator.isNotNull(trans.getEventPointName()))
			{
				description += trans.getEventPointName();
			}

			// 其他设备信息
			String webDeviceXml = "";
			// The web-device block is added only when the connector has a web device id; otherwise
			// the web slot is left empty.
			if (Validator.isNotNull(entity.getConnector().getWebDeviceId()))
			{
				webDeviceXml = "<web-device id=\"%s\" position=\"1\"><icon id=\"0\"/><label>ZKBioSecurity Event</label><target><url>%s</url><username>%s</username><password>%s</password></target></web-device>";
				// The username and password are HTML-escaped because they are placed inside XML
				// elements. The target URL comes from getHttpHead.
				webDeviceXml = String.format(webDeviceXml, entity.getConnector().getWebDeviceId(), dockingIvideoToolBiz.getHttpHead(), //
						HtmlUtils.htmlEscape(appConfig.getProperty("docking.ivideo.webDeviceUsername"), "UTF-8"), HtmlUtils.htmlEscape(appConfig.getProperty("docking.ivideo.webDevicePassword"), "UTF-8"));
			}

			String ioXml = entity.getXml(trans.getEventPointName());

			// 远程视频联动
			String event = String.format(eventTemplate, //
					trans.getEventNo(), HtmlUtils.htmlEscape(description, "UTF-8"), eventTime, entity.getConnector().getConnectorId(), camerasXml, //
					trans.getPin(), HtmlUtils.htmlEscape(trans.getName(), "UTF-8"), HtmlUtils.htmlEscape(trans.getLastName(), "UTF-8"), HtmlUtils.htmlEscape(trans.getDeptName(), "UTF-8"), trans.getCardNo(), //
					trans.getEventName(), HtmlUtils.htmlEscape(trans.getEventPointName(), "UTF-8"), HtmlUtils.htmlEscape(trans.getDevAlias(), "UTF-8"), //
					HtmlUtils.htmlEscape(trans.getAreaName(), "UTF-8"), HtmlUtils.htmlEscape(trans.getReaderName(), "UTF-8"), trans.getVerifyModeName(), //
					photoPath, ioXml, webDeviceXml);
			// Name, last name, department, description, point, device, area and reader are
			// HTML-escaped before insertion. Pin, card number, event name and verify mode are
			// inserted as they are.
			return PageUtil.i18n(event);
		}
		return null;
	}

	/**
	 * Reads IP, port, username and password, each trimmed and defaulting to an empty string.
	 * Returns true when any of them differs from the static copy in DockingIvideoToolBiz. It
	 * overwrites those statics in every case, so a change is reported once.
	 */
	private boolean initAndCheckServerParam()
	{
		boolean ret = false;
		String _serverIP = appConfig.getProperty("docking.ivideo.serverIP", "").trim();
		String _serverPort = appConfig.getProperty("docking.ivideo.serverPort", "").trim();
		String _serverUsername = appConfig.getProperty("docking.ivideo.serverUsername", "").trim();
		String _serverPassword = appConfig.getProperty("docking.ivideo.serverPassword", "").trim();
		
		if (!_serverIP.equals(DockingIvideoToolBiz.serverIP)||!_serverPort.equals(DockingIvideoToolBiz.serverPort)||!_serverUsername.equals(DockingIvideoToolBiz.serverUsername)||!_serverPassword.equals(DockingIvideoToolBiz.serverPassword)){
			ret = true;
		}
		
		DockingIvideoToolBiz.serverIP = _serverIP;
		DockingIvideoToolBiz.serverPort = _serverPort;
		DockingIvideoToolBiz.serverUsername = _serverUsername;
		DockingIvideoToolBiz.serverPassword = _serverPassword;
		return ret;
	}
	
	@Override
	public boolean initClient()
	{
		boolean result = false;
		try
		{
			boolean ret=initAndCheckServerParam();
			// The existing client is reused only when all three statics are set and the
			// configuration is unchanged.
			if (client != null && context != null && post != null&&!ret)
				result = true;
			else
			{
				// If any setting is blank, the method returns false before building a client.
				if (Validator.isNull(DockingIvideoToolBiz.serverIP) || Validator.isNull(DockingIvideoToolBiz.serverPort) || Validator.isNull(DockingIvideoToolBiz.serverUsername) || Validator.isNull(DockingIvideoToolBiz.serverPassword))
					return false;
				// Shuts down the old connection manager before replacing the client so that its
				// connections are released.
				if (client != null)
					client.getConnectionManager().shutdown();
				client = new DefaultHttpClient();
				context = new BasicHttpContext();
				// Credentials are registered for this host and port only, inside the context that
				// is passed to every execute call.
				context.setAttribute(ClientContext.CREDS_PROVIDER, new BasicCredentialsProvider());
				CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute(ClientContext.CREDS_PROVIDER);
				// A non-numeric port makes Integer.valueOf throw. The exception is logged below
				// and initClient returns false.
				HttpHost targetHost = new HttpHost(DockingIvideoToolBiz.serverIP, Integer.valueOf(DockingIvideoToolBiz.serverPort));
				credsProvider.setCredentials(new AuthScope(targetHost.getHostName(), targetHost.getPort()), new UsernamePasswordCredentials(DockingIvideoToolBiz.serverUsername, DockingIvideoToolBiz.serverPassword));
				String url = "http://" + DockingIvideoToolBiz.serverIP + ":" + DockingIvideoToolBiz.serverPort + "/arteco-mobile/event.fcgi";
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

	/**
	 * Returns true when a transaction was popped, even if assembly gave null or the server replied
	 * non-200. Returns false when no transaction was waiting, initClient failed, or an exception
	 * was thrown.
	 */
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
						// The shared POST object gets a new body each round, so the body set here
						// is what execute sends.
						post.setEntity(stringEntity);
						HttpResponse response = null;
						HttpEntity entity = null;
						// Only execute and getEntity are under the lock. The response body is read
						// after the lock is released.
						synchronized (DockingIvideoToolBiz.sync)
						{
							response = client.execute(post, context);
							entity = response.getEntity();
						}
						String result = EntityUtils.toString(entity);
						// Any reply body without "OK" is logged, whatever the status code.
						if (!result.contains("OK"))
							logger.info(result);
						// On a non-200 status, all three statics are cleared so that the next
						// initClient builds a new client.
						if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
						{
							logger.info(response.getStatusLine());
							client.getConnectionManager().shutdown();
							client = null;
							context = null;
							post = null;
						}
					}
					hasEvent = true;
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, including one during init or pop, clears the client state, so the next
			// round starts fresh.
			if (client != null)
				client.getConnectionManager().shutdown();
			client = null;
			context = null;
			post = null;
			logger.error("Exception", e);
		}
		return hasEvent;
	}

}

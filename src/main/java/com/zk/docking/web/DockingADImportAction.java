/*
 * Serves AD directory-import screens with two request handlers. getADHeader reads the XML mapping
 * resource and writes, as a JSON array, one object per data element under the header whose id
 * matches the request's "type". It also records each element's key in returnedAttsValue, and keeps
 * the parsed document and root in fields. testConnect opens an AD context from posted credentials
 * and runs one paged person search under the given node. It reports ok or 500 through
 * writerRetResult and closes the context whatever happens.
 */
package com.zk.docking.web;

import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ResourceUtil;
import com.zk.common.web.ImportCrudAction;
import com.zk.docking.biz.IDockingAdBiz;
import com.zk.docking.util.DockingConstUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Iterator;

import javax.naming.NamingEnumeration;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Controller;

/**
 * ldap数据导入--AD
 * 
 */
@Controller
@Scope("prototype")
@LogOperateObject("PersPerson")
public class DockingADImportAction extends
		ImportCrudAction<PersPerson, IPersPersonBiz> implements Serializable {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger
			.getLogger(DockingADImportAction.class);
	@Autowired
	private IDockingAdBiz dockingAdBiz;

	/**
	 * Filled by getADHeader with each data element's key, in document order; it has 100 slots, so
	 * a header with more entries throws at the assignment and lands in the catch.
	 */
	private String[] returnedAttsValue;
	private Document document;
	private Element root;
	private LdapContext ctx;

	/**
	 * 从配置文件读取指定类型的AD域属性集
	 * 
	 */
	public String getADHeader() {
		try {
			String type = request.getParameter("type");
			JSONArray jsonArray = new JSONArray();
			// Recreated on every call, so keys from a previous type do not carry over.
			returnedAttsValue = new String[100];
			Resource resource = ResourceUtil
					.loadResourcesOne(DockingConstUtil.PATH_PATTERN);
			InputStream ins = resource.getInputStream();
			// DOM4J解析XML
			SAXReader saxReader = new SAXReader();
			document = saxReader.read(ins);
			// The whole document is already in memory, so the stream can be closed before walking
			// the elements.
			ins.close();
			root = document.getRootElement();
			// 遍历所有的headerEle
			for (Iterator<?> headerIterator = root.elementIterator(); headerIterator
					.hasNext();) {
				Element headerElement = (Element) headerIterator.next();
				// ldap/ad/adgroup
				if (headerElement.attributeValue("id").equalsIgnoreCase(type)) {
					int i = 0;
					for (Iterator<?> dataIterator = headerElement
							.elementIterator(); dataIterator.hasNext();) {
						Element dataElement = (Element) dataIterator.next();
						// mail/部门/...
						String key = dataElement.attributeValue("key");
						returnedAttsValue[i] = key;
						i++;
						// mail/company/...
						String value = dataElement.getText();
						// pin/name/...
						String dbKey = dataElement.attributeValue("dbKey");
						// For example, a data element with key "mail", dbKey "email" and text
						// "mail" becomes {"key":"mail","dbKey":"email","text":"mail"}.
						JSONObject jsonObjectHead = new JSONObject();
						jsonObjectHead.put("key", key);
						jsonObjectHead.put("dbKey", dbKey);
						jsonObjectHead.put("text", value);
						jsonArray.put(jsonObjectHead);
					}
				}
			}
			printWriter(jsonArray);
		} catch (Exception e) {
			// Any failure while loading, parsing or walking the XML answers with the error JSON;
			// the 400 exception, wrapping the original cause, is thrown only if writing that reply
			// fails too.
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("data", "${common_prompt_fileOrNumberError}");
				jsonObject.put("state", "error");
				printWriter(jsonObject);
			} catch (Exception e1) {
				throw new ZKBusinessException("400", e);
			}
		}
		// The reply has already been written, so null is returned instead of a view name.
		return null;
	}

	/**
	 * 测试连接
	 */
	public void testConnect() {
		// The local context hides the field, so finally closes only the context this request
		// opened.
		LdapContext ctx = null;
		try {
			String serverAddress = request.getParameter("serverAddress");
			String userName = request.getParameter("userName");
			String userPwd = request.getParameter("userPwd");
			String domainNode = request.getParameter("domainNode");
			ctx = dockingAdBiz.getADConnect(serverAddress, userName, userPwd);

			if (null != ctx) {
				// The control is marked critical, so a server that cannot page must reject the
				// search rather than ignore the control.
				int pageSize = 1000;
				ctx.setRequestControls(new Control[] { new PagedResultsControl(
						pageSize, true) });
				NamingEnumeration<SearchResult> results = ctx.search(
						domainNode, "(objectClass=person)", null);
				// Success only needs a non-null enumeration; no entries are read.
				if (results != null) {
					msgStr = "${docking_ad_connectSuccess}";
					retStr = "ok";
				} else {
					msgStr = "${docking_ad_connectFail}";
					retStr = "500";
				}
			} else {
				msgStr = "${docking_ad_connectFail}";
				retStr = "500";
			}
		} catch (Exception e) {
			msgStr = "${docking_ad_connectFail}";
			retStr = "500";
			// The return still runs finally, so the failure result is written there.
			return;
		} finally {
			try {
				if (ctx != null) {
					ctx.close();
				}
			} catch (Exception e) {
				logger.error("exception", e);
			}
			// Writing inside finally makes each path, success or failure, answer exactly once.
			writerRetResult(retStr, msgStr);
		}
	}

}

/*
 * Backs the docking settings page. getParam reads the stored datasource and address properties
 * into request attributes. edit validates the submitted form and writes the values back, and
 * checkDBConnect tries a connection with the submitted values without saving them. The database
 * settings are kept as one JDBC URL, so getParam must split exactly the URL formats that edit
 * builds.
 */
package com.zk.docking.mid.web;

import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.BaseAction;
import com.zk.docking.mid.biz.IDockingMidBiz;
import com.zk.docking.mid.util.DockingMidConnetDBUtil;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@SuppressWarnings("serial")
@Controller
@Scope(value = "prototype")
public class DockingMidParamSetAction extends BaseAction {
	private static Logger logger = Logger.getLogger(DockingMidParamSetAction.class);
	@Autowired
	private IDockingMidBiz dockingMidBiz;

	public String getParam() {
		try {
			Properties appConfig = PropertiesUtil.getProperties();
			String dbAddr = appConfig.getProperty("docking.datasource.url", "");
			if (StringUtils.isNotBlank(dbAddr)) {
				// Split on colons, the second part names the database; the parts after it depend
				// on the format edit writes.
				String[] db = dbAddr.split(":");
				if (DockingMidConnetDBUtil.POSTGRESQL.equals(db[1])) {
					request.setAttribute("dbType", DockingMidConnetDBUtil.POSTGRE_DB);
					// The PostgreSQL parts are jdbc, postgresql, //host and port/name; dropping
					// two characters removes the slashes, and splitting on the slash separates the
					// port from the name.
					String ipAddress = db[2].substring(2, db[2].length());
					request.setAttribute("ipAddress", ipAddress);
					String[] portAndDbName = db[3].split("/");
					request.setAttribute("port", portAndDbName[0]);
					request.setAttribute("dbName", portAndDbName[1]);
				} else if (DockingMidConnetDBUtil.MYSQL.equals(db[1])) {
					request.setAttribute("dbType", DockingMidConnetDBUtil.MYSQL_DB);
					// 去掉地址前的 "//"
					String ipAddress = db[2].substring(2, db[2].length());
					request.setAttribute("ipAddress", ipAddress);
					String[] portAndDbName = db[3].split("/");
					request.setAttribute("port", portAndDbName[0]);
					// The name part is name?useUnicode=...; splitting on useUnicode leaves name?,
					// and the trailing question mark is then dropped.
					String[] dbName = portAndDbName[1].split("useUnicode");
					request.setAttribute("dbName", dbName[0].substring(0, dbName[0].length() - 1));
				} else if (DockingMidConnetDBUtil.SQLSERVER.equals(db[1])) {
					request.setAttribute("dbType", DockingMidConnetDBUtil.SQLSERVER_DB);
					String ipAddress = db[2].substring(2, db[2].length());
					request.setAttribute("ipAddress", ipAddress);
					// The fourth part is port;DatabaseName=name;useLOBs=false, so the first piece
					// is the port and the text after = in the second piece is the name.
					String[] portAndDbName = db[3].split(";");
					request.setAttribute("port", portAndDbName[0]);
					String[] dbName = portAndDbName[1].split("=");
					request.setAttribute("dbName", dbName[1]);
				} else if (DockingMidConnetDBUtil.ORACLE.equals(db[1])) {
					request.setAttribute("dbType", DockingMidConnetDBUtil.ORACLE11G_DB);
					// The thin format adds one more part, giving jdbc, oracle, thin, @host, port
					// and name; substring(1) drops the @.
					String ipAddress = db[3].substring(1, db[3].length());
					request.setAttribute("ipAddress", ipAddress);
					String port = db[4];
					request.setAttribute("port", port);
					String dbName = db[5];
					request.setAttribute("dbName", dbName);
				}
			}
			String userName = appConfig.getProperty("docking.datasource.username", "");
			request.setAttribute("userName", userName);
			String passWord = appConfig.getProperty("docking.datasource.password", "");
			request.setAttribute("passWord", passWord);
			String socketAddr = appConfig.getProperty("docking.socketServerIPAndPort", "");
			request.setAttribute("socketAddr", socketAddr);
			String otherAddr = appConfig.getProperty("docking.integate.path", "");
			otherAddr=otherAddr.replaceAll("http://", "");
			request.setAttribute("otherAddr", otherAddr);
			request.setAttribute("editPage", true);
		} catch (Exception e) {
			logger.error("exception", e);
		}
		return "getParam";
	}

	@LogProp
	public String edit() {
		try {
			String dbType = request.getParameter("dbType");
			String ipAddress = request.getParameter("ip");
			String port = request.getParameter("port");
			String dbName = request.getParameter("dbName");
			String userName = request.getParameter("userName");
			String passWord = request.getParameter("password");
			String[] socket = request.getParameterValues("socket");
			String[] other = request.getParameterValues("other");
			// Host, port and name must be present, the host must not be the literal ..., the port
			// must be all digits, and host and name must hold no URL separators; otherwise the
			// stored database settings are left as they are and 500 is reported.
			if ( StringUtils.isNotBlank(ipAddress) && !"...".equals(ipAddress)&& StringUtils.isNotBlank(port)
					&& StringUtils.isNotBlank(dbName) && isUrlPart(ipAddress) && StringUtils.isNumeric(port)
					&& isUrlPart(dbName)) {
				String url = "";
				String driver = "";
				// An unknown dbType leaves driver and url empty; then the stored settings are kept.
				if (DockingMidConnetDBUtil.POSTGRE_DB.equals(dbType)) {
					driver = DockingMidConnetDBUtil.POSTGRE_DB_DRIVER;
					url = "jdbc:postgresql://" + ipAddress + ":" + port + "/" + dbName;
				} else if (DockingMidConnetDBUtil.MYSQL_DB.equals(dbType)) {
					driver = DockingMidConnetDBUtil.MYSQL_DB_DRIVER;
					url = "jdbc:mysql://" + ipAddress + ":" + port + "/" + dbName
							+ "?useUnicode=true&characterEncoding=utf-8&useFastDateParsing=false&autoReconnect=true";
				} else if (DockingMidConnetDBUtil.SQLSERVER_DB.equals(dbType)) {
					driver = DockingMidConnetDBUtil.SQLSERVER_DB_DRIVER;
					url = "jdbc:sqlserver://" + ipAddress + ":" + port + ";DatabaseName=" + dbName + ";useLOBs=false";
				} else if (DockingMidConnetDBUtil.ORACLE11G_DB.equals(dbType)) {
					driver = DockingMidConnetDBUtil.ORACLE_DB_DRIVER;
					url = "jdbc:oracle:thin:@" + ipAddress + ":" + port + ":" + dbName;
				}
				if (StringUtils.isBlank(driver)) {
					retStr="500";
					msgStr="${docking_param_dbWarning}";
				} else {
					// The four datasource properties are written together, so the stored URL and
					// driver come from the same type code.
					PropertiesUtil.setProperty("docking.datasource.username", userName);
					PropertiesUtil.setProperty("docking.datasource.password", passWord);
					PropertiesUtil.setProperty("docking.datasource.driverClassName", driver);
					PropertiesUtil.setProperty("docking.datasource.url", url);
				}
			}else{
				retStr="500";
				msgStr="${docking_param_dbWarning}";
			}
			// Socket and integration addresses are saved even when the database fields fail
			// validation. Blank entries are dropped and the rest are joined with commas, so a,
			// blank, b becomes a,b; no values at all stores an empty string.
			if (socket != null) {
				String socketStr = "";
				for (String str : socket) {
					if (StringUtils.isNotBlank(str)) {
						socketStr = socketStr + str + ",";
					}
				}
				socketStr = StringUtils.isNotBlank(socketStr) ? socketStr.substring(0, socketStr.length() - 1) : "";
				PropertiesUtil.setProperty("docking.socketServerIPAndPort", socketStr);
			} else {
				PropertiesUtil.setProperty("docking.socketServerIPAndPort", "");
			}
			if (other != null) {
				String otherStr = "";
				for (String str : other) {
					if (StringUtils.isNotBlank(str)) {
						otherStr = otherStr + "http://" + str + ",";
					}
				}
				otherStr = StringUtils.isNotBlank(otherStr) ? otherStr.substring(0, otherStr.length() - 1) : "";
				PropertiesUtil.setProperty("docking.integate.path", otherStr);
			} else {
				PropertiesUtil.setProperty("docking.integate.path", "");
			}
		} catch (Exception e) {
			logger.error("exception", e);
			// Only an exception sets 400; otherwise retStr keeps the 500 set above or the value it
			// already held.
			retStr = "400";
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	@LogProp
	public String checkDBConnect() {
		// Starts as a failure, so an invalid field or an exception reports the error message; only
		// a true result from checkDb changes it to ok.
		retStr = "400";
		try {
			String dbType = request.getParameter("dbType");
			String ipAddress = request.getParameter("ipAddress");
			String port = request.getParameter("port");
			String dbName = request.getParameter("dbName");
			String userName = request.getParameter("userName");
			String passWord = request.getParameter("password");
			String url = "";
			String driver = "";
			if ( StringUtils.isNotBlank(ipAddress) && !"...".equals(ipAddress)&& StringUtils.isNotBlank(port)
					&& StringUtils.isNotBlank(dbName) && isUrlPart(ipAddress) && StringUtils.isNumeric(port)
					&& isUrlPart(dbName)) {
				// The URLs are built exactly as in edit, so a passing check tests the URL that
				// edit would store.
				if (DockingMidConnetDBUtil.POSTGRE_DB.equals(dbType)) {
					driver = DockingMidConnetDBUtil.POSTGRE_DB_DRIVER;
					url = "jdbc:postgresql://" + ipAddress + ":" + port + "/" + dbName;
				} else if (DockingMidConnetDBUtil.MYSQL_DB.equals(dbType)) {
					driver = DockingMidConnetDBUtil.MYSQL_DB_DRIVER;
					url = "jdbc:mysql://" + ipAddress + ":" + port + "/" + dbName
							+ "?useUnicode=true&characterEncoding=utf-8&useFastDateParsing=false&autoReconnect=true";
				} else if (DockingMidConnetDBUtil.SQLSERVER_DB.equals(dbType)) {
					driver = DockingMidConnetDBUtil.SQLSERVER_DB_DRIVER;
					url = "jdbc:sqlserver://" + ipAddress + ":" + port + ";DatabaseName=" + dbName + ";useLOBs=false";
				} else if (DockingMidConnetDBUtil.ORACLE11G_DB.equals(dbType)) {
					driver = DockingMidConnetDBUtil.ORACLE_DB_DRIVER;
					url = "jdbc:oracle:thin:@" + ipAddress + ":" + port + ":" + dbName;
				}
				if (checkDb(driver, url, userName, passWord)) {
					retStr = "ok";
				}
			}
		} catch (Exception e) {
			logger.error("checkDBConnect exception:", e);
		}
		writerRetResult(retStr, retStr.equals("ok")?"${docking_param_dbconnect_success}":"${docking_param_dbconnect_error}");
		return null;
	}

	private boolean checkDb(String driver, String url, String userName, String passWord) throws Exception {
		// The user name and password come before the URL, in the order checkThirdDBConnect takes
		// them.
		return dockingMidBiz.checkThirdDBConnect(driver, userName, passWord, url);
	}

	/**
	 * Rejects colon, slash, semicolon, question mark, ampersand, equals, at sign, hash, backslash,
	 * percent, parentheses, whitespace and control characters, which would move the separators
	 * getParam splits on. An empty string passes, so callers check for blank first.
	 */
	private static boolean isUrlPart(String value) {
		for (char c : value.toCharArray()) {
			if ("/?&;=:@#\\%()".indexOf(c) >= 0 || Character.isWhitespace(c) || Character.isISOControl(c)) {
				return false;
			}
		}
		return true;
	}
}

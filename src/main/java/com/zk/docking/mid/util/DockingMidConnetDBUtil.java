/*
 * Holds the database names that appear in stored JDBC URLs, the type codes the settings form
 * sends, and the driver classes, which DockingMidParamSetAction compares and writes.
 */
package com.zk.docking.mid.util;

/**
 * 连接库加载
 *
 */
public class DockingMidConnetDBUtil {
	
	/**
	 * Compared with the second colon-separated part of a stored JDBC URL.
	 */
	public static final String POSTGRESQL = "postgresql";
	public static final String MYSQL = "mysql";
	public static final String SQLSERVER = "sqlserver";
	public static final String ORACLE = "oracle";
	public static final String POSTGRE_DB = "1";
	public static final String MYSQL_DB = "2";
	public static final String SQLSERVER_DB = "3";
	public static final String ORACLE11G_DB = "4";
	public static final String POSTGRE_DB_DRIVER = "org.postgresql.Driver";
	public static final String MYSQL_DB_DRIVER = "com.mysql.jdbc.Driver";
	public static final String SQLSERVER_DB_DRIVER = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	public static final String ORACLE_DB_DRIVER = "oracle.jdbc.driver.OracleDriver";

}

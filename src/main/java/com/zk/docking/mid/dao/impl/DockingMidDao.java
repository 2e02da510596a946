/*
 * Opens plain JDBC connections to a separate database, outside the generic DAO layer, to test
 * connectivity and to run or query raw SQL. The connection test uses settings given by the caller.
 * executeThirdDB and selectThirdDB each open a new connection from the docking.datasource
 * properties on every call. They close that connection, with its statement and result set, in a
 * finally block. No connection or pool is shared between calls, and driver or connection failures
 * reach the caller as RuntimeException.
 */
package com.zk.docking.mid.dao.impl;

import com.zk.common.util.PropertiesUtil;
import com.zk.docking.mid.dao.IDockingMidDao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DockingMidDao implements IDockingMidDao {
    /**
     * Any failure is rethrown wrapped in RuntimeException with the cause kept, whether a missing
     * driver class (ClassNotFoundException) or a refused login (SQLException), so this method
     * never returns null.
     */
    private Connection getDBConn(String driver, String userName, String password, String url) throws Exception {
        try {
            // Loading the class lets the driver register itself with DriverManager before the url
            // is matched to it.
            Class.forName(driver);
            return DriverManager.getConnection(url, userName, password);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 测试连接第三方实际数据库
     *
     * @param driver   驱动
     * @param userName 用户名
     * @param passWord 密码
     * @param url      连接字符串
     * @return
     */
    public boolean checkThirdDBConnect(String driver, String userName, String passWord, String url) throws Exception {
        // A bad driver, url or password throws from getDBConn instead of producing false; true
        // means a connection opened and was closed again.
        Connection conn = getDBConn(driver, userName, passWord, url);
        if (conn == null) {
            return false;
        } else {
            conn.close();
            return true;
        }
    }

    /**
     * 执行第三方数据库sql
     *
     * @param sql
     * @throws Exception
     */
    public void executeThirdDB(String sql) throws Exception {

        Connection conn = this.getThirdDBConn();
        PreparedStatement ps = null;
        if (conn != null) {
            try {
                // The SQL is prepared without parameters and run as a batch holding one entry, so
                // it executes once; its update count is not returned.
                ps = conn.prepareStatement(sql);
                ps.addBatch();
                ps.executeBatch();
            } finally {
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
        }
    }

    /**
     * Throws when the settings cannot be read or the connection fails, so it never returns null.
     */
    private Connection getThirdDBConn() throws Exception {
        // Settings are read on each call, so every execute or select opens its own connection.
        String driver = PropertiesUtil.getValue("docking.datasource.driverClassName");
        String userName = PropertiesUtil.getValue("docking.datasource.username");
        String password = PropertiesUtil.getValue("docking.datasource.password");
        String url = PropertiesUtil.getValue("docking.datasource.url");
        return this.getDBConn(driver, userName, password, url);
    }


    /**
     * 查询第三方数据库sql
     *
     * @param sql
     * @throws Exception
     */
    public List<Object[]> selectThirdDB(String sql) throws Exception {
        // A failed connection or query is thrown to the caller, so a returned list is complete.
        List<Object[]> retList = null;
        Connection conn = this.getThirdDBConn();
        PreparedStatement ps = null;
        ResultSet rs = null;
        if (conn != null) {
            try {
                // Each row is copied into a new Object array sized to the column count, so list
                // entries never share storage.
                ps = conn.prepareStatement(sql);
                rs = ps.executeQuery();
                ResultSetMetaData rd = rs.getMetaData();//获取结果集元数据
                int columnCount = rd.getColumnCount();//获取结果集列数
                Object[] objArray = null;
                retList = new ArrayList<Object[]>();

                while (rs.next()) {
                    objArray = new Object[columnCount];
                    // JDBC columns start at 1 while the array starts at 0: with three columns,
                    // getObject(1..3) fill objArray[0..2].
                    for (int i = 1; i <= columnCount; i++) {
                        objArray[i - 1] = rs.getObject(i);
                    }
                    retList.add(objArray);
                }
            } finally {
                // Resources close in reverse order of opening: result set, statement, connection.
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
        }

        return retList;
    }


}

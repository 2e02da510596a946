package com.zk.docking.mid.dao;

import java.util.List;

/**
 * Access to the third-party database configured under the docking.datasource properties, opened
 * with plain JDBC outside any pooled data source.
 */
public interface IDockingMidDao {
    /**
     * 测试连接第三方实际数据库
     * @param driver 驱动
     * @param userName 用户名
     * @param passWord 密码
     * @param url 连接字符串
     * @return
     */
    boolean checkThirdDBConnect(String driver,String userName, String passWord, String url) throws Exception;
    /**
     * 执行第三方数据库sql
     * @param sql
     * @throws Exception
     */
    void executeThirdDB(String sql) throws Exception;

    /**
     * 查询第三方数据库sql
     * @param sql
     * @throws Exception
     */
    List<Object[]> selectThirdDB(String sql) throws Exception;
}

/*
 * Runs statements, runs queries and tests connections against an external database set apart from
 * the application's own.
 */
package com.zk.docking.mid.biz;

import java.util.List;

public interface IDockingMidBiz {
	
	public void executeThirdDB(String sql) throws Exception;
	
	public List<Object[]> selectThirdDB(String sql) throws Exception;
	
	public boolean checkThirdDBConnect(String driver, String userName, String password, String url) throws Exception;
	
}

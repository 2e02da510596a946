/*
 * Passes each external-database call directly to IDockingMidDao, adding no logic of its own.
 * Exceptions from the DAO reach the caller unchanged.
 */
package com.zk.docking.mid.biz.impl;

import com.zk.docking.mid.biz.IDockingMidBiz;
import com.zk.docking.mid.dao.IDockingMidDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class DockingMidBiz implements IDockingMidBiz {
	
	@Autowired
	private IDockingMidDao dockingMidDao;

	@Override
	public void executeThirdDB(String sql) throws Exception {
		dockingMidDao.executeThirdDB(sql);
	}

	@Override
	public List<Object[]> selectThirdDB(String sql) throws Exception {
		return dockingMidDao.selectThirdDB(sql);
	}

	@Override
	public boolean checkThirdDBConnect(String driver, String userName,
			String password, String url) throws Exception {
		// The driver, credentials and URL come from the caller, so a check can be run before any
		// settings are saved.
		return dockingMidDao.checkThirdDBConnect(driver, userName, password, url);
	}
}

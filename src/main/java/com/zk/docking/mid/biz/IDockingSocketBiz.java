/*
 * Sends a text message to configured socket servers.
 */
package com.zk.docking.mid.biz;

public interface IDockingSocketBiz {
	
	public void socketComm(String content);
}

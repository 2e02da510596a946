/*
 * Declares a single no-argument operation, with no result, that sends events.
 */
package com.zk.docking.biz;

public interface IDockingIvideoSendEventToServerBiz {
	
	public void sendEvent();

}

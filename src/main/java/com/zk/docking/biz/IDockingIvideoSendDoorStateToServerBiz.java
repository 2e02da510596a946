/*
 * Declares a client initialization that reports success and a door-state send with no result.
 */
package com.zk.docking.biz;

public interface IDockingIvideoSendDoorStateToServerBiz {
	
	/**
	 * 状态数据初始化（把门的状态发送给iVideo）
	 */
	public boolean initClient();
	
	/**
	 * 把门的状态发送给iVideo
	 */
	public void sendDoorState();
}

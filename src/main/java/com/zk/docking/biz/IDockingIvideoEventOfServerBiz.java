package com.zk.docking.biz;

import com.zk.acc.entity.AccTransaction;

/**
 * Event side of the video server link: registers the client, then sends events built from
 * transactions.
 */
public interface IDockingIvideoEventOfServerBiz {
	
	/**
	 * 客户端注册
	 * @return
	 */
	public boolean initClient();
	
	/**
	 * 发送事件
	 * @return
	 */
	public boolean sendEvent();
	
	/**
	 * 通过事件配置，组装要发送的事件流
	 * @param at
	 * @return
	 */
	public  String assemblyEvent(AccTransaction at);
}

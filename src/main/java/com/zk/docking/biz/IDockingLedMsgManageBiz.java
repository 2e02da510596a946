/*
 * Declares handling of an incoming JSON message, which may throw, and access to a concurrent queue
 * of message strings.
 */
package com.zk.docking.biz;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.codehaus.jettison.json.JSONObject;

public interface IDockingLedMsgManageBiz {
	
	/**
	 * 解析JSONObject，并进行相应的操作
	 * @param json
	 * @throws Exception
	 */
	public void handleMsg (JSONObject json) throws Exception;
	
	/**
	 * 获取队列
	 * @return
	 */
	public ConcurrentLinkedQueue<String> getLedMsgQueue();
}

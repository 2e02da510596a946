package com.zk.docking.biz;

import com.zk.acc.entity.AccTransaction;

/**
 * Shared helpers for the video server link. pushEvent and popEvent form a queue of transactions.
 */
public interface IDockingIvideoToolBiz {
	
	/**
	 * 获取http
	 * @return
	 */
	public String getHttpHead();
	
	/**
	 * 获取人员的图片地址[注：产生的URL,需要url的UTF-8解码]
	 * @param pin 人员PIN
	 * @return
	 */
	public String getPersonPhotoUrl(String pin);
	
	/**
	 * 把出入记录放入队列
	 * @param accTransaction
	 */
	public void pushEvent(AccTransaction accTransaction);
	
	/**
	 * 从队列里取出出入记录
	 * @return
	 */
	public AccTransaction popEvent();

}

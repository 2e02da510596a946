/*
 * Turns each incoming LED message into one tab-separated line and appends it to a queue.
 * getLedMsgQueue returns that same live queue, so whoever polls it consumes messages in arrival
 * order.
 */
package com.zk.docking.biz.impl;

import com.zk.docking.biz.IDockingLedMsgManageBiz;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Service;

/**
 * <p>Title: DockingLedMsgManageBiz.java</p>
 *
 * <p>Description: 接驳 LED消息管理实现类</p>
 *
 */
@Service
public class DockingLedMsgManageBiz implements IDockingLedMsgManageBiz {

    private static Logger logger = Logger.getLogger(DockingLedMsgManageBiz.class);

    /**
     * ConcurrentLinkedQueue allows producers calling handleMsg and a consumer draining the queue
     * to use it at once without locking.
     */
    public ConcurrentLinkedQueue<String> ledMsgQueue = new ConcurrentLinkedQueue<String>();

    /**
     * 消息处理器
     *
     * @param msgJson
     */
    @Override
    public void handleMsg(JSONObject msgJson) throws Exception {
        try {
            String content = String.format("devIp=%s%sblockKey=%s%smsg=%s", msgJson.getString("devIp"),"\t",msgJson.getString("blockKey"),"\t",msgJson.getString("msg"));
            ledMsgQueue.add(content);
        } catch (Exception e) {
            logger.error("exception", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取ledMsgQueue队列
     * @return
     */
    @Override
    public ConcurrentLinkedQueue<String> getLedMsgQueue() {
        return ledMsgQueue;
    }
}

/*
 * Runs a background worker for the web application's lifetime that turns queued LED messages into
 * device updates. About once a second the worker drains the queue held by the message-manage biz,
 * stores each message text in Redis and collects the device keys it touched. It then looks each
 * device up by IP and sends it either all of its content or one block. The biz fields are filled
 * by the worker itself, and the volatile running flag, cleared at context shutdown, ends the loop.
 */
package com.zk.docking.web;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Redis;
import com.zk.common.util.Validator;
import com.zk.docking.biz.IDockingLedDevOpBiz;
import com.zk.docking.biz.IDockingLedDeviceBiz;
import com.zk.docking.biz.IDockingLedMsgManageBiz;
import com.zk.docking.entity.DockingLedDevice;
import com.zk.docking.util.DockingConstUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

@WebListener
public class DockingLedMsgListener implements ServletContextListener {

    private static Redis redis = Redis.getInstance();
    private IDockingLedDeviceBiz dockingLedDeviceBiz;
    private IDockingLedDevOpBiz dockingLedDevOpBiz;
    private IDockingLedMsgManageBiz dockingLedMsgManageBiz;
    /**
     * Cleared by contextDestroyed on another thread; volatile lets the worker see the change and
     * stop after its current pass and sleep.
     */
    private volatile boolean running;

    public void monitorDataThread() {
        running = true;
        new Thread() {
            public void run() {
                dockingLedDeviceBiz = (IDockingLedDeviceBiz) ApplicationContextUtil
                        .getContext().getBean("dockingLedDeviceBiz");
                dockingLedDevOpBiz = (IDockingLedDevOpBiz) ApplicationContextUtil
                        .getContext().getBean("dockingLedDevOpBiz");
                dockingLedMsgManageBiz = (IDockingLedMsgManageBiz) ApplicationContextUtil
                        .getContext().getBean("dockingLedMsgManageBiz");
                while (running) {
                    try {
                        if (!dockingLedMsgManageBiz.getLedMsgQueue().isEmpty()) {
                            // Keys are deduplicated, so many messages for one device block in a
                            // single pass cause only one send.
                            JSONObject devKeyJson = saveLedMsg();
                            if (Validator.isNotNull(devKeyJson)) {
                                Iterator it = devKeyJson.keys();
                                while (it.hasNext()) {
                                    try {
                                        String key = (String) it.next();
                                        String[] devInfo = key.split("_");
                                        DockingLedDevice ledDevice = null;
                                        if (Validator.isNotNull(devInfo)) {
                                            ledDevice = dockingLedDeviceBiz.findUniqueBy("ip", devInfo[0]);
                                        }
                                        if (Validator.isNotNull(ledDevice) && ledDevice.getEnabled() && dockingLedDevOpBiz.checkController(ledDevice)) {
                                            String ip = ledDevice.getIp().replace(".", "");
                                            // When Redis has no FONT_WND_NO entry for this
                                            // dot-free IP, the screen is split before anything is
                                            // sent.
                                            if (!redis.exists(DockingConstUtil.FONT_WND_NO + ip)) {
                                                dockingLedDevOpBiz.splitScreen(ledDevice);
                                            }
                                            // A bare-IP key came from a message without text, so
                                            // the whole screen is re-split and all content resent;
                                            // otherwise only the named block is sent.
                                            if (!key.contains("_")) {
                                                dockingLedDevOpBiz.splitScreen(ledDevice);
                                                dockingLedDevOpBiz.sendAllData(ledDevice);
                                            } else {
                                                dockingLedDevOpBiz.sendData(ledDevice, devInfo[1]);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Caught per key so one failing device does not stop the
                                        // remaining ones in this pass.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Sits in finally, so an empty queue or a repeated error is polled
                            // about once a second rather than in a tight loop.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 保存信息
     *
     * @return 需要刷新的设备键(设备IP或设备IP_区块键)
     */
    private JSONObject saveLedMsg() {
        JSONObject devKeyJson = new JSONObject();
        try {
            // An exception, such as a field without "=", ends this drain early but still returns
            // the keys gathered so far; later messages wait for the next pass.
            while (!dockingLedMsgManageBiz.getLedMsgQueue().isEmpty()) {
                String msgData = dockingLedMsgManageBiz.getLedMsgQueue().poll();
                if (StringUtils.isNotBlank(msgData)) {
                    Map<String, String> fieldMap = getFieldMap(msgData);
                    String devIp = fieldMap.get("devIp").replace(".", "");
                    String blockKey = fieldMap.get("blockKey");
                    String msg = fieldMap.get("msg");
                    if (Validator.isNull(msg)) {
                        devKeyJson.put(fieldMap.get("devIp"), "");
                    } else {
                        devKeyJson.put(String.format("%s_%s", fieldMap.get("devIp"), blockKey), "");
                    }
                    redis.set(String.format("%s_%s", devIp, blockKey), msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devKeyJson;
    }

    /**
     * 解析以制表符分隔的键=值数据
     */
    private Map<String, String> getFieldMap(String content) {
        // Splits each field at the first "=" only, so "msg=a=b" maps msg to "a=b"; a repeated
        // field name keeps its last value.
        String[] fieldStrArray = content.trim().split("\t");
        Map<String, String> fieldMap = new HashMap<String, String>();
        String[] tempFieldStr = null;
        for (String fieldStr : fieldStrArray) {
            tempFieldStr = fieldStr.split("=", 2);
            fieldMap.put(tempFieldStr[0], tempFieldStr[1]);
        }
        return fieldMap;
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        running = false;
    }

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        monitorDataThread();
    }

}

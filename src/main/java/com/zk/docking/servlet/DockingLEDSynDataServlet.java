/*
 * Checks every stored LED device once at servlet start-up (loadOnStartup = 20) and sends its data
 * to reachable devices. Devices that fail the controller check are saved with normal communication
 * set to false.
 */
package com.zk.docking.servlet;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.docking.biz.IDockingLedDeviceBiz;
import com.zk.docking.biz.impl.DockingLedDeviceBiz;
import com.zk.docking.entity.DockingLedDevice;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

/**
 * 启动时同步LED设备数据
 */
@WebServlet(urlPatterns = {"/dockingLEDSynDataServlet/*"}, loadOnStartup = 20)
public class DockingLEDSynDataServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;
    private final Logger log = Logger.getLogger(DockingLEDSynDataServlet.class);
    // Looked up when the servlet instance is built, so the application context must already be up
    // before the container creates this servlet.
    private IDockingLedDeviceBiz dockingLedDeviceBiz = ApplicationContextUtil.getContext().getBean(DockingLedDeviceBiz.class);

    @Override
    public void init(ServletConfig config) throws ServletException {
        List<DockingLedDevice> dockingLedDevices = dockingLedDeviceBiz.getAll();
        for (DockingLedDevice dockingLedDevice : dockingLedDevices) {
            try {
                // A failure on one device is logged and the loop goes on to the next device.
                boolean result = dockingLedDeviceBiz.checkController(dockingLedDevice);
                if (result) {
                    dockingLedDeviceBiz.syncDataToDev(dockingLedDevice);
                } else {
                    dockingLedDevice.setNormalComm(false);
                    dockingLedDeviceBiz.merge(dockingLedDevice);
                }
            } catch (Exception e) {
                log.error("exception", e);
            }
        }
    }
}

/*
 * Reports the LED module to the licensing check as always enabled. Its used control count comes
 * from a named HQL count query run through the LED device service.
 */
package com.zk.docking.license;

import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.auth.IModuleAuthDefault;
import com.zk.common.guard.license.bean.SystemModule;
import com.zk.common.util.SQLUtil;
import com.zk.docking.biz.IDockingLedDeviceBiz;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@InmutableClassSign(module = "led")
public class DockingLedModuleAuthCheck implements IModuleAuthDefault {
    @Autowired
    private IDockingLedDeviceBiz dockingLedDeviceBiz;

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public SystemModule module() {
        return SystemModule.LED;
    }

    @Override
    public int controlCount() {
        // An empty parameter array is passed because the named query is run without bound
        // parameters. The counted figure is what the license check measures against the module's
        // allowance.
        return dockingLedDeviceBiz.countByHql(SQLUtil.getHQL("docking.dockingLedDeviceBiz.getCheckPointCount"), new Object[0]);
    }
}

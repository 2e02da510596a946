/*
 * Reports whether an ARTECO or C2P video licence is active, based on the device counts returned by
 * LicenseCheckUtil.
 */
package com.zk.docking.util;

import com.zk.common.guard.LicenseCheckUtil;

import org.dom4j.Element;

public class DockingIvideoUtil {

    /**
     * Only ARTECO and C2P are queried. Any other module returns 0 without consulting the licence.
     */
    public static int getLicenseCountByModule(LicenseCheckUtil.LicenseModule module){
        if(module.equals(LicenseCheckUtil.LicenseModule.ARTECO)||module.equals(LicenseCheckUtil.LicenseModule.C2P)){
            return LicenseCheckUtil.getDeviceCount(module);
        }else{
            return 0;
        }
    }

    /**
     * Prefers the ARTECO count. The C2P count is used only when ARTECO reports 0 or fewer.
     */
    public static int getLicenseCount() {
        int artecoCount = LicenseCheckUtil.getDeviceCount(LicenseCheckUtil.LicenseModule.ARTECO);
        if (artecoCount > 0) {
            return artecoCount;
        }else{
            return  LicenseCheckUtil.getDeviceCount(LicenseCheckUtil.LicenseModule.C2P);
        }
    }

    /**
     * The element is not read. The result is the same as isArteco().
     */
    public static boolean isArteco(Element e) {
        return isArteco();
    }

    public static boolean isArteco() {
        return getLicenseCountByModule(LicenseCheckUtil.LicenseModule.ARTECO) > 0;
    }

    public static boolean isC2P() {
        return getLicenseCountByModule(LicenseCheckUtil.LicenseModule.C2P) > 0;
    }

    public static boolean isActive() {
        if (getLicenseCountByModule(LicenseCheckUtil.LicenseModule.ARTECO) > 0||getLicenseCountByModule(LicenseCheckUtil.LicenseModule.C2P) > 0) {
            return true;
        }


        return false;
    }

    public static boolean isActive(Element e) {
        return isActive();
    }

}

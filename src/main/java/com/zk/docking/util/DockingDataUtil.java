/*
 * Converts a stored access-zone id into that zone's name for display.
 */
package com.zk.docking.util;

import com.zk.acc.biz.impl.AccZoneBiz;
import com.zk.acc.entity.AccZone;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Validator;

import javax.servlet.http.HttpServletRequest;

public class DockingDataUtil {
    private static AccZoneBiz accZoneBiz = ApplicationContextUtil.getContext().getBean(AccZoneBiz.class);


    public String convertAccZone(Object value, HttpServletRequest request) {
        try {
            if (!Validator.isNotNull(value)) {
                return "";
            }
            // A non-numeric value or a failed lookup ends up wrapped in a RuntimeException.
            AccZone accZone = accZoneBiz.get(Integer.parseInt(value.toString()));
            return accZone.getName();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


}

/*
 * Parses a comma-separated id list such as "3,7,12" into {3, 7, 12}.
 */
package com.zk.docking.util;

public class DockingLedDeviceUtil {

    public static Integer[] strToIntegerArray(String str) {
        int strLength = str.split(",").length;
        Integer[] idsArr = new Integer[strLength];
        for (int i = 0; i < strLength; i++) {
            try {
                // A blank or non-numeric entry, including "" from an empty input, is rethrown as a
                // RuntimeException.
                idsArr[i] = Integer.valueOf(str.split(",")[i]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return idsArr;
    }


}

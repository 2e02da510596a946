/* Stand-in for the access-control platform's common helpers; not part of the docking module. */
package com.zk.bll.util;

import java.util.ArrayList;
import java.util.List;

public class BllCommonUtil {
	public static Integer[] strToIntegerArray(String str) {
		List<Integer> list = new ArrayList<Integer>();
		if (str != null) {
			for (String item : str.split(",")) {
				if (!item.trim().isEmpty()) {
					list.add(Integer.valueOf(item.trim()));
				}
			}
		}
		return list.toArray(new Integer[list.size()]);
	}
}

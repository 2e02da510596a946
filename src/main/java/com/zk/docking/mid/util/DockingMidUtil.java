/*
 * Holds the key of the mid-table sync checkpoint record.
 */
package com.zk.docking.mid.util;

public class DockingMidUtil {
	
	/**
	 * 对接接口中间表id标识常量
	 */
	public static final String DOCKING_MIDTBL_ID = "docking_midtbl_id";
}

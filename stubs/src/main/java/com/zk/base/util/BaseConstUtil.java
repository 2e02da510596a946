/* Stand-in for the access-control platform's base constants; not part of the docking module. */
package com.zk.base.util;

public class BaseConstUtil {
	public static final String SUCCESS = "success";
	public static final String FAILED = "failed";
}

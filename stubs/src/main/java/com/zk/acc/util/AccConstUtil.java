/* Stand-in for the access-control platform's acc constants; not part of the docking module. */
package com.zk.acc.util;

public class AccConstUtil {
	public static final String FILTER_PERSON_IDS = "-1";
	public static final short ENABLE = 1;
	public static final short DISABLE = 0;
}

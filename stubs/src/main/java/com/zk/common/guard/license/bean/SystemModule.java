/* Stand-in for the access-control platform's list of licensed modules; not part of the docking module. */
package com.zk.common.guard.license.bean;

public enum SystemModule {
	LED
}

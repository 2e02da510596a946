/* Stand-in for the access-control platform's per-module licence count hook; not part of the docking module. */
package com.zk.common.guard.auth;

import com.zk.common.guard.license.bean.SystemModule;

public interface IModuleAuthDefault {
	boolean enable();

	SystemModule module();

	int controlCount();
}

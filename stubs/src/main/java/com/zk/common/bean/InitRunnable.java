/* Stand-in for the access-control platform's start-up hook; not part of the docking module. */
package com.zk.common.bean;

public interface InitRunnable {
	void init();
}

/* Stand-in for the access-control platform's device command biz; not part of the docking module. */
package com.zk.acc.biz;

import com.zk.acc.entity.AccDevice;

public interface IAccDevCmdBiz {
	String open(String module, AccDevice device, short doorNo, int interval);

	String normalOpen(String module, AccDevice device, short doorNo);

	String close(String module, AccDevice device, short doorNo);

	String cancelAlarm(String module, AccDevice device, short doorNo);
}

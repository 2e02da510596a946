/* Stand-in for the access-control platform's access device biz; not part of the docking module. */
package com.zk.acc.biz;

import com.zk.acc.entity.AccDevice;
import com.zk.common.biz.generic.IBaseBiz;

public interface IAccDeviceBiz extends IBaseBiz<AccDevice> {
	AccDevice getDeviceBySn(String sn);
}

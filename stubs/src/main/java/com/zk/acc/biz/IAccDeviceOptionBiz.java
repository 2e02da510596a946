/* Stand-in for the access-control platform's device option biz; not part of the docking module. */
package com.zk.acc.biz;

public interface IAccDeviceOptionBiz {
	boolean isSupportFun(String devSn, String optionName);
}

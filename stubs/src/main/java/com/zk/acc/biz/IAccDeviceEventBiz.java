/* Stand-in for the access-control platform's device event biz; not part of the docking module. */
package com.zk.acc.biz;

public interface IAccDeviceEventBiz {
	short getDefaultEventTypeById(short eventNo);
}

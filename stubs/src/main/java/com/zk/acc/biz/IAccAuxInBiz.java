/* Stand-in for the access-control platform's auxiliary input biz; not part of the docking module. */
package com.zk.acc.biz;

import com.zk.acc.entity.AccAuxIn;
import com.zk.common.biz.generic.IBaseBiz;

public interface IAccAuxInBiz extends IBaseBiz<AccAuxIn> {
}

/* Stand-in for the access-control platform's auxiliary output biz; not part of the docking module. */
package com.zk.acc.biz;

import com.zk.acc.entity.AccAuxOut;
import com.zk.common.biz.generic.IBaseBiz;

public interface IAccAuxOutBiz extends IBaseBiz<AccAuxOut> {
}

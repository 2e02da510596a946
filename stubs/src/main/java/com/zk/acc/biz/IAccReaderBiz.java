/* Stand-in for the access-control platform's reader biz; not part of the docking module. */
package com.zk.acc.biz;

import com.zk.acc.entity.AccReader;
import com.zk.common.biz.generic.IBaseBiz;

public interface IAccReaderBiz extends IBaseBiz<AccReader> {
}

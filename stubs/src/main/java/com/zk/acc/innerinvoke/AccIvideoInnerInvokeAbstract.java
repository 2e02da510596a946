/* Stand-in for the access-control platform's video linkage extension point; not part of the docking module. */
package com.zk.acc.innerinvoke;

import com.zk.acc.entity.AccTransaction;

public abstract class AccIvideoInnerInvokeAbstract {
	public abstract void pushEvent(AccTransaction trans);

	public abstract void delIvideoControlEntityByDevSn(String devSn);
}

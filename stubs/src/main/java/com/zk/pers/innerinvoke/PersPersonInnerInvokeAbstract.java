/* Stand-in for the access-control platform's person hook for other modules; not part of the docking module. */
package com.zk.pers.innerinvoke;

import com.zk.pers.bean.PersPersonBean;
import com.zk.pers.entity.PersPerson;

public abstract class PersPersonInnerInvokeAbstract {
	public abstract void editPerson(PersPerson person, PersPersonBean personBean);

	public abstract void delPerson(PersPerson person);
}

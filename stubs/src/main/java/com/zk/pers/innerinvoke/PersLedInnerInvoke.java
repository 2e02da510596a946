/* Stand-in for the access-control platform's department hook for the LED module; not part of the docking module. */
package com.zk.pers.innerinvoke;

import com.zk.pers.entity.PersDepartment;

public abstract class PersLedInnerInvoke {
	public abstract void delByIds(String[] deptIds);

	public abstract void saveAndEditDept(PersDepartment persDepartment);
}

/* Stand-in for the access-control platform's data filter by user biz; not part of the docking module. */
package com.zk.acc.biz;

import java.util.List;

public interface IAccFilterBiz {
	List<Object> filterDoorOrAuxInOutByUser(Class<?> entityClass);
}

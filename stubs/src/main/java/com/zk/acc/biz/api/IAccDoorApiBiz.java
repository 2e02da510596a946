/* Stand-in for the access-control platform's door API biz; not part of the docking module. */
package com.zk.acc.biz.api;

public interface IAccDoorApiBiz {
}

/* Stand-in for the access-control platform's door API biz; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.api.IAccDoorApiBiz;

import org.springframework.stereotype.Service;

@Service
public class AccDoorApiBiz implements IAccDoorApiBiz {
}

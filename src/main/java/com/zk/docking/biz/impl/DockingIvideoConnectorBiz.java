/*
 * Spring service that handles DockingIvideoConnector persistence only through the operations it
 * inherits from BaseBiz with its DAO, declaring nothing more.
 */
package com.zk.docking.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.docking.biz.IDockingIvideoConnectorBiz;
import com.zk.docking.dao.IDockingIvideoConnectorDao;
import com.zk.docking.entity.DockingIvideoConnector;

import org.springframework.stereotype.Service;

@Service
public class DockingIvideoConnectorBiz extends BaseBiz<DockingIvideoConnector, IDockingIvideoConnectorDao> implements IDockingIvideoConnectorBiz {

}

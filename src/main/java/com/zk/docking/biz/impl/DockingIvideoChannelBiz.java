/*
 * Spring service that handles DockingIvideoChannel persistence only through the operations it
 * inherits from BaseBiz with its DAO.
 */
package com.zk.docking.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.docking.biz.IDockingIvideoChannelBiz;
import com.zk.docking.dao.IDockingIvideoChannelDao;
import com.zk.docking.entity.DockingIvideoChannel;

import org.springframework.stereotype.Service;

@Service
public class DockingIvideoChannelBiz extends BaseBiz<DockingIvideoChannel, IDockingIvideoChannelDao> implements IDockingIvideoChannelBiz {

}

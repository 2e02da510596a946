/*
 * Service contract for DockingIvideoControlEntity records. It attaches doors, auxiliary inputs and
 * auxiliary outputs to a connector, binds channels to a control entity, and finds the entity
 * matching a transaction.
 */
package com.zk.docking.biz;

import com.zk.acc.entity.AccTransaction;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.docking.entity.DockingIvideoControlEntity;

public interface IDockingIvideoControlEntityBiz extends IBaseBiz<DockingIvideoControlEntity>{
	
	public void addAccDoor(int connectorId,String doorIds);
	
	public void addAccAuxIn(int connectorId,String ids);
	
	public void addAccAuxOut(int connectorId,String ids);
	
	public void bindChannel(int controlEntityId,String channelIds);
	
	public DockingIvideoControlEntity getEntityByTrans(AccTransaction at);
}

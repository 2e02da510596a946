package com.zk.docking.biz;

import com.zk.acc.entity.AccTransaction;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.docking.entity.DockingIvideoControlEntity;

public interface IDockingIvideoControlEntityBiz extends IBaseBiz<DockingIvideoControlEntity>{
	
	public void addAccDoor(int doorId,String modelParam);
	
	public void addAccAuxIn(int auxInId,String modelParam);
	
	public void addAccAuxOut(int auxOutId,String modelParam);
	
	public void bindChannel(int controlEntityId,String cascadeInfo);
	
	public DockingIvideoControlEntity getEntityByTrans(AccTransaction at);
}

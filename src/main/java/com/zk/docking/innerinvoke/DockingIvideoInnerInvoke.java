/*
 * Links access-control events to the docking video services: transactions are pushed through the
 * video tool service, and control entities are deleted when their device goes away.
 */
package com.zk.docking.innerinvoke;

import com.zk.acc.entity.AccTransaction;
import com.zk.acc.innerinvoke.AccIvideoInnerInvokeAbstract;
import com.zk.common.util.Validator;
import com.zk.docking.biz.IDockingIvideoControlEntityBiz;
import com.zk.docking.biz.IDockingIvideoToolBiz;
import com.zk.docking.entity.DockingIvideoControlEntity;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DockingIvideoInnerInvoke extends AccIvideoInnerInvokeAbstract {

	@Autowired
	private IDockingIvideoToolBiz dockingIvideoToolBiz;
	@Autowired
	private IDockingIvideoControlEntityBiz dockingIvideoControlEntityBiz;

	@Override
	public void pushEvent(AccTransaction trans) {
		dockingIvideoToolBiz.pushEvent(trans);
	}

	@Override
	public void delIvideoControlEntityByDevSn(String devSn) {
		// Looks up every control entity whose devSn field equals the given serial number and
		// deletes the whole list in a single call. An empty or null result skips the delete.
		List<DockingIvideoControlEntity> entities = dockingIvideoControlEntityBiz.findBy("devSn",devSn);
		if(Validator.isNotNull(entities)){
			dockingIvideoControlEntityBiz.delete(entities);
		}
	}
}

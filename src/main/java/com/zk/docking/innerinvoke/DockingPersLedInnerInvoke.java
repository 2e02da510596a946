/*
 * Takes the personnel module's LED department callbacks: department deletions go to the docking
 * send-data service, while saves and edits are ignored.
 */
package com.zk.docking.innerinvoke;

import com.zk.docking.biz.IDockingExtSendDataBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.innerinvoke.PersLedInnerInvoke;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DockingPersLedInnerInvoke extends PersLedInnerInvoke {


	@Autowired
	private IDockingExtSendDataBiz dockingExtSendDataBiz;

	/**
	 * The empty body means department saves and edits send nothing to the LED side.
	 */
	public void saveAndEditDept(PersDepartment persDepartment) {

	};

	@Override
	public void delByIds(String[] deptIds) {
		dockingExtSendDataBiz.isDelDept(deptIds);
	}

}

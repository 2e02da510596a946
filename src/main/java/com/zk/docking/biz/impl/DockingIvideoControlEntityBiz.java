/*
 * Links iVideo connectors to access-control points (doors, auxiliary inputs and auxiliary outputs)
 * and finds those links again from transactions. The three add methods each parse a
 * comma-separated ID list into a set and load the matching points. Each then batch-inserts one
 * control-entity row per point, holding the device serial, a class-name tag, the entity ID and
 * number, and a connector set by ID only. getEntityByTrans maps event point types 0, 1 and 2 to
 * the same tags, so the strings must match between writing and reading. bindChannel replaces an
 * entity's channel set.
 */
package com.zk.docking.biz.impl;

import com.zk.acc.biz.IAccAuxInBiz;
import com.zk.acc.biz.IAccAuxOutBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccTransaction;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Validator;
import com.zk.docking.biz.IDockingIvideoControlEntityBiz;
import com.zk.docking.dao.IDockingIvideoControlEntityDao;
import com.zk.docking.entity.DockingIvideoChannel;
import com.zk.docking.entity.DockingIvideoConnector;
import com.zk.docking.entity.DockingIvideoControlEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DockingIvideoControlEntityBiz extends BaseBiz<DockingIvideoControlEntity, IDockingIvideoControlEntityDao> implements IDockingIvideoControlEntityBiz {
	@Autowired
	private IAccDoorBiz accDoorBiz;
	@Autowired
	private IAccAuxInBiz accAuxInBiz;
	@Autowired
	private IAccAuxOutBiz accAuxOutBiz;

	@Override
	public void addAccDoor(int connectorID, String doorIds) {
		// The set drops duplicate IDs; a blank or non-numeric entry throws NumberFormatException
		// before anything is stored.
		Set<Integer> doorIdSet = new HashSet<>();
		for (String doorId : doorIds.split(",")) {
			doorIdSet.add(Integer.parseInt(doorId));
		}
		// IDs with no matching door are skipped silently, since only rows that are found produce
		// entities.
		List<AccDoor> doors = accDoorBiz.findIn("id", doorIdSet);
		List<DockingIvideoControlEntity> entities = new ArrayList<DockingIvideoControlEntity>();
		DockingIvideoControlEntity entity = null;
		// Carries only the ID and is shared by every row in this batch; its other fields stay
		// unset.
		DockingIvideoConnector connector = new DockingIvideoConnector();
		connector.setId(connectorID);
		for (AccDoor door : doors) {
			entity = new DockingIvideoControlEntity();
			entity.setDevSn(door.getDevice().getSn());
			// getEntityByTrans searches with this tag for event point type 0.
			entity.setEntityClassName("AccDoor");
			entity.setEntityId(door.getId());
			entity.setConnector(connector);
			entity.setEntityNo(door.getDoorNo());
			entities.add(entity);
		}
		// All rows are inserted in one batch call after the loop.
		addBatchTransaction(entities);
	}

	@Override
	public void addAccAuxIn(int connectorID, String ids) {
		Set<Integer> idSet = new HashSet<>();
		for (String id : ids.split(",")) {
			idSet.add(Integer.parseInt(id));
		}
		List<AccAuxIn> auxIns = accAuxInBiz.findIn("id", idSet);
		List<DockingIvideoControlEntity> entities = new ArrayList<DockingIvideoControlEntity>();
		DockingIvideoControlEntity entity = null;
		DockingIvideoConnector connector = new DockingIvideoConnector();
		connector.setId(connectorID);
		for (AccAuxIn auxIn : auxIns) {
			entity = new DockingIvideoControlEntity();
			// The device is cast to AccDevice to read its serial number.
			entity.setDevSn(((AccDevice) auxIn.getDevice()).getSn());
			entity.setEntityClassName("AccAuxIn");
			entity.setEntityId(auxIn.getId());
			entity.setConnector(connector);
			entity.setEntityNo(auxIn.getAuxNo());
			entities.add(entity);
		}
		addBatchTransaction(entities);
	}

	@Override
	public void addAccAuxOut(int connectorID, String ids) {
		Set<Integer> idSet = new HashSet<>();
		for (String id : ids.split(",")) {
			idSet.add(Integer.parseInt(id));
		}
		List<AccAuxOut> auxOuts = accAuxOutBiz.findIn("id", idSet);
		List<DockingIvideoControlEntity> entities = new ArrayList<DockingIvideoControlEntity>();
		DockingIvideoControlEntity entity = null;
		DockingIvideoConnector connector = new DockingIvideoConnector();
		connector.setId(connectorID);
		for (AccAuxOut auxOut : auxOuts) {
			entity = new DockingIvideoControlEntity();
			entity.setDevSn(auxOut.getDevice().getSn());
			entity.setEntityClassName("AccAuxOut");
			entity.setEntityId(auxOut.getId());
			entity.setConnector(connector);
			entity.setEntityNo(auxOut.getAuxNo());
			entities.add(entity);
		}
		addBatchTransaction(entities);
	}

	@Override
	public void bindChannel(int id, String channelIds) {
		DockingIvideoControlEntity entity = get(id);
		Set<DockingIvideoChannel> channelSet = new HashSet<>();
		// Null or empty channelIds leaves the set empty, so the entity ends with no channels; the
		// new set replaces the old one instead of adding to it.
		if (Validator.isNotNull(channelIds)) {
			for (String channelId : channelIds.split(",")) {
				channelSet.add(new DockingIvideoChannel(Integer.parseInt(channelId)));
			}
		}
		entity.setChannelSet(channelSet);
		// Persists the replaced channel set.
		merge(entity);
	}

	@Override
	public DockingIvideoControlEntity getEntityByTrans(AccTransaction trans) {
		String[] fields = { "entityClassName", "entityId" };
		int eventPointId = trans.getEventPointId();
		short eventPointType = trans.getEventPointType();
		Object[] values;
		List<DockingIvideoControlEntity> list = null;
		DockingIvideoControlEntity entity = null;
		// Type 0 with point ID -1, or any type other than 0 to 2, runs no query and returns null.
		if (eventPointType == 0){
			if(eventPointId != -1){
				values = new Object[] { "AccDoor", eventPointId };
				list = findBy(fields, values);
			}
		} else if (eventPointType == 1) {
			values = new Object[] { "AccAuxIn", eventPointId };
			list = findBy(fields, values);
		} else if (eventPointType == 2) {
			values = new Object[] { "AccAuxOut", eventPointId };
			list = findBy(fields, values);
		}
		if (Validator.isNotNull(list)) {
			// When several rows match, the first one returned by findBy is used.
			entity = list.get(0);
		}
		return entity;
	}
}

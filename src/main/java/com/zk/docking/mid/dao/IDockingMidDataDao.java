/*
 * Declares DockingMidData lookups beyond the generic base DAO: a list selected by a record id and
 * an untyped max-id result.
 */
package com.zk.docking.mid.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.docking.mid.entity.DockingMidData;

import java.util.List;

public interface IDockingMidDataDao extends IBaseDao<DockingMidData> {
    public List<DockingMidData> getMidDataListById(int maxRecordId);

    public List<Object> getMidDataMaxId();
}

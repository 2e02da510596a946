/*
 * Looks up DockingMidData through query text that SQLUtil holds under named keys.
 */
package com.zk.docking.mid.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.docking.mid.dao.IDockingMidDataDao;
import com.zk.docking.mid.entity.DockingMidData;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DockingMidDataDao extends BaseDao<DockingMidData> implements IDockingMidDataDao {

    @Override
    public List<DockingMidData> getMidDataListById(int maxRecordId) {
        // The HQL template is filled by String.format with maxRecordId, and findLimit is called
        // with bounds 0 and 2000.
        String midDataListHql = String.format(SQLUtil.getHQL("dockingMid.midDataDao.getMidDataListById"), maxRecordId);
        return findLimit(midDataListHql, 0, 2000);
    }

    @Override
    public List<Object> getMidDataMaxId() {
        // This is native SQL, so the result comes back as untyped Object entries.
        String midDataSql = SQLUtil.getSQL("dockingMid.midDataDao.getMidDataMaxId");
        return this.findBySQL(midDataSql);
    }
}

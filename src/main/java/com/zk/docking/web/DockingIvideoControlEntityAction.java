/*
 * Web actions for control entities, which tie a connector to a record named by a class name and an
 * id and hold pin and icon settings plus bound channels. getAll narrows the parent's pager by
 * connector and by a name search that runs once per class in ENTITY_CLASS_NAME. The add methods
 * pass a license quota check before delegating to biz. edit first calls checkRepeat, which rejects
 * a pin used twice within the entity or used by any other entity. The form-bound
 * ivideoControlEntity feeds getAll, edit and checkRepeat, and the two formatter methods read a
 * name and a device alias from the referenced record.
 */
package com.zk.docking.web;

import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.util.AccConstUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.util.PageUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.docking.biz.IDockingIvideoControlEntityBiz;
import com.zk.docking.entity.DockingIvideoChannel;
import com.zk.docking.entity.DockingIvideoControlEntity;
import com.zk.docking.util.DockingIvideoUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * ivideo控制源
 * 
 */
@SuppressWarnings("unchecked")
@Controller
@Scope("prototype")
public class DockingIvideoControlEntityAction extends
        CrudAction<DockingIvideoControlEntity, IDockingIvideoControlEntityBiz> {

    /**
     * Filled from the request; its id and four pins drive edit and checkRepeat.
     */
    private DockingIvideoControlEntity ivideoControlEntity = new DockingIvideoControlEntity();

    @Autowired
    private IAccDeviceOptionBiz accDeviceOptionBiz;

    /**
     * Class names searched by getAll; each one is placed into the search query and into an
     * entityClassName condition.
     */
    private static final String[] ENTITY_CLASS_NAME = { "AccDoor", "AccAuxIn", "AccAuxOut" };

    @Override
    public String getAll() {
        // The value is parsed to an int before being concatenated, so a non-numeric filter throws
        // a NumberFormatException.
        String connectorID = request.getParameter("filter:connector.id");
        if (Validator.isNotNull(connectorID)) {
            pager.putConnectHql(" and e.connector.id=" + Integer.parseInt(connectorID.trim()));
        }
        String name = request.getParameter("name");
        if (Validator.isNotNull(name)) {
            boolean hasResult = false;
            String hql = "";
            String and = "";
            // 转义单引号，防止HQL注入
            String escapedName = name.replace("'", "''");
            // Each class runs the configured search, and every non-empty id list becomes a clause
            // joined by " or ". For example, AccDoor ids [4, 9] give "(e.entityClassName='AccDoor'
            // and e.entityId in(4, 9))", with the brackets cut from the list's toString.
            for (String className : ENTITY_CLASS_NAME) {
                List<Integer> idList = biz.find(
                        String.format(SQLUtil.getHQL("docking.ivideoControlEntityAction.searchEntity"), className, escapedName));
                if (Validator.isNotNull(idList)) {
                    hasResult = true;
                    hql += and
                            + String.format("(e.entityClassName='%s' and e.entityId in(%s))", className,
                                    idList.toString().substring(1, idList.toString().length() - 1));
                    and = " or ";
                }
            }
            if (hasResult) {
                pager.putConnectHql(" and (" + hql + ")");
            } else {
                // When no class matches, the listing is restricted to entityId -1 instead of
                // dropping the name filter.
                pager.putConnectHql(" and e.entityId = -1");
            }
        }

        entity = ivideoControlEntity;
        return super.getAll();
    }

    /**
     * IO 关联
     * 
     * @return
     */
    public String edit() {

        // checkRepeat validates the bound pins before the stored row is loaded.
        boolean flag = checkRepeat();
        if (flag) {
            // Copies only the four pins and their four icon ids onto the stored row, so all other
            // columns keep their stored values when merged.
            DockingIvideoControlEntity entity = biz.get(ivideoControlEntity.getId());
            entity.setRelayPin(ivideoControlEntity.getRelayPin());
            entity.setRelayIconId(ivideoControlEntity.getRelayIconId());
            entity.setSensorPin(ivideoControlEntity.getSensorPin());
            entity.setSensorIconId(ivideoControlEntity.getSensorIconId());
            entity.setAlarmPin(ivideoControlEntity.getAlarmPin());
            entity.setAlarmIconId(ivideoControlEntity.getAlarmIconId());
            entity.setOpenOrClosePin(ivideoControlEntity.getOpenOrClosePin());
            entity.setOpenOrCloseIconId(ivideoControlEntity.getOpenOrCloseIconId());
            biz.merge(entity);
            writerRetResult(retStr, msgStr);
        } else {
            // The message is an i18n key placeholder rather than resolved text.
            writerRetResult("400", "${docking_controlEntity_relaySensorAlarmOpencloseRepeat}");
        }
        return null;
    }

    public String getById() {
        // The id parameter is required; a missing or non-numeric value throws a
        // NumberFormatException.
        DockingIvideoControlEntity tempIvideoControlEntity = biz.get(Integer
                .parseInt(request.getParameter("id")));
        request.setAttribute("tempIvideoControlEntity", tempIvideoControlEntity);
        request.setAttribute("editPage", true);

        // 获取该设备是否支持继电器
        boolean hasRelay = accDeviceOptionBiz.isSupportFun(tempIvideoControlEntity.getDevSn(), "~RelayStateFunOn");
        request.setAttribute("hasRelay", hasRelay);
        return "editPage";
    }

    /**
     * 添加AccDoor
     * 
     * @return
     */
    @LogDB(items = {
            @LogDBItem(idsNameInReq = "entityIds", entityClass = "AccDoor", entityFields = "name"),
            @LogDBItem(idsNameInReq = "connectorID", entityClass = "DockingIvideoConnector", entityFields = "name") })
    public String addAccDoor() {
        String connectorID = request.getParameter("connectorID");
        String doors = request.getParameter("entityIds");
        // Nothing is written when entityIds is empty. When the quota is short, checkLicense has
        // already written the 400 reply. connectorID is parsed only after both checks pass.
        if (Validator.isNotNull(doors) && checkLicense(doors)) {
            biz.addAccDoor(Integer.parseInt(connectorID), doors);
            writerRetResult(retStr, msgStr);
        }
        return null;
    }

    /**
     * 添加AccAuxIn
     * 
     * @return
     */
    @LogDB(items = {
            @LogDBItem(idsNameInReq = "entityIds", entityClass = "AccAuxIn", entityFields = "name"),
            @LogDBItem(idsNameInReq = "connectorID", entityClass = "DockingIvideoConnector", entityFields = "name") })
    public String addAccAuxIn() {
        String connectorID = request.getParameter("connectorID");
        String ids = request.getParameter("entityIds");
        // Same flow as addAccDoor, for auxiliary inputs.
        if (Validator.isNotNull(ids) && checkLicense(ids)) {
            biz.addAccAuxIn(Integer.parseInt(connectorID), ids);
            writerRetResult(retStr, msgStr);
        }
        return null;
    }

    /**
     * 添加AccAuxOut
     * 
     * @return
     */
    @LogDB(items = {
            @LogDBItem(idsNameInReq = "entityIds", entityClass = "AccAuxOut", entityFields = "name"),
            @LogDBItem(idsNameInReq = "connectorID", entityClass = "DockingIvideoConnector", entityFields = "name") })
    public String addAccAuxOut() {
        String connectorID = request.getParameter("connectorID");
        String ids = request.getParameter("entityIds");
        // Same flow as addAccDoor, for auxiliary outputs.
        if (Validator.isNotNull(ids) && checkLicense(ids)) {
            biz.addAccAuxOut(Integer.parseInt(connectorID), ids);
            writerRetResult(retStr, msgStr);
        }
        return null;
    }

    /**
     * The free quota is the license count minus all existing entities, and the number of
     * comma-separated ids must not exceed it. For example, license 10 with 8 existing and "1,2,3"
     * gives canAddCount 2, which is less than 3, so a 400 reply carrying 2 is sent.
     */
    private synchronized boolean checkLicense(String ids) {
        int count = biz.getAll().size();
        int addCount = ids.split(",").length;
        int canAddCount = DockingIvideoUtil.getLicenseCount() - count;
        if (canAddCount < addCount) {
            msgStr = String.format(PageUtil.i18n("${docking_controlEntity_licenseNotEnough}"), canAddCount);
            writerRetResult("400", msgStr);
            return false;
        }
        return true;
    }

    /**
     * 删除
     * 
     * @return
     */
    public String delEntity() {
        String entityIds = request.getParameter("entityIds");
        biz.deleteByIds(entityIds.split(","));
        // The progress display is marked finished before the reply.
        new ProcessUtil().finishProcess("${common_progress_finish}");
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String getEntityName(Object value, HttpServletRequest request) {
        // Loads the entity and runs the analysisEntity query with its class name and entity id,
        // then returns column 0 of the first row. An empty result throws an
        // IndexOutOfBoundsException.
        int id = Integer.parseInt(value.toString());
        DockingIvideoControlEntity entity = biz.get(id);
        String hql = String.format(SQLUtil.getHQL("docking.ivideoControlEntityAction.analysisEntity"),
                entity.getEntityClassName(), entity.getEntityId());
        Object obj = biz.find(hql).get(0);
        return String.valueOf(((Object[]) obj)[0]);
    }

    public String getEntityDeviceAlias(Object value, HttpServletRequest request) {
        // Same query as getEntityName, but returns column 1 of the first row.
        int id = Integer.parseInt(value.toString());
        DockingIvideoControlEntity entity = biz.get(id);
        String hql = String.format(SQLUtil.getHQL("docking.ivideoControlEntityAction.analysisEntity"),
                entity.getEntityClassName(), entity.getEntityId());
        Object obj = biz.find(hql).get(0);
        return String.valueOf(((Object[]) obj)[1]);
    }

    /**
     * 展示通道的过滤页面
     * 
     * @return
     * @throws Exception
     */
    public String filterChannel() throws Exception {
        String id = request.getParameter("id");
        request.setAttribute("entityId", id);
        DockingIvideoControlEntity entity = biz.get(Integer.parseInt(id));
        String filterChannelIds = "";
        // Bound channel ids are joined the same way, in set iteration order; channels 2 and 5 give
        // "2,5". With no channels, FILTER_PERSON_IDS is used.
        if (entity.getChannelSet().size() > 0) {
            for (DockingIvideoChannel channel : entity.getChannelSet()) {
                filterChannelIds += channel.getId() + ",";
            }
            // 去掉最后一个逗号
            filterChannelIds = filterChannelIds.substring(0, filterChannelIds.lastIndexOf(","));
            request.setAttribute("filterChannelIds", filterChannelIds);
        } else {
            request.setAttribute("filterChannelIds", AccConstUtil.FILTER_PERSON_IDS);
        }
        return "channel";
    }

    public String bindChannel() {
        String entityId = request.getParameter("entityId");
        String channelIds = request.getParameter("channelIds");
        // channelIds is passed to biz as the raw comma string.
        biz.bindChannel(Integer.parseInt(entityId), channelIds);
        writerRetResult(retStr, msgStr);
        return null;
    }

    public Boolean checkRepeat() {
        Integer id = ivideoControlEntity.getId();
        Integer relayPin = ivideoControlEntity.getRelayPin();
        Integer sensorPin = ivideoControlEntity.getSensorPin();
        Integer alarmPin = ivideoControlEntity.getAlarmPin();
        Integer openOrClosePin = ivideoControlEntity.getOpenOrClosePin();
        // The set drops duplicates while count counts the non-null pins, so a smaller set means
        // two roles share a pin. For example, relay 1, sensor 1 and alarm 2 give the set {1,2},
        // and size 2 below count 3 returns false.
        Set<Integer> pins = new HashSet<Integer>();
        short count = 0;
        if (Validator.isNotNull(relayPin)) {
            pins.add(relayPin);
            count++;
        }
        if (Validator.isNotNull(sensorPin)) {
            pins.add(sensorPin);
            count++;
        }
        if (Validator.isNotNull(alarmPin)) {
            pins.add(alarmPin);
            count++;
        }
        if (Validator.isNotNull(openOrClosePin)) {
            pins.add(openOrClosePin);
            count++;
        }

        // 同一控制源内的引脚不能重复
        if (pins.size() < count) {
            return false;
        }

        StringBuffer hql = new StringBuffer();
        // Each given pin is tested against all four pin columns of every other row. For example,
        // id 7 with only relay 3 builds "select id from DockingIvideoControlEntity where id <> 7
        // and ( relayPin = 3 or sensorPin = 3 or alarmPin = 3 or openOrClosePin = 3)".
        String hqlCondition = " relayPin = %s or sensorPin = %s or alarmPin = %s or openOrClosePin = %s";
        String separator = "";

        if (Validator.isNotNull(relayPin)) {
            hql.append(String.format(hqlCondition, relayPin, relayPin, relayPin, relayPin));
            separator = " or";
        }
        if (Validator.isNotNull(sensorPin)) {
            hql.append(separator + String.format(hqlCondition, sensorPin, sensorPin, sensorPin, sensorPin));
            separator = " or";
        }
        if (Validator.isNotNull(alarmPin)) {
            hql.append(separator + String.format(hqlCondition, alarmPin, alarmPin, alarmPin, alarmPin));
            separator = " or";
        }
        if (Validator.isNotNull(openOrClosePin)) {
            hql.append(separator + String.format(hqlCondition, openOrClosePin, openOrClosePin, openOrClosePin, openOrClosePin));
        }

        // With no pins set, no query runs and the result is true.
        if (hql.length() > 0) {
            String tempHql = "select id from DockingIvideoControlEntity where id <> " + id + " and (" + hql.toString()
                    + ")";
            if (biz.find(tempHql).size() > 0) {
                return false;
            }
        }
        return true;
    }

    public boolean filterEditOperate(Object[] value) {
        // True only when the row's first value is "AccDoor".
        return ("AccDoor").equals(value[0].toString());
    }

    public boolean filterChannelOperate(Object[] value) {
        // Ignores the row; the result depends only on the server type.
        return DockingIvideoUtil.isArteco();
    }

    public DockingIvideoControlEntity getIvideoControlEntity() {
        return ivideoControlEntity;
    }

    public void setIvideoControlEntity(DockingIvideoControlEntity ivideoControlEntity) {
        this.ivideoControlEntity = ivideoControlEntity;
    }

}

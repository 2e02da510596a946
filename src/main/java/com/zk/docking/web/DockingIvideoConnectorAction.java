/*
 * Web actions for connector records: listing, saving, checking uniqueness, deleting, and preparing
 * the edit page and the control-source picker page. The form-bound ivideoConnector field carries
 * submitted values into getAll, edit and isExist, while the id-based methods read parameters
 * straight from the request. Page methods fill request attributes and return a result name. The
 * other methods write their outcome with writerRetResult and return null. getEntityCount formats a
 * table cell from a connector id.
 */
package com.zk.docking.web;

import com.zk.acc.util.AccConstUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.docking.biz.IDockingIvideoConnectorBiz;
import com.zk.docking.biz.IDockingIvideoControlEntityBiz;
import com.zk.docking.entity.DockingIvideoConnector;
import com.zk.docking.entity.DockingIvideoControlEntity;
import com.zk.docking.util.DockingIvideoUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * ivideo连接
 * 
 */
@Controller
@Scope("prototype")
public class DockingIvideoConnectorAction extends CrudAction<DockingIvideoConnector, IDockingIvideoConnectorBiz> {
    
    @Autowired
    private IDockingIvideoControlEntityBiz dockingIvideoControlEntityBiz;

    /**
     * Filled from request parameters through the getter and setter, and pre-built so that getAll
     * and isExist always have an object to read.
     */
    private DockingIvideoConnector ivideoConnector = new DockingIvideoConnector();

    @Override
    public String getAll() {
        // The parent's getAll works on the inherited entity field, so the bound connector is
        // handed over before delegating.
        entity = ivideoConnector;
        return super.getAll();
    }

    @LogRequest(requestParams = "ivideoConnector.name")
    public String edit() {
        // The reply reuses the inherited retStr and msgStr unchanged.
        biz.merge(ivideoConnector);
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String getById() {
        String id = request.getParameter("id");
        // Without an id the page opens in add mode, with no connector and no editPage flag, but
        // serverType is still supplied.
        if (Validator.isNotNull(id)) {
            DockingIvideoConnector tempIvideoConnector = biz.get(Integer.parseInt(id));
            request.setAttribute("tempIvideoConnector", tempIvideoConnector);
            request.setAttribute("editPage", true);
        }
        String serverType = "";
        // Arteco is checked first, so it wins if both checks are true; if neither is true,
        // serverType stays an empty string.
        if (DockingIvideoUtil.isArteco()) {
            serverType = "Arteco";
        } else if (DockingIvideoUtil.isC2P()) {
            serverType = "C2P";
        }
        request.setAttribute("serverType", serverType);
        return "editPage";
    }

    public String isExist() {
        String connectorId = request.getParameter("connectorId");
        // When connectorId is sent, the lookup runs only if the bound connector's id differs from
        // it. For example, bound id 5 with parameter "5" skips the lookup and leaves isExist as it
        // was. The bound connectorId must be non-null in this branch.
        if (Validator.isNotNull(connectorId)) {
            if (ivideoConnector.getConnectorId().intValue() != Integer.parseInt(connectorId)) {
                // The value is negated, so the reply is true when biz.isExist reports no match.
                isExist = !biz.isExist(ivideoConnector);
            }
        } else {
            isExist = !biz.isExist(ivideoConnector);
        }
        writerRetResult(isExist);
        return null;
    }

    @LogDB(items = { @LogDBItem(idsNameInReq = "leftIds", entityClass = "DockingIvideoConnector", entityFields = "name") })
    public String del() {
        String leftIds = request.getParameter("leftIds");
        // leftIds is a comma list, for example "3,7", which becomes ["3","7"]; a missing parameter
        // throws a NullPointerException.
        biz.deleteByIds(leftIds.split(","));
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 展示控制源的过滤页面
     * 
     * @return
     * @throws Exception
     */
    public String filterEntity() throws Exception {
        String id = request.getParameter("id");
        String type = request.getParameter("type");
        request.setAttribute("connectorID", id);

        // Gathers the entityIds of every control entity whose class name equals type and joins
        // them with commas, for example "12,15," trimmed to "12,15". When there are no entities or
        // no match, FILTER_PERSON_IDS is used instead.
        List<DockingIvideoControlEntity> listEntity = dockingIvideoControlEntityBiz.getAll();
        String filterEntityIds = "";
        if (listEntity.size() > 0) {
            for (DockingIvideoControlEntity entity : listEntity) {
                if (entity.getEntityClassName().equals(type)) {
                    filterEntityIds += entity.getEntityId() + ",";
                }
            }
            if (Validator.isNull(filterEntityIds)) {
                request.setAttribute("filterEntityIds", AccConstUtil.FILTER_PERSON_IDS);
            } else {
                // 去掉最后一个逗号
                filterEntityIds = filterEntityIds.substring(0, filterEntityIds.lastIndexOf(","));
                request.setAttribute("filterEntityIds", filterEntityIds);
            }
        } else {
            request.setAttribute("filterEntityIds", AccConstUtil.FILTER_PERSON_IDS);
        }

        // 防止action名称首字母大小的问题
        request.setAttribute("actionName", type.substring(0, 1).toLowerCase() + type.substring(1, type.length()));
        request.setAttribute("type", type);
        return "addEntity";
    }

    /**
     * 获使用该connector的控制源个数
     * 
     * @param value
     * @param request
     * @return
     */
    public String getEntityCount(Object value, HttpServletRequest request) {
        // Loads the connector whose id is the cell value and returns the size of its entity set as
        // text; with 3 attached entities it returns "3".
        return String.valueOf(biz.get(Integer.parseInt(value.toString())).getEntitySet().size());
    }

    public DockingIvideoConnector getIvideoConnector() {
        return ivideoConnector;
    }

    public void setIvideoConnector(DockingIvideoConnector ivideoConnector) {
        this.ivideoConnector = ivideoConnector;
    }

}

/*
 * Handles web requests for records that push content to LED display blocks: listing, loading one
 * record into the edit page, saving, deleting, checking name uniqueness, and serving JSON for a
 * device/block tree and a department list. Saving in edit depends on the data type: type 1 stores
 * and sends plain text, type 2 stores and sends statistics, and any other type packs the chosen
 * person fields into one decimal-digit integer. getById unpacks that integer for the form, and
 * getSendContent turns it into a label. The bound dockingExtSendData field is shared by getAll,
 * edit and isExist, and the list from getLedBlock is read by position in getById and
 * getLedBlockInfo.
 */
package com.zk.docking.web;

import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotation;
import com.zk.auth.aop.annotation.AuthLicenseFilterOperateAnnotations;
import com.zk.base.util.BaseConstUtil;
import com.zk.common.bean.PagerBean;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.docking.biz.IDockingExtSendDataBiz;
import com.zk.docking.biz.IDockingLedDeviceBlockBiz;
import com.zk.docking.entity.DockingExtSendData;
import com.zk.docking.entity.DockingLedDeviceBlock;
import com.zk.docking.util.DockingConstUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.entity.PersDepartment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope makes the container create a new instance on each lookup, so the bound request
 * fields below are not held by one shared bean.
 */
@Controller
@Scope("prototype")
@AuthLicenseFilterOperateAnnotations(value = {@AuthLicenseFilterOperateAnnotation(opName = "dockingExtSendData", licenseCode = "led")})
public class DockingExtSendDataAction extends CrudAction<DockingExtSendData, IDockingExtSendDataBiz> {
    /**
     * 记录日志
     */
    private static Logger logger = Logger.getLogger(DockingExtSendDataAction.class);
    /**
     * 类成员属性
     */
    private DockingExtSendData dockingExtSendData = new DockingExtSendData();
    /**
     * 上传照片
     */
    private File ledPhoto;
    private String ledPhotoFileName;
    /**
     * 定义部门Biz
     */
    @Autowired
    private IPersDepartmentBiz persDepartmentBiz;
    /**
     * 定义LED区域biz
     */
    @Autowired
    private IDockingLedDeviceBlockBiz dockingLedDeviceBlockBiz;

    @Override
    public String getAll() {
        // The base listing reads its filter from entity, so the bound form object has to be
        // assigned before delegating.
        entity = dockingExtSendData;
        return super.getAll();
    }

    /**
     * 删除方法，根据界面传过来的参数ids删除数据，并清空对应的LED区域
     *
     * @return null
     */
    public String del() {
        // ids is a comma-separated list, and the blocks are cleared before deletion, while the
        // records those ids refer to still exist.
        String[] ids = request.getParameter("ids").split(",");
        biz.delTextToLed(ids);//清空选中区域
        biz.deleteByIds(ids);
        writerRetResult(retStr, msgStr);
        return null;
    }

    // With an id, loads the record and sets the request attributes the edit page needs; without
    // one, it sets the same attributes to null for a new record, and device data from getLedDev is
    // set in both cases. Exceptions are only logged, the page name is still returned, and pager is
    // reset in finally whatever happens.
    public String getById() {
        try {
            String id = request.getParameter("id");
            DockingExtSendData tempAccExtSendData = new DockingExtSendData();
            JSONObject devJson = biz.getLedDev();
            if (id != null) {
                tempAccExtSendData = biz.get(Integer.parseInt(id));
                Set<PersDepartment> deptSet = tempAccExtSendData.getDeptSet();
                StringBuffer deptCallDatas = new StringBuffer();
                List<String> ledBlockList = biz.getLedBlock(tempAccExtSendData);
                if (null != deptSet) {
                    for (PersDepartment dept : deptSet) {
                        if (null == dept.getParentDept()) {
                            // Departments are encoded as id^name^parentId and joined by commas; a
                            // top-level department has no parent and gets -999 in its place, e.g.
                            // 5^Sales^-999,7^East^5.
                            deptCallDatas.append(dept.getId() + "^" + dept.getName() + "^" + "-999" + ",");
                            continue;
                        }
                        deptCallDatas.append(dept.getId() + "^" + dept.getName() + "^" + dept.getParentDept().getId() + ",");
                    }
                }
                //lastName在中文环境下是值为0
                if (tempAccExtSendData.getDataType().shortValue() == 3) {
                    // For data type 3, extSendContent holds one 0/1 flag per decimal digit, the
                    // reverse of the encoding in edit: ones is dept, tens pin, hundreds name, then
                    // lastName at thousands and point at ten-thousands, or in zh_CN point at
                    // thousands with lastName left 0. Example: 10101 outside zh_CN gives dept 1,
                    // pin 0, name 1, lastName 0, point 1.
                    Integer checkDept = 0, checkPin = 0, checkName = 0, checkLastName = 0, checkPoint = 0;
                    // A null content is treated as 0, so every flag comes out 0.
                    Integer cont = tempAccExtSendData.getExtSendContent() != null ? tempAccExtSendData.getExtSendContent() : 0;
                    checkDept = cont % 10;
                    checkPin = (cont / 10) % 10;
                    checkName = (cont / 100) % 10;
                    if (!EnvironmentUtil.getInstallLanguage().equalsIgnoreCase("zh_CN")) {
                        checkLastName = (cont / 1000) % 10;
                        checkPoint = (cont / 10000) % 10;
                    } else {
                        checkPoint = (cont / 1000) % 10;
                    }
                    request.setAttribute("idPersonInfoDeptData", checkDept);
                    request.setAttribute("idPersonInfoPinData", checkPin);
                    request.setAttribute("idPersonInfoNameData", checkName);
                    request.setAttribute("idPersonInfoLastNameData", checkLastName);
                    request.setAttribute("idPersonInfoPointData", checkPoint);
                }
                request.setAttribute("tempAccExtSendData", tempAccExtSendData);
                // Drops the trailing comma; an empty buffer is passed on as an empty string.
                request.setAttribute("deptCallDatas", "".equals(deptCallDatas.toString()) ? "" : (deptCallDatas.substring(0, deptCallDatas.length() - 1)));
                // The list from getLedBlock is read by position: index 0 goes to ledBlockDataStr,
                // 1 to blockKeyDataStr and 2 to blockIds, so it must hold at least three entries.
                request.setAttribute("ledBlockDataStr", ledBlockList.get(0));
                request.setAttribute("blockKeyDataStr", ledBlockList.get(1));
                request.setAttribute("blockIds", ledBlockList.get(2));
                request.setAttribute("devData", devJson.get("data"));
                request.setAttribute("editPage", true);
            } else {//添加状态
                request.setAttribute("tempAccExtSendData", tempAccExtSendData);
                request.setAttribute("deptCallDatas", null);
                request.setAttribute("ledBlockDataStr", null);
                request.setAttribute("blockKeyDataStr", null);
                request.setAttribute("blockIds", null);
                request.setAttribute("devData", devJson.get("data"));
            }
        } catch (Exception e) {
            logger.error("exception", e);
        } finally {
            pager = new PagerBean();
        }
        return "editPage";
    }

    /**
     * @Method: getLedBlockTree
     * @Description: 树获取数据
     * @Return: java.lang.String
     */
    public String getLedBlockTree() {
        // Builds a two-level tree: a root with id 0 whose items are one node per LED device,
        // labelled name<ip>, each holding one leaf per block of that device. Nothing is written
        // when the device query does not report success, and on an exception the string false is
        // written.
        JSONObject devJson = new JSONObject();
        try {
            // Block keys become JSON keys so that membership can be tested with has() below.
            JSONObject keyJson = strToJson(request.getParameter("blockKeys"));
            devJson = biz.getLedDev();
            if (Validator.isNotNull(devJson) && devJson.get("ret").equals(BaseConstUtil.SUCCESS)) {
                JSONArray devArray = new JSONArray(devJson.getString("data"));
                JSONArray proTree = new JSONArray();
                for (int i = 0; i < devArray.length(); i++) {
                    JSONObject dev = new JSONObject(String.valueOf(devArray.get(i)));
                    JSONObject proJson = new JSONObject();
                    JSONObject dataJson = null;
                    JSONArray dataArray = new JSONArray();
                    JSONObject devIdJson = new JSONObject();
                    devIdJson.put("devId", dev.get("devId"));

                    proJson.put("id", dev.get("devId"));
                    proJson.put("text", dev.get("devName") + "<" + dev.get("ipAddress") + ">");
                    proJson.put("im0", "folderOpen.gif");
                    proJson.put("im1", "folderOpen.gif");
                    proJson.put("im2", "folderOpen.gif");
                    proJson.put("open", 1);

                    //LED区域
                    JSONObject blockJson = biz.getLedDevBlock(devIdJson);
                    if (Validator.isNotNull(blockJson) && blockJson.get("ret").equals(BaseConstUtil.SUCCESS)) {
                        JSONArray blockArr = new JSONArray(blockJson.getString("data"));
                        for (int j = 0; j < blockArr.length(); j++) {
                            dataJson = new JSONObject();
                            JSONObject block = new JSONObject(String.valueOf(blockArr.get(j)));
                            // The leaf id packs device, block key and block id as
                            // devId_blockKey-blockId, e.g. 3_2-17, while the checked test matches
                            // only the devId_blockKey part, e.g. 3_2.
                            dataJson.put("id", dev.get("devId") + "_" + block.get("blockKey") + "-" + block.get("blockId"));
                            dataJson.put("text", "${docking_gapb_block}" + block.get("blockKey"));
                            dataJson.put("im0", "leaf.gif");
                            dataJson.put("open", "1");
                            if (keyJson.has(dev.get("devId") + "_" + block.get("blockKey"))) {
                                dataJson.put("checked", "1");
                            }
                            dataArray.put(dataJson);
                        }
                    }
                    proJson.put("item", dataArray);
                    proTree.put(proJson);
                }
                JSONObject proJson = new JSONObject();
                proJson.put("id", 0);
                // With no devices, the root is written without an item array.
                if (proTree.length() > 0) {
                    proJson.put("item", proTree);
                }
                printWriter(proJson);
            }
        } catch (Exception e) {
            printWriter("false");
            logger.error("exception", e);
        }
        return null;
    }

    /**
     * @Method: edit
     * @Description: 编辑LED信息
     * @Return: java.lang.String
     */
    public String edit() {
        // Reads the chosen blocks, the previous block ids and the departments from comma-separated
        // parameters, checks the device of each chosen block, saves according to the data type,
        // and finally clears blocks that were deselected. split is called on each of these
        // parameters, so all four have to be present in the request.
        String ledBlockDatas = request.getParameter("ledBlockDataStr");
        String blockIds[] = request.getParameter("blockKeyDataStr").split(",");
        String oldBlockIds[] = request.getParameter("oldBlockIdsStr").split(",");
        String deptIds[] = request.getParameter("deptIds").split(",");
        String deptName = request.getParameter("idPersonInfoDeptData"),
                pin = request.getParameter("idPersonInfoPinData"),
                name = request.getParameter("idPersonInfoNameData"),
                lastName = request.getParameter("idPersonInfoLastNameData"),
                point = request.getParameter("idPersonInfoPointData");

        Set<PersDepartment> deptSet = new HashSet<>();
        Set<DockingLedDeviceBlock> dockingLedDeviceBlockSet = new HashSet<>();
        for (String deptId : deptIds) {
            // Empty entries, from an empty parameter or doubled commas, are skipped, and only the
            // id is set on each department.
            if (!"".equals(deptId)) {
                PersDepartment dept = new PersDepartment();
                dept.setId(Integer.parseInt(deptId));
                deptSet.add(dept);
            }
        }
        for (String blockId : blockIds) {
            if (!"".equals(blockId)) {
                DockingLedDeviceBlock block = new DockingLedDeviceBlock();
                block.setId(Integer.parseInt(blockId));
                // A block on a disabled device, or on one whose auto-display setting is
                // AUTO_DIS_DATA_NO, aborts the whole save with a business error before anything is
                // merged; only the first message carries the device name.
                if (!dockingLedDeviceBlockBiz.get(Integer.parseInt(blockId)).getLedDevice().getEnabled()) {
                    throw new ZKBusinessException("500", dockingLedDeviceBlockBiz.get(Integer.parseInt(blockId)).getLedDevice().getName() + "${docking_led_disAutoSend}");
                }
                if (dockingLedDeviceBlockBiz.get(Integer.parseInt(blockId)).getLedDevice().getIsAutoDisData() == DockingConstUtil.AUTO_DIS_DATA_NO) {
                    throw new ZKBusinessException("500", "${docking_led_notAutoSend}");
                }
                dockingLedDeviceBlockSet.add(block);
            }
        }
        dockingExtSendData.setDeptSet(deptSet);
        dockingExtSendData.setDockingLedDeviceBlockSet(dockingLedDeviceBlockSet);
        // Type 1 keeps only text and blocks, type 2 keeps departments, zone and content but drops
        // text, and any other type keeps only the encoded content and blocks.
        if (dockingExtSendData.getDataType().shortValue() == 1) {
            dockingExtSendData.setDeptSet(null);
            dockingExtSendData.setZoneId(null);
            dockingExtSendData.setExtSendContent(null);
            biz.merge(dockingExtSendData);
            biz.sendTextToLed(dockingExtSendData.getText(), ledBlockDatas);
        } else if (dockingExtSendData.getDataType().shortValue() == 2) {
            dockingExtSendData.setText(null);
            biz.merge(dockingExtSendData);
            biz.sendStatisticsToLed(dockingExtSendData, ledBlockDatas);
        } else {//所选显示内容按十进制各位编码后保存
            // A field counts only when its parameter carries its expected value (1, 2, 4, 5 or 8),
            // and each adds one decimal digit. Example: dept, name and point outside zh_CN give 1
            // + 100 + 10000 = 10101, while in zh_CN point takes the thousands digit, so dept and
            // point give 1001.
            Integer sendContent = 0;
            if (deptName != null && deptName.equals("1")) {
                sendContent += 1;
            }
            if (pin != null && pin.equals("2")) {
                sendContent += 10;
            }
            if (name != null && name.equals("4")) {
                sendContent += 100;
            }
            if (!EnvironmentUtil.getInstallLanguage().equalsIgnoreCase("zh_CN")) {
                if (lastName != null && lastName.equals("5")) {
                    sendContent += 1000;
                }
                if (point != null && point.equals("8")) {
                    sendContent += 10000;
                }
            } else {
                if (point != null && point.equals("8")) {
                    sendContent += 1000;
                }
            }
            dockingExtSendData.setText(null);
            dockingExtSendData.setDeptSet(null);
            dockingExtSendData.setZoneId(null);
            dockingExtSendData.setExtSendContent(sendContent);
            biz.merge(dockingExtSendData);
        }
        // If any old block id is rejected by Validator.isNotNull or is missing from the new
        // selection, sendNullToLed is called once with the new block data string and the loop
        // stops. Example: old 4,5 with new 4 triggers it on 5, while old 4 with new 4,6 does not.
        for (String oldBlockId : oldBlockIds) {
            if (!Validator.isNotNull(oldBlockId) || !Arrays.asList(blockIds).contains(oldBlockId)) {
                biz.sendNullToLed(ledBlockDatas);
                break;
            }
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * @Method: strToJson
     * @Description: 保存分割的数据
     * @Param: [blockKeys]
     * @Return: org.codehaus.jettison.json.JSONObject
     */
    public JSONObject strToJson(String blockKeys) {
        // Each comma-separated key maps to an empty string; a null input fails in split, is caught
        // and logged, and yields an empty object, so no leaf is marked checked.
        JSONObject keyJson = new JSONObject();
        try {
            String[] key = blockKeys.split(",");
            for (int i = 0; i < key.length; i++) {
                keyJson.put(key[i], "");
            }
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return keyJson;
    }

    /**
     * @Method: isExist
     * @Description: 判断数据是否存在
     * @Param: []
     * @Return: java.lang.String
     */
    public String isExist() {
        // When a name parameter is sent, the lookup runs only if the bound name differs from it
        // ignoring case; otherwise isExist is left unchanged. The result of biz.isExist is negated
        // before it is written back.
        try {
            if (request.getParameter("name") != null) {
                if (!this.dockingExtSendData.getName().toLowerCase().equals(request.getParameter("name").toLowerCase())) {
                    this.isExist = !biz.isExist(this.dockingExtSendData);
                }
            } else {
                this.isExist = !biz.isExist(this.dockingExtSendData);
            }
        } catch (Exception e) {
            // 记录异常
            logger.error("exception", e);
        }
        writerRetResult(this.isExist);
        return null;
    }

    /**
     * 获取所有部门信息.
     */
    public String getAllJsonData() {
        try {
            // Writes a JSON array of deptId, code and name for each department; errors are only
            // logged.
            List<PersDepartment> deptList = persDepartmentBiz.getAll();
            response.setCharacterEncoding("UTF-8");
            JSONArray jsonArray = new JSONArray();
            for (PersDepartment dept : deptList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("deptId", dept.getId());
                jsonObject.put("code", dept.getCode());
                jsonObject.put("name", dept.getName());
                jsonArray.put(jsonObject);
            }
            printWriter(jsonArray);
        } catch (Exception e) {
            logger.error("exception", e);
        }
        return null;
    }


    // Builds the send-content label. For type 3 it joins the names of the flagged digits with /,
    // using the same digit layout as edit, and strips a trailing slash, so 11 gives deptName/pin.
    // For other types, content 1 and 2 map to the zone total and zone department labels. Null
    // content, as for plain text, gives an empty string.
    public String getSendContent(Object id, HttpServletRequest request) {
        String result = "";
        DockingExtSendData accExtSendData = biz.get(Integer.parseInt(id.toString()));
        Integer cont = accExtSendData.getExtSendContent();
        //为空不显示什么，普通文本数据这边为空
        if (cont != null) {
            if (accExtSendData.getDataType().shortValue() == 3) {
                result += cont % 10 == 1 ? PageUtil.i18n("${pers_dept_deptName}") + "/" : "";
                result += (cont / 10) % 10 == 1 ? PageUtil.i18n("${pers_person_pin}") + "/" : "";
                result += (cont / 100) % 10 == 1 ? PageUtil.i18n("${pers_person_name}") + "/" : "";
                if (!EnvironmentUtil.getInstallLanguage().equalsIgnoreCase("zh_CN")) {
                    result += (cont / 1000) % 10 == 1 ? PageUtil.i18n("${pers_person_lastName}") + "/" : "";
                    result += (cont / 10000) % 10 == 1 ? PageUtil.i18n("${docking_gapb_lastAccessReader}") : "";
                } else {
                    result += (cont / 1000) % 10 == 1 ? PageUtil.i18n("${docking_gapb_lastAccessReader}") : "";
                }
                if (result.endsWith("/")) {
                    result = result.substring(0, result.length() - 1);
                }
            } else {
                if (cont == 1) {
                    result = PageUtil.i18n("${docking_gapb_zoneTotal}");
                } else if (cont == 2) {
                    result = PageUtil.i18n("${docking_gapb_zoneDept}");
                }
            }
        }
        return result;
    }

    // Returns only the first entry of getLedBlock, the same value getById puts into
    // ledBlockDataStr.
    public String getLedBlockInfo(Object id, HttpServletRequest request) {
        DockingExtSendData accExtSendData = biz.get(Integer.parseInt(id.toString()));
        return biz.getLedBlock(accExtSendData).get(0);
    }

    public DockingExtSendData getDockingExtSendData() {
        return dockingExtSendData;
    }

    public void setDockingExtSendData(DockingExtSendData dockingExtSendData) {
        this.dockingExtSendData = dockingExtSendData;
    }

    public File getLedPhoto() {
        return ledPhoto;
    }

    public void setLedPhoto(File ledPhoto) {
        this.ledPhoto = ledPhoto;
    }

    public String getLedPhotoFileName() {
        return ledPhotoFileName;
    }

    public void setLedPhotoFileName(String ledPhotoFileName) {
        this.ledPhotoFileName = ledPhotoFileName;
    }

}

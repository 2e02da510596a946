/*
 * Serves the mobile app as a set of JAX-RS POST endpoints that each return a JSON envelope: "ret"
 * carries a status code from DockingConstUtil and "data" carries either the payload or a localized
 * message from PageUtil.i18n. Most endpoints first check DockingCommonUtil.isLogin and answer
 * NO_LOGIN otherwise, so appCheckLogin has to authenticate the Shiro subject before the others can
 * return data. Several handlers read the logged-in AuthUser from the Shiro session attribute
 * "user" and pass it to the biz layer. The work itself is delegated to the injected biz services.
 * In most handlers a ZKBusinessException's message is passed to the client unchanged, while any
 * other exception becomes a generic failure message.
 */
package com.zk.docking.restful;

import com.opensymphony.xwork2.ActionContext;
import com.zk.acc.biz.IAccAlarmMonitorBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.biz.impl.AccAlarmMonitorBiz;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLevel;
import com.zk.auth.biz.IAuthRolePermissionBiz;
import com.zk.auth.biz.IAuthUserBiz;
import com.zk.auth.entity.AuthGroup;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.shiro.UsernamePasswordLoginTypeToken;
import com.zk.auth.util.AuthPermUtil;
import com.zk.auth.web.AuthLogin2Action;
import com.zk.base.biz.IBaseRegisterBiz;
import com.zk.base.entity.BaseArea;
import com.zk.base.entity.BaseRegister;
import com.zk.base.util.BaseBeanOperateUtil;
import com.zk.base.util.BaseImgEncodeUtil;
import com.zk.base.util.JSONObjectUtil;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.LicenseUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.StringUtil;
import com.zk.common.util.StringUtils;
import com.zk.common.util.Validator;
import com.zk.docking.biz.IDockingAppRestfulBiz;
import com.zk.docking.util.DockingCommonUtil;
import com.zk.docking.util.DockingConstUtil;
import com.zk.pers.biz.IPersBioTemplateBiz;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersDepartmentBase;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.util.PersPersonUtil;

import java.io.File;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.struts2.ServletActionContext;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 对接RESTful接口和方法
 *
 */
@Component
@Path("/zkBiosecurityApp")
public class DockingAppRestful {

    /**
     * Used only by appCheckLogin to load the account by username so that its details can be
     * returned once login succeeds.
     */
    @Autowired
    private IAuthUserBiz authUserBiz;

    /**
     * Main service behind the endpoints: counts, permission checks, person updates, door queries
     * and operations, alarms, reports, version detection and terminal binding.
     */
    @Autowired
    private IDockingAppRestfulBiz dockingAppRestfulBiz;

    /**
     * Person lookups by pin and name (paged list and count), the id lookup by pin used before real
     * deletion, and the deletion itself.
     */
    @Autowired
    private IPersPersonBiz persPersonBiz;

    /**
     * Supplies a person's access privilege value and the access levels assigned to that person.
     */
    @Autowired
    private IAccPersonBiz accPersonBiz;

    /**
     * Used only to load the level whose initCode is INIT_CODE_LEVEL_MASTER when listing access
     * levels.
     */
    @Autowired
    private IAccLevelBiz accLevelBiz;

    /**
     * Gives the valid card of a person; a null result is sent to the client as an empty cardNo.
     */
    @Autowired
    private IPersCardBiz persCardBiz;

    /**
     * Returns the per-person biometric template counts as an Object array read by position: 0
     * finger, 1 face, 2 vein.
     */
    @Autowired
    private IPersBioTemplateBiz persBioTemplateBiz;

    /**
     * Source of the full department list used by appGetDepts and by the department choices in
     * appGetPersonByPin.
     */
    @Autowired
    private IPersDepartmentBiz persDepartmentBiz;

    /**
     * Looked up during login only when the client sends a registrationKey.
     */
    @Autowired
    private IBaseRegisterBiz baseRegisterBiz;

    @Autowired
    private IAuthRolePermissionBiz authRolePermissionBiz;

    /**
     * Queried by appGetDataCount for the alarm events relative to the current time.
     */
    @Autowired
    private IAccAlarmMonitorBiz accAlarmMonitorBiz;

    /**
     * Injected by the JAX-RS runtime for the current call; used to read the login type and the
     * context path for the default user image.
     */
    @Context
    HttpServletRequest request;

    /**
     * 日志记录类
     */
    private static Logger logger = Logger.getLogger(DockingAppRestful.class);

    /**
     * 获取人员数据统计
     */
    @POST
    @Path("/appGetPersonDataCount")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appGetPersonDataCount() {

        // dataJson is replaced by the biz result, so this initial object only matters if the biz
        // call throws.
        JSONObject retJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            // 验证是否已登录
            if (!DockingCommonUtil.isLogin()) {
                // Not logged in: the envelope carries NO_LOGIN with a localized message, and no
                // biz call is made.
                retJson.put("ret", DockingConstUtil.NO_LOGIN);
                retJson.put("data", PageUtil.i18n("${docking_app_userNoLogin}"));
                return retJson;
            }
            // The same biz result is read by getUserJson through its "personCount" key, so that
            // key must stay in the map.
            dataJson = dockingAppRestfulBiz.getPersonDataCount();
            retJson.put("ret", DockingConstUtil.SUCCESS);
            retJson.put("data", dataJson);

        } catch (Exception e) {
            logger.error(e);
            // Whatever was set before the failure is overwritten, so the client always sees ERROR
            // with the generic message; the cause only goes to the log.
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data",
                    PageUtil.i18n("${docking_app_opFailed}"));
        }
        return retJson;
    }

    /**
     * 获取人员信息
     * @param jsonObject
     * @return
     */
    @POST
    @Path("/appGetPersonByPinAndName")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appGetPersonByPinAndName(JSONObject jsonObject) {

        // Paged person search: list rows plus a totalCount, each row enriched with card, photo,
        // privilege and template counts.
        List<PersPerson> personList = null;
        JSONObject retJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject dataJson = new JSONObject();
        try {
            //验证是否已登录
            if (!DockingCommonUtil.isLogin()) {
                retJson.put("ret", DockingConstUtil.NO_LOGIN);
                retJson.put("data", PageUtil.i18n("${docking_app_userNoLogin}"));
                return retJson;
            }
            // A missing body is answered with a dedicated error before any field is read.
            if (Validator.isNull(jsonObject)) {
                retJson.put("ret", DockingConstUtil.ERROR);
                retJson.put("data", PageUtil.i18n("${docking_app_jsonObjectNull}"));
                return retJson;
            }

            // A missing key means an empty filter or the default paging constants; the same pin,
            // name and user are passed to both the list and the count query.
            String pin = jsonObject.has("pin") ? jsonObject.getString("pin") : "";
            String name = jsonObject.has("name") ? jsonObject.getString("name") : "";
            int pageNo = jsonObject.has("pageNo") ? jsonObject.getInt("pageNo") : DockingConstUtil.DEFAULT_PAGENO;
            int pageSize = jsonObject.has("pageSize") ? jsonObject.getInt("pageSize") : DockingConstUtil.DEFAULT_PAGE_SIZE;

            // The user stored in the Shiro session is handed to the person queries; if the session
            // has no "user" this is null and the biz layer decides what that means.
            AuthUser authUser = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");
            //person list
            personList = persPersonBiz.getPersonListByPinAndName(authUser, pin, name, pageNo, pageSize);
            //person count
            int total = persPersonBiz.getPersonCountByPinAndName(authUser, pin, name);
            // totalCount comes from a separate count call without page arguments, so it can be
            // larger than the number of rows, for example 45 matches with pageSize 20 give 20 rows
            // and totalCount 45.
            for (int i = 0; i < personList.size(); i++) {
                // beanToJson copies only the listed properties; the dotted names dept.code and
                // dept.name pull fields of the person's department into the row.
                JSONObject jsonObj = BaseBeanOperateUtil.beanToJson(personList.get(i), "id,pin,name,lastName,createTime,email,"
                                                                            + "personPwd,mobilePhone,dept.code,dept.name");
                // 板内读卡：获取人员有效卡号
                PersCard validCard = persCardBiz.getValidCardByPersonId(personList.get(i).getId());
                // The key is always written, as an empty string when the person has no valid card,
                // so clients can rely on cardNo being present.
                jsonObj.put("cardNo", validCard == null ? "" : validCard.getCardNo());
                //人员照片处理
                Boolean isDefault = false;
                //person photo process
                if (Validator.isNotNull(personList.get(i).getPhotoPath())) {
                    // The stored photo path is relative to the web application root; forward
                    // slashes are turned into the platform separator so the path works on Windows
                    // too.
                    String photoPath = ApplicationContextUtil.getApplication().getRealPath("") + File.separator
                                       + personList.get(i).getPhotoPath().replace("/", File.separator);
                    // A stored path may carry a "?t=" suffix that is not part of the file name,
                    // for example pers/1.jpg?t=99 becomes pers/1.jpg before the file is checked.
                    if (photoPath.indexOf("?t=") != -1) {
                        photoPath = photoPath.split("\\?t=")[0];
                    }
                    File file = new File(photoPath);
                    // Only an existing file is Base64-encoded; a missing file, like an empty
                    // stored path, sets isDefault so the built-in icon is sent instead.
                    if (file.exists()) {
                        String imgBase64Str = BaseImgEncodeUtil.encodeBase64(photoPath);
                        jsonObj.put("photoImg", imgBase64Str);
                    } else {
                        isDefault = true;
                    }
                } else {
                    isDefault = true;
                }
                //照片不存在使用默认图标
                //User icon by default if there is no photo
                if (isDefault) {
                    // The fallback icon path is resolved against the same web root, so photoImg is
                    // filled for every row whether or not the person has a photo.
                    String userImage = "pers/images/userImage.gif";
                    String photoPath = ApplicationContextUtil.getApplication().getRealPath("") + File.separator
                                       + userImage.replace("/", File.separator);
                    String imgBase64Str = BaseImgEncodeUtil.encodeBase64(photoPath);
                    jsonObj.put("photoImg", imgBase64Str);
                }
                //权限Auth
                short privilege = accPersonBiz.getPrivilegeById(personList.get(i).getId());
                // opAuth is true only when the stored privilege equals 14 exactly; every other
                // value gives false.
                jsonObj.put("opAuth", privilege == 14);
                //指纹、人脸模板 Fingerprint and face template
                Object[] bioTemplateCounts = persBioTemplateBiz.getAllBioTemplateCount(personList.get(i).getId());
                // Array positions are fixed: index 0 is fingerprint, 1 face and 2 palm vein,
                // matching the keys written here.
                jsonObj.put("fingerTemplateCount", bioTemplateCounts[0]);
                jsonObj.put("faceTemplateCount", bioTemplateCounts[1]);
                jsonObj.put("veinTemplateCount", bioTemplateCounts[2]);
                jsonArray.put(jsonObj);
            }
            // Response shape is data = { totalCount, rows }, the same paged layout used by the
            // door and report endpoints.
            dataJson.put("totalCount", total);
            dataJson.put("rows", jsonArray);
            retJson.put("ret", DockingConstUtil.SUCCESS);
            retJson.put("data", dataJson);

        } catch (ZKBusinessException e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", e.getMessage());
        } catch (Exception e) {
            logger.error(e);
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data",
                    PageUtil.i18n("${docking_app_opFailed}"));
        }
        return retJson;
    }

    /**
     * 获取所有部门
     *
     * @return
     * @throws Exception
     */
    @POST
    @Path("/appGetDepts")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appGetDepts() throws Exception {

        // There is no try/catch here: any exception, including one from isLogin or the department
        // query, leaves the method through its throws clause.
        JSONObject retJson = new JSONObject();
        JSONArray departmentArray = new JSONArray();
        // 验证是否已登录
        if (!DockingCommonUtil.isLogin()) {
            retJson.put("ret", DockingConstUtil.NO_LOGIN);
            retJson.put("data", PageUtil.i18n("${docking_app_userNoLogin}"));
            return retJson;
        }
        //不启用web层过滤器
        DockingCommonUtil.skipWebVerification();
        // Every department is returned, not a page, and the order is whatever getDeptList gives.
        List<PersDepartment> allDepartmentList = persDepartmentBiz.getDeptList();
        for (int i = 0; i < allDepartmentList.size(); i++) {
            JSONObject departmentObject = new JSONObject();
            departmentObject.put("deptId", allDepartmentList.get(i).getId());
            departmentObject.put("deptCode", allDepartmentList.get(i).getCode());
            departmentObject.put("deptName", allDepartmentList.get(i).getName());
            // Root departments have no parent, so deptParentId is an empty string for them and an
            // id otherwise; clients must handle both value types.
            departmentObject.put("deptParentId", (allDepartmentList.get(i).getParentDept() != null)
                    ? allDepartmentList.get(i).getParentDept().getId() : "");
            // deptSortNo is passed through so the client can order siblings itself.
            departmentObject.put("deptSortNo", allDepartmentList.get(i).getSortNo());
            departmentArray.put(departmentObject);
        }
        retJson.put("ret", DockingConstUtil.SUCCESS);
        retJson.put("data", departmentArray);
        return retJson;
    }

    /**
     * 获取所有授权组
     *
     * @return
     * @throws Exception
     */
    @POST
    @Path("/appGetAccLevels")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appGetAccLevels() throws Exception {

        // Like appGetDepts this method has no try/catch, so failures propagate to the JAX-RS
        // runtime.
        JSONObject retJson = new JSONObject();
        JSONArray accLevelArray = new JSONArray();
        // 验证是否已登录
        if (!DockingCommonUtil.isLogin()) {
            retJson.put("ret", DockingConstUtil.NO_LOGIN);
            retJson.put("data", PageUtil.i18n("${docking_app_userNoLogin}"));
            return retJson;
        }
        //不启用web层过滤器
        DockingCommonUtil.skipWebVerification();
        // The level list comes from AuthPermUtil.findAllByUser with no extra filter argument.
        List<AccLevel> accAllLevelList = AuthPermUtil.findAllByUser(AccLevel.class, null);
        for (int i = 0; i < accAllLevelList.size(); i++) {
            JSONObject accLevelObject = new JSONObject();
            accLevelObject.put("accLevelId", accAllLevelList.get(i).getId());
            accLevelObject.put("accLevelName", accAllLevelList.get(i).getName());
            // Only the level whose initCode is INIT_CODE_LEVEL_MASTER is marked selected; every
            // other level gets selected=false.
            if ("INIT_CODE_LEVEL_MASTER".equals(accAllLevelList.get(i).getInitCode())) {
                accLevelObject.put("selected", true);
            } else {
                accLevelObject.put("selected", false);
            }
            accLevelArray.put(accLevelObject);
        }

        // The master level is fetched separately and appended, already selected, when the first
        // list does not contain it, so the client always receives it. contains relies on AccLevel
        // equality.
        AccLevel acclevel = accLevelBiz.findUniqueBy("initCode", "INIT_CODE_LEVEL_MASTER");
        if (!accAllLevelList.contains(acclevel)) {
            JSONObject accLevelObject = new JSONObject();
            accLevelObject.put("accLevelId", acclevel.getId());
            accLevelObject.put("accLevelName", acclevel.getName());
            accLevelObject.put("selected", true);
            accLevelArray.put(accLevelObject);
        }
        retJson.put("ret", DockingConstUtil.SUCCESS);
        retJson.put("data", accLevelArray);
        return retJson;
    }

    /**
     * 根据pin号查询人员
     *
     * @param jsonObject
     * @return
     * @throws Exception
     */
    @POST
    @Path("/appGetPersonByPin")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appGetPersonByPin(JSONObject jsonObject) throws Exception {

        // Returns one person plus the department and access-level choices, each with a selected
        // flag for the person's current values.
        JSONObject retJson = new JSONObject();
        JSONArray accLevelArray = new JSONArray();
        JSONArray departmentArray = new JSONArray();
        try {
            // 验证是否已登录
            if (!DockingCommonUtil.isLogin()) {
                retJson.put("ret", DockingConstUtil.NO_LOGIN);
                retJson.put("data", PageUtil.i18n("${docking_app_userNoLogin}"));
                return retJson;
            }
            if (Validator.isNull(jsonObject)) {
                retJson.put("ret", DockingConstUtil.ERROR);
                retJson.put("data", PageUtil.i18n("${docking_app_jsonObjectNull}"));
                return retJson;
            }
            //不启用web层过滤器
            DockingCommonUtil.skipWebVerification();
            // A missing pin becomes an empty string and is still used for the lookup; the lookup
            // result is used without a null check, so a failure there ends in the generic failure
            // branch.
            String pin = jsonObject.has("pin") ? jsonObject.getString("pin") : "";
            PersPerson persPerson = persPersonBiz.getPersonByPin(pin);
            // Unlike the list endpoint, this field list adds gender and leaves out dept.code and
            // dept.name, because departments are sent separately in "depts".
            JSONObject jsonObj = BaseBeanOperateUtil.beanToJson(persPerson, "id,pin,name,lastName,createTime,email,personPwd,mobilePhone,gender");
            // 板内读卡：获取人员有效卡号
            PersCard validCard = persCardBiz.getValidCardByPersonId(persPerson.getId());
            jsonObj.put("cardNo", validCard == null ? "" : validCard.getCardNo());
            Boolean isDefault = false;
            //照片处理存在 人员照片或者使用默认图标
            //person photo process
            if (Validator.isNotNull(persPerson.getPhotoPath())) {
                String photoPath = ApplicationContextUtil.getApplication().getRealPath("") + File.separator
                                   + persPerson.getPhotoPath().replace("/", File.separator);
                if (photoPath.indexOf("?t=") != -1) {
                    photoPath = photoPath.split("\\?t=")[0];
                }
                File file = new File(photoPath);
                if (file.exists()) {
                    String imgBase64Str = BaseImgEncodeUtil.encodeBase64(photoPath);
                    jsonObj.put("photoImg", imgBase64Str);
                } else {
                    isDefault = true;
                }
            } else {
                isDefault = true;
            }
            if (isDefault) {
                //照片不存在使用默认图标
                //user icon by default if no photo
                String userImage = "pers/images/userImage.gif";
                String photoPath = ApplicationContextUtil.getApplication().getRealPath("") + File.separator
                                   + userImage.replace("/", File.separator);
                String imgBase64Str = BaseImgEncodeUtil.encodeBase64(photoPath);
                jsonObj.put("photoImg", imgBase64Str);
            }
            // Same rule as the list endpoint: opAuth is true only for a privilege of exactly 14.
            short privilege = accPersonBiz.getPrivilegeById(persPerson.getId());
            jsonObj.put("opAuth", privilege == 14);
            //指纹、人脸模板数量
            Object[] bioTemplateCounts = persBioTemplateBiz.getAllBioTemplateCount(persPerson.getId());
            jsonObj.put("fingerTemplateCount", bioTemplateCounts[0]);//指纹
            jsonObj.put("faceTemplateCount", bioTemplateCounts[1]);//人脸
            jsonObj.put("veinTemplateCount", bioTemplateCounts[2]);//掌静脉

            // Each department is emitted with selected=true only when its id equals the id of the
            // person's own department, so exactly one entry is selected when the person's
            // department is in the list.
            List<PersDepartment> allDepartmentList = persDepartmentBiz.getDeptList();
            for (int i = 0; i < allDepartmentList.size(); i++) {
                JSONObject departmentObject = new JSONObject();
                departmentObject.put("deptId", allDepartmentList.get(i).getId());
                departmentObject.put("deptCode", allDepartmentList.get(i).getCode());
                departmentObject.put("deptName", allDepartmentList.get(i).getName());
                // Ids are compared with equals rather than ==, which matters when the ids are
                // boxed or string values.
                if (allDepartmentList.get(i).getId().equals(persPerson.getDept().getId())) {
                    departmentObject.put("selected", true);
                } else {
                    departmentObject.put("selected", false);
                }
                departmentArray.put(departmentObject);
            }
            jsonObj.put("depts", departmentArray);

            // Assigned levels are written first and all marked selected; the levels from
            // findAllByUser not already assigned follow with selected=false. Example: assigned {A,
            // B}, all {A, C, D} gives A true, B true, C false, D false; B stays even though it is
            // absent from the second list.
            List<AccLevel> accLevelList = accPersonBiz.getLevelByPersonId(persPerson.getId());
            List<AccLevel> accAllLevelList = AuthPermUtil.findAllByUser(AccLevel.class, null);
            for (int i = 0; i < accLevelList.size(); i++) {
                JSONObject accLevelObject = new JSONObject();
                accLevelObject.put("accLevelId", accLevelList.get(i).getId());
                accLevelObject.put("accLevelName", accLevelList.get(i).getName());
                accLevelObject.put("selected", true);
                accLevelArray.put(accLevelObject);
            }

            for (int j = 0; j < accAllLevelList.size(); j++) {
                JSONObject accLevelObject = new JSONObject();
                // contains depends on AccLevel equality, so a level counts as assigned only when
                // equals matches an entry of the assigned list.
                if (!accLevelList.contains(accAllLevelList.get(j))) {
                    accLevelObject.put("accLevelId", accAllLevelList.get(j).getId());
                    accLevelObject.put("accLevelName", accAllLevelList.get(j).getName());
                    accLevelObject.put("selected", false);
                    accLevelArray.put(accLevelObject);
                }
            }
            jsonObj.put("accLevels", accLevelArray);
            retJson.put("ret", DockingConstUtil.SUCCESS);
            retJson.put("data", jsonObj);

        } catch (ZKBusinessException e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", e.getMessage());
        } catch (Exception e) {
            // This branch does not log the exception, so only the generic message reaches the
            // client.
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data",
                    PageUtil.i18n("${docking_app_opFailed}"));
        }
        return retJson;
    }

    /**
     * 修改人员信息  edit
     *
     * @param jsonObj
     * @return
     */
    @POST
    @Path("/appUpdatePerson")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appUpdatePerson(JSONObject jsonObj) {

        String photoPath = "";
        JSONObject retJson = new JSONObject();
        try {
            //验证是否已登录
            if (!DockingCommonUtil.isLogin()) {
                retJson.put("ret", DockingConstUtil.NO_LOGIN);
                retJson.put("data", PageUtil.i18n("${docking_app_userNoLogin}"));
                return retJson;
            }
            // The update goes ahead if the user holds either the edit or the add permission for
            // persons; only when both checks fail is noPermissions returned.
            if (!dockingAppRestfulBiz.isDockingPermitted("pers:PersPerson:edit") &&
                    !dockingAppRestfulBiz.isDockingPermitted("pers:PersPerson:add")) {
                retJson.put("ret", DockingConstUtil.ERROR);
                retJson.put("data", PageUtil.i18n("${docking_app_noPermissions}"));
                return retJson;
            }

            // The biz layer's return string is put directly into "ret", while "data" always says
            // the operation succeeded, so clients must judge success by "ret".
            String ret = dockingAppRestfulBiz.updatePerson(jsonObj);
            retJson.put("ret", ret);
            retJson.put("data", PageUtil.i18n("${docking_app_opSucceed}"));
        } catch (ZKBusinessException e) {
            // 删除保存的头像
            PersPersonUtil.delHeadportrait(photoPath);
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", e.getMessage());
        } catch (Exception e) {
            // The logger is given a tag and the exception, so the stack trace is recorded.
            logger.error("appUpdatePerson", e);
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data",
                    PageUtil.i18n("${docking_app_opFailed}"));
        }
        return retJson;
    }

    /**
     * 真删除
     *
     * @param jsonObject
     * @return
     */
    @POST
    @Path("/appDelRealById")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appDelRealById(JSONObject jsonObject) {

        // Hard-deletes persons by a comma-separated list of pins; the permission check runs before
        // the body is examined.
        JSONObject retJson = new JSONObject();
        try {
            //验证是否已登录
            if (!DockingCommonUtil.isLogin()) {
                retJson.put("ret", DockingConstUtil.NO_LOGIN);
                retJson.put("data", PageUtil.i18n("${docking_app_userNoLogin}"));
                return retJson;
            }
            if (!dockingAppRestfulBiz.isDockingPermitted("pers:PersPerson:del")) {
                retJson.put("ret", DockingConstUtil.ERROR);
                retJson.put("data", PageUtil.i18n("${docking_app_noPermissions}"));
                return retJson;
            }
            //jsonObject为空
            if (Validator.isNull(jsonObject)) {
                retJson.put("ret", DockingConstUtil.ERROR);
                retJson.put("data", PageUtil.i18n("${docking_app_jsonObjectNull}"));
                return retJson;
            }
            // pins must be a non-blank string; a missing key or blank value is answered with
            // pinNull before any lookup.
            String pins = jsonObject.has("pins") ? jsonObject.getString("pins") : "";
            //pins为空
            if (StringUtils.isBlank(pins)) {
                retJson.put("ret", DockingConstUtil.ERROR);
                retJson.put("data", PageUtil.i18n("${docking_app_pinNull}"));
                return retJson;
            }

            // The string is split on commas only and no trimming is done, so "1001,1002" gives the
            // two pins 1001 and 1002.
            List<String> pinlist = Arrays.asList(pins.split(","));
            List<String> idList = persPersonBiz.getIdsByPins(pinlist);

            // If none of the pins resolve to an id, nothing is deleted and personNotExist is
            // returned; if some resolve, only those persons are deleted.
            if (idList.size() <= 0) {
                retJson.put("ret", DockingConstUtil.ERROR);
                retJson.put("data", PageUtil.i18n("${docking_app_personNotExist}"));
                return retJson;
            }

            // List.toString gives "[id1, id2]"; removing spaces and both brackets turns it into
            // "id1,id2", the comma-joined form passed to delRealById.
            persPersonBiz.delRealById(idList.toString().replaceAll(" ", "").replaceAll("\\[", "").replaceAll("\\]", ""));
            retJson.put("ret", DockingConstUtil.SUCCESS);
            retJson.put("data", PageUtil.i18n("${docking_app_opSucceed}"));

        } catch (Exception e) {
            logger.error(e);
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data",
                    PageUtil.i18n("${docking_app_opFailed}"));
        }
        return retJson;
    }

    /**
     * APP登录验证
     * @param jsonObject
     * @return
     */
    @POST
    @Path("/appCheckLogin")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appCheckLogin(JSONObject jsonObject) {
            // Authenticates an app user through Shiro after the registration and license checks,
            // and returns the user's profile.
            JSONObject retJson = new JSONObject();
            String loginName = "";
            String loginPwd  = "";
            // rememberMe is always requested and the password is marked as not pre-hashed, so
            // loginPwd is handed to Shiro in plain form as received.
            boolean rememberMe = true;
            boolean hashedPassword = false;
            AuthUser user = null;
        try {
            //验证注册信息 Check the registration information
            String registrationKey = jsonObject.has("registrationKey") ? jsonObject.getString("registrationKey") : "";
            // The registration check runs only when a registrationKey is sent; it needs a row with
            // that key and isActivation equal to 1, otherwise notRegistered is returned.
            if(Validator.isNotNull(registrationKey)) {
                BaseRegister baseRegister = (BaseRegister)baseRegisterBiz.findUniqueByProperties(
                        new String[]{"registrationKey", "isActivation"}, new Object[]{registrationKey, (short) 1});
                // 未注册 not registered
                if(Validator.isNull(baseRegister)) {
                    retJson.put("ret", DockingConstUtil.ERROR);
                    retJson.put("data", PageUtil.i18n("${docking_app_notRegistered}"));
                    return retJson;
                }
            }

            loginName         = jsonObject.has("loginName") ?   jsonObject.getString("loginName") :"";
            //密码不加密传过来 password not encrypted
            loginPwd          = jsonObject.has("loginPwd")  ?   jsonObject.getString("loginPwd")  :"";
            // The account is loaded before authentication but only used in the reply after login
            // succeeds; an unknown name gives null here and Shiro later raises
            // UnknownAccountException.
            user  = (AuthUser)authUserBiz.findUniqueBy("username", loginName);
            UsernamePasswordLoginTypeToken token = null;
            //登陆类型  Login type
            String loginType = AuthLogin2Action.getLoginType(request);
            //验证系统授权 Check system license
            if (!LicenseUtil.getLicenseContext().getCanLogin()){
                // false表示未授权 false means unauthorized
                if(!LicenseUtil.getLicenseContext().maxLicenseAvailable()
                        && LicenseUtil.getLicenseContext().getMaxLicenseDate()>0){
                    // When login is not licensed, one of two messages is chosen: licenseOver if no
                    // maximum license is available and getMaxLicenseDate is positive, otherwise
                    // licenseTrialOver.
                    retJson.put("ret", DockingConstUtil.ERROR);
                    retJson.put("data", PageUtil.i18n("${docking_app_licenseOver}"));
                    return retJson;
                }else {
                    retJson.put("ret", DockingConstUtil.ERROR);
                    retJson.put("data", PageUtil.i18n("${docking_app_licenseTrialOver}"));
                    return retJson;
                }
            }
            //verify the app version authorization code
            LicenseCheckUtil.ResultCode resultCodeStr = LicenseUtil.getLicenseContext().supportModule(LicenseCheckUtil.LicenseModule.APP.getModule());
            // The APP module is checked separately; only EXPIRED and TRIALEXPIRED stop the login,
            // and any other result lets it continue.
            if(LicenseCheckUtil.ResultCode.EXPIRED.equals(resultCodeStr)) {
                retJson.put("ret", DockingConstUtil.ERROR);
                retJson.put("data", PageUtil.i18n("${common_license_expired}"));// 许可证过期  license has expired
                return retJson;
            }
            if(LicenseCheckUtil.ResultCode.TRIALEXPIRED.equals(resultCodeStr)) {
                retJson.put("ret", DockingConstUtil.ERROR);
                retJson.put("data", PageUtil.i18n("${common_license_trialExpired}"));// 试用许可证过期  Trial license has expired
                return retJson;
            }
            // 模拟ActionContext
            Map<String, Object> contextMap = new HashMap<>();
            // A fresh ActionContext backed by an empty map is bound to the current thread through
            // ServletActionContext before Shiro is called, so Struts context lookups during login
            // find a context with no entries.
            ActionContext context = new ActionContext(contextMap);
            ServletActionContext.setContext(context);
            // Both name and password go through StringUtil.toDBC before the token is built,
            // together with the login type read from the request.
            token = new UsernamePasswordLoginTypeToken(StringUtil.toDBC(loginName),
                    StringUtil.toDBC(loginPwd), rememberMe, loginType);
            token.setHashed(hashedPassword);
            // Shiro login throws the specific exceptions handled below; nothing after this line
            // runs if authentication fails.
            SecurityUtils.getSubject().login(token);

            retJson.put("ret", DockingConstUtil.SUCCESS);
            // getUserJson catches its own errors, so a failure while building the profile still
            // yields SUCCESS with a partly filled or empty data object.
            retJson.put("data", getUserJson(user));
        } catch (UnknownAccountException uae) {
            // Each Shiro failure type has its own localized message: unknown account, wrong
            // credentials and locked account.
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data",
                    PageUtil.i18n("${docking_app_userNotExist}"));
            return retJson;
        } catch (IncorrectCredentialsException ice) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data",
                    PageUtil.i18n("${docking_app_userOrPwdError}"));
            return retJson;
        } catch (LockedAccountException lae) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data",
                    PageUtil.i18n("${docking_app_loginDisabled}"));
            return retJson;
        }catch (Exception e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", PageUtil.i18n("${docking_app_opFailed}"));
            logger.error(e);
        }
        return retJson;
    }

    /**
     * 获取用户信息
     *
     * @param user
     * @return
     */
    private JSONObject getUserJson(AuthUser user) {

        // Errors are logged and the object built so far is returned, so the caller never receives
        // an exception from here.
        JSONObject userJson = new JSONObject();
        try {
            //不启用web层过滤器
            DockingCommonUtil.skipWebVerification();
            // A null user throws at once inside the try, and an empty JSON object is returned.
            Set<BaseArea> areaSet = user.getAreaSet();
            Set<PersDepartmentBase> deptSet = user.getDeptSet();
            Set<AuthGroup> groupSet = user.getAuthGroupSet();
            String attrStr = "id,username,name,lastName,email,isActive,isSuperuser";
            userJson = BaseBeanOperateUtil.beanToJson(user, attrStr);
            // Counts the templates attached to the login account itself, not to a person record.
            userJson.put("fingerTemplateCount", user.getAuthBioTemplateSet().size());

            JSONArray areas = new JSONArray();
            for (BaseArea area : areaSet) {
                JSONObject areaJson = new JSONObject();
                areaJson.put("areaId", area.getId());
                areaJson.put("areaName", area.getName());
                areas.put(areaJson);
            }
            userJson.put("areas", areas);

            JSONArray depts = new JSONArray();
            for (PersDepartmentBase dept : deptSet) {
                JSONObject deptJson = new JSONObject();
                deptJson.put("deptId", dept.getId());
                deptJson.put("deptName", dept.getName());
                depts.put(deptJson);
            }
            userJson.put("depts", depts);

            JSONArray roleGroups = new JSONArray();
            for (AuthGroup group : groupSet) {
                JSONObject roleJson = new JSONObject();
                roleJson.put("roleId", group.getId());
                roleJson.put("roleName", group.getName());
                roleGroups.put(roleJson);
            }
            userJson.put("roleGroups", roleGroups);
            // Reuses the biz person statistics and reads only their personCount entry.
            userJson.put("personCount", dockingAppRestfulBiz.getPersonDataCount().getInt("personCount"));
            // doorCount is the size of the door list filtered for the current user, the same value
            // appGetDataCount reports.
            userJson.put("doorCount", dockingAppRestfulBiz.filterDoorOrAuxInOutByUser(AccDoor.class).size());
            // alarmCount reads the static allAlarmEventList held on AccAlarmMonitorBiz, not the
            // time-based query that appGetDataCount uses.
            userJson.put("alarmCount", AccAlarmMonitorBiz.allAlarmEventList.size());
        } catch (Exception e) {
            logger.error(e);
        }

        return userJson;
    }

    /**
     * 获取首页的数据统计
     *
     * @return
     */
    @POST
    @Path("/appGetDataCount")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appGetDataCount() {

        // Home-screen counters: persons, doors and alarms, each worked out by a separate call.
        JSONObject retJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            // 验证是否已登录
            if (!DockingCommonUtil.isLogin()) {
                retJson.put("ret", DockingConstUtil.NO_LOGIN);
                retJson.put("data", PageUtil.i18n("${docking_app_userNoLogin}"));
                return retJson;
            }
            //不启用web层过滤器
            DockingCommonUtil.skipWebVerification();
            AuthUser authUser = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");

            // Empty pin and name mean no filter, so this is the full count the person count query
            // gives for the session user.
            dataJson.put("personCount", persPersonBiz.getPersonCountByPinAndName(authUser, "", ""));
            dataJson.put("doorCount", dockingAppRestfulBiz.filterDoorOrAuxInOutByUser(AccDoor.class).size());
            // The current time in epoch milliseconds is passed as a string to pick the alarm
            // events.
            dataJson.put("alarmCount", accAlarmMonitorBiz.getAlarmEventList(String.valueOf(new Date().getTime())).size());
            retJson.put("ret", DockingConstUtil.SUCCESS);
            retJson.put("data", dataJson);
        } catch (Exception e) {
            logger.error(e);
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", PageUtil.i18n("${docking_app_opFailed}"));
        }
        return retJson;
    }

    /**
     * 通过用户授权获取门信息
     *
     * @param jsonObject
     * @return
     */
    @POST
    @Path("/appFilterDoorOrAuxInOutByUser")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appFilterDoorOrAuxInOutByUser(JSONObject jsonObject) {

        JSONObject retJson = new JSONObject();
        try {
            // There is no null check on the body, so a missing body ends in the generic failure
            // branch.
            if (DockingCommonUtil.isLogin()) {
                int pageNo = jsonObject.has("pageNo") ? jsonObject.getInt("pageNo") : DockingConstUtil.DEFAULT_PAGENO;
                int pageSize = jsonObject.has("pageSize") ? jsonObject.getInt("pageSize") : DockingConstUtil.DEFAULT_PAGE_SIZE;
                String doorName = jsonObject.has("doorName") ? jsonObject.getString("doorName") : "";
                //不启用web层过滤器
                DockingCommonUtil.skipWebVerification();
                JSONArray jsonArray = dockingAppRestfulBiz.filterDoorOrAuxInOutByUser(doorName, pageNo, pageSize);
                JSONObject dataJson = new JSONObject();
                // totalCount is the length of a second query with page DEFAULT_PAGENO and size
                // Integer.MAX_VALUE, i.e. all matching doors; with 37 matches and pageSize 10,
                // rows holds 10 and totalCount is 37.
                dataJson.put("totalCount", dockingAppRestfulBiz.filterDoorOrAuxInOutByUser(doorName, DockingConstUtil.DEFAULT_PAGENO, Integer.MAX_VALUE).length());
                dataJson.put("rows", jsonArray);
                retJson.put("ret", DockingConstUtil.SUCCESS);
                retJson.put("data", dataJson);
            } else {
                retJson.put("ret", DockingConstUtil.NO_LOGIN);
                retJson.put("data", PageUtil.i18n("${docking_app_userNoLogin}"));
            }

        } catch (ZKBusinessException e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", e.getMessage());
        } catch (Exception e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", PageUtil.i18n("${docking_app_opFailed}"));
            logger.error("appFilterDoorOrAuxInOutByUser", e);
        }
        return retJson;
    }

    /**
     * 门操作(开门、关门、取消报警)
     *
     * @param jsonObject
     * @return
     */
    @POST
    @Path("/appOperateDoor")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appOperateDoor(JSONObject jsonObject) {

        JSONObject retJson = new JSONObject();
        try {
            if (DockingCommonUtil.isLogin()) {
                // doorId stays null when absent, which leads to the doorIdIsNull reply instead of
                // a biz call.
                Integer doorId = jsonObject.has("doorId") ? jsonObject.getInt("doorId") : null;
                String type = jsonObject.has("type") ? jsonObject.getString("type") : "";
                // interval defaults to 5 when the key is missing.
                int interval = jsonObject.has("interval") ? jsonObject.getInt("interval") : 5;//默认为5秒
                if (Validator.isNotNull(doorId)) {
                    // The interval is forwarded only for openDoor; for every other type the biz
                    // layer receives null.
                    String intervalStr = (type.equals("openDoor")) ? String.valueOf(interval) : null;
                    boolean isPermitted = true;
                    /* 根据操作类型权限（开门、关门、取消报警）校验 */
                    if ("openDoor".equals(type) && !dockingAppRestfulBiz.isDockingPermitted("acc:AccRTMonitor:openDoor")) {
                        // Each known type is checked against its own permission; the flag only
                        // turns false when that type's permission is missing.
                        isPermitted = false;
                    } else if ("closeDoor".equals(type)
                            && !dockingAppRestfulBiz.isDockingPermitted("acc:AccRTMonitor:closeDoor")) {
                        isPermitted = false;
                    } else if ("cancelAlarm".equals(type)
                            && !dockingAppRestfulBiz.isDockingPermitted("acc:AccRTMonitor:cancelAlarm")) {
                        isPermitted = false;
                    }

                    if (!isPermitted){
                        retJson.put("ret", DockingConstUtil.ERROR);
                        retJson.put("data", PageUtil.i18n("${docking_app_noPermissions}"));
                    } else {
                        // The door id is sent to the biz layer as a string.
                        String msgStr = dockingAppRestfulBiz.operateDoor(String.valueOf(doorId), type, intervalStr);
                        // Success is judged by whether the biz message contains the untranslated
                        // key ${common_op_succeed}; the biz text is then replaced by the app's own
                        // generic success or failure message.
                        if (msgStr.contains("${common_op_succeed}")) {
                            retJson.put("ret", DockingConstUtil.SUCCESS);
                            msgStr = PageUtil.i18n("${docking_app_opSucceed}");
                        } else {
                            retJson.put("ret", DockingConstUtil.ERROR);
                            msgStr = PageUtil.i18n("${docking_app_opFailed}");
                        }
                        retJson.put("data", msgStr);
                    }
                } else {
                    retJson.put("ret", DockingConstUtil.ERROR);
                    retJson.put("data", PageUtil.i18n("${docking_app_doorIdIsNull}"));
                }
            } else {
                retJson.put("ret", DockingConstUtil.NO_LOGIN);
                retJson.put("data", PageUtil.i18n("${docking_app_userNoLogin}"));
            }
        } catch (ZKBusinessException e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", e.getMessage());
        } catch (Exception e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", PageUtil.i18n("${docking_app_opFailed}"));
            logger.error("appOperateDoor", e);
        }
        return retJson;
    }

    /**
     * 获取门数据
     *
     * @param jsonObject
     * @return
     */
    @POST
    @Path("/appGetDoorData")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appGetDoorData(JSONObject jsonObject) {

        JSONObject retJson = new JSONObject();
        try {
            if (DockingCommonUtil.isLogin()) {
                //不启用web层过滤器
                DockingCommonUtil.skipWebVerification();
                // Door data is paged; a missing doorId gives doorIdIsNull and no query runs.
                Integer doorId = jsonObject.has("doorId") ? jsonObject.getInt("doorId") : null;
                int pageNo = jsonObject.has("pageNo") ? jsonObject.getInt("pageNo") : DockingConstUtil.DEFAULT_PAGENO;
                int pageSize = jsonObject.has("pageSize") ? jsonObject.getInt("pageSize") : DockingConstUtil.DEFAULT_PAGE_SIZE;

                if (Validator.isNotNull(doorId)) {
                    JSONArray retJsonArr = dockingAppRestfulBiz.getDoorData(doorId, pageNo, pageSize);
                    JSONObject dataJson = new JSONObject();
                    // Same total pattern as the door list: a second unpaged call (page
                    // DEFAULT_PAGENO, size Integer.MAX_VALUE) whose length becomes totalCount.
                    dataJson.put("totalCount", dockingAppRestfulBiz.getDoorData(doorId, DockingConstUtil.DEFAULT_PAGENO, Integer.MAX_VALUE).length());
                    dataJson.put("rows", retJsonArr);

                    retJson.put("ret", DockingConstUtil.SUCCESS);
                    retJson.put("data", dataJson);
                } else {
                    retJson.put("ret", DockingConstUtil.ERROR);
                    retJson.put("data", PageUtil.i18n("${docking_app_doorIdIsNull}"));
                }
            } else {
                retJson.put("ret", DockingConstUtil.NO_LOGIN);
                retJson.put("data", PageUtil.i18n("${docking_app_userNoLogin}"));
            }
        } catch (ZKBusinessException e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", e.getMessage());
        } catch (Exception e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", PageUtil.i18n("${docking_app_opFailed}"));
            logger.error("appGetDoorData", e);
        }
        return retJson;
    }

    /**
     * 获取实时监控数据
     *
     * @param jsonObject
     * @return
     */
    @POST
    @Path("/appGetRTMonitorData")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appGetRTMonitorData(JSONObject jsonObject) {

        JSONObject retJson = new JSONObject();
        try {
            if (DockingCommonUtil.isLogin()) {
                //不启用web层过滤器
                DockingCommonUtil.skipWebVerification();
                // The default user image path is built from the request's context path and passed
                // to the biz layer along with the client id and session user.
                String userImage = request.getContextPath() + "pers//images//userImage.gif";
                // clientId defaults to an empty string when the key is missing.
                String clientId = jsonObject.has("clientId") ? jsonObject.getString("clientId") : "";
                AuthUser authUser = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");
                JSONArray retJsonArr = dockingAppRestfulBiz.getRTMonitorData(clientId, userImage, authUser);
                retJson.put("ret", DockingConstUtil.SUCCESS);
                retJson.put("data", retJsonArr);
            } else {
                retJson.put("ret", DockingConstUtil.NO_LOGIN);
                retJson.put("data", PageUtil.i18n("${docking_app_userNoLogin}"));
            }
        } catch (ZKBusinessException e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", e.getMessage());
        } catch (Exception e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", PageUtil.i18n("${docking_app_opFailed}"));
            logger.error("appGetDoorData", e);
        }
        return retJson;
    }

    /**
     * 获取事件实时监控数据
     *
     * @param jsonObject
     * @return
     */
    @POST
    @Path("/appGetRTMonitorAlarmData")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appGetRTMonitorAlarmData(JSONObject jsonObject) {

        JSONObject retJson = new JSONObject();
        try {
            if (DockingCommonUtil.isLogin()) {
                // The image path, client id and session user are read before skipWebVerification
                // here, the reverse of appGetRTMonitorData.
                String userImage = request.getContextPath() + "pers//images//userImage.gif";
                String clientId = jsonObject.has("clientId") ? jsonObject.getString("clientId") : "";
                AuthUser authUser = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");
                //不启用web层过滤器
                DockingCommonUtil.skipWebVerification();
                // eventNos defaults to an empty string and is passed through as is.
                String eventNos = jsonObject.has("eventNos") ? jsonObject.getString("eventNos") : "";
                JSONArray retJsonArr = dockingAppRestfulBiz.getAlarmEventData(clientId, userImage, authUser, eventNos);
                retJson.put("ret", DockingConstUtil.SUCCESS);
                retJson.put("data", retJsonArr);
            } else {
                retJson.put("ret", DockingConstUtil.NO_LOGIN);
                retJson.put("data", PageUtil.i18n("${docking_app_userNoLogin}"));
            }
        } catch (ZKBusinessException e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", e.getMessage());
        } catch (Exception e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", PageUtil.i18n("${docking_app_opFailed}"));
            logger.error("appGetRTMonitorAlarmData", e);
        }
        return retJson;
    }

    /**
     * 确认报警
     *
     * @param jsonObject
     * @return
     */
    @POST
    @Path("/appAckAlarm")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appAckAlarm(JSONObject jsonObject) {

        JSONObject retJson = new JSONObject();
        try {
            if (DockingCommonUtil.isLogin()) {
                // uniqueKeys is checked for presence before the permission check, so a request
                // without keys gets alarmIdIsNull even from a user lacking the ack permission.
                String uniqueKeys = jsonObject.has("uniqueKeys") ? jsonObject.getString("uniqueKeys") : "";
                if (Validator.isNotNull(uniqueKeys)) {
                    if (!dockingAppRestfulBiz.isDockingPermitted("acc:AccAlarmMonitor:ackAlarm")){
                        retJson.put("ret", DockingConstUtil.ERROR);
                        retJson.put("data", PageUtil.i18n("${docking_app_noPermissions}"));
                    } else {
                        // The whole uniqueKeys string goes to the biz layer in one call; success
                        // is reported unless that call throws.
                        dockingAppRestfulBiz.ackAlarm(uniqueKeys);
                        retJson.put("ret", DockingConstUtil.SUCCESS);
                        retJson.put("data", PageUtil.i18n("${docking_app_opSucceed}"));
                    }
                } else {
                    retJson.put("ret", DockingConstUtil.ERROR);
                    retJson.put("data", PageUtil.i18n("${docking_app_alarmIdIsNull}"));
                }
            } else {
                retJson.put("ret", DockingConstUtil.NO_LOGIN);
                retJson.put("data", PageUtil.i18n("${docking_app_userNoLogin}"));
            }
        } catch (ZKBusinessException e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", e.getMessage());
        } catch (Exception e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", PageUtil.i18n("${docking_app_opFailed}"));
            logger.error("appAckAlarm", e);
        }
        return retJson;
    }

    /**
     * 获取门禁事件报表
     *
     * @param jsonObject
     * @return
     */
    @POST
    @Path("/appGetReport")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appGetReport(JSONObject jsonObject) {

        JSONObject retJson = new JSONObject();
        try {
            if (DockingCommonUtil.isLogin()) {
                int pageNo = jsonObject.has("pageNo") ? jsonObject.getInt("pageNo") : DockingConstUtil.DEFAULT_PAGENO;
                int pageSize = jsonObject.has("pageSize") ? jsonObject.getInt("pageSize") : DockingConstUtil.DEFAULT_PAGE_SIZE;
                // Timestamp.valueOf needs the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f...]; any other
                // text throws IllegalArgumentException and ends in the generic failure reply. A
                // missing key leaves the bound null.
                Timestamp startTime = jsonObject.has("startTime") ? Timestamp.valueOf(jsonObject.getString("startTime")) : null;
                Timestamp endTime = jsonObject.has("endTime") ? Timestamp.valueOf(jsonObject.getString("endTime")) : null;
                String doorName = jsonObject.has("doorName") ? jsonObject.getString("doorName") : "";
                JSONArray retArrJson = dockingAppRestfulBiz.getReportByfilterParams(startTime, endTime, doorName, pageNo, pageSize);
                JSONObject dataJson = new JSONObject();
                // The total is the length of the same query run with size Integer.MAX_VALUE, so
                // all matching events are fetched once more only to be counted.
                dataJson.put("totalCount", dockingAppRestfulBiz.getReportByfilterParams(startTime, endTime, doorName, DockingConstUtil.DEFAULT_PAGENO, Integer.MAX_VALUE).length());
                dataJson.put("rows", retArrJson);
                retJson.put("ret", DockingConstUtil.SUCCESS);
                retJson.put("data", dataJson);
            } else {
                retJson.put("ret", DockingConstUtil.NO_LOGIN);
                retJson.put("data", PageUtil.i18n("${docking_app_userNoLogin}"));
            }

        } catch (ZKBusinessException e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", e.getMessage());
        } catch (Exception e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", PageUtil.i18n("${docking_app_opFailed}"));
            logger.error("appGetReport", e);
        }
        return retJson;
    }

    /**
     * APP版本检测
     */
    @POST
    @Path("/appVersionDetection")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appVersionDetection(JSONObject jsonObject) {
        JSONObject retJson = new JSONObject();
        try {
            // No login check is done here; the biz layer's object becomes the whole envelope,
            // including its ret and data.
            retJson = dockingAppRestfulBiz.appVersionDetection(jsonObject);
        } catch (ZKBusinessException e) {
            // retJson is still the fresh empty object when the biz call throws, so the reply holds
            // only ret and data.
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", e.getMessage());
        } catch (Exception e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", PageUtil.i18n("${docking_app_opFailed}"));
            logger.error(e);
        }
        return retJson;
    }

    /**
     * 终端绑定
     */
    @POST
    @Path("/appBinding")
    @Produces(MediaType.APPLICATION_JSON)
    public JSONObject appBinding(JSONObject jsonObject) {
        JSONObject retJson = new JSONObject();
        try {
            // Applies the same license rules as appCheckLogin but without any login check, so an
            // unlicensed server refuses binding with the matching message.
            if (!LicenseUtil.getLicenseContext().getCanLogin()){
                // false表示未授权 false means unauthorized
                if(!LicenseUtil.getLicenseContext().maxLicenseAvailable()
                        && LicenseUtil.getLicenseContext().getMaxLicenseDate()>0){
                    retJson.put("ret", DockingConstUtil.ERROR);
                    retJson.put("data", PageUtil.i18n("${docking_app_licenseOver}"));
                    return retJson;
                }else {
                    retJson.put("ret", DockingConstUtil.ERROR);
                    retJson.put("data", PageUtil.i18n("${docking_app_licenseTrialOver}"));
                    return retJson;
                }
            }
            //验证app版本授权码Verify the app version authorization code
            LicenseCheckUtil.ResultCode resultCodeStr = LicenseUtil.getLicenseContext().supportModule(LicenseCheckUtil.LicenseModule.APP.getModule());
            if(LicenseCheckUtil.ResultCode.EXPIRED.equals(resultCodeStr)) {
                retJson.put("ret", DockingConstUtil.ERROR);
                retJson.put("data", PageUtil.i18n("${common_license_expired}"));// 许可证过期 license has expired
                return retJson;
            }
            if(LicenseCheckUtil.ResultCode.TRIALEXPIRED.equals(resultCodeStr)) {
                retJson.put("ret", DockingConstUtil.ERROR);
                retJson.put("data", PageUtil.i18n("${common_license_trialExpired}"));// 试用许可证过期    Trial license has expired
                return retJson;
            }
            // Once the license checks pass, the biz layer's result is returned as the whole
            // envelope.
            retJson = dockingAppRestfulBiz.appBinding(jsonObject);
        } catch (ZKBusinessException e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", e.getMessage());
        } catch (Exception e) {
            retJson = JSONObjectUtil.setToJson(retJson, "ret", DockingConstUtil.ERROR);
            retJson = JSONObjectUtil.setToJson(retJson, "data", PageUtil.i18n("${docking_app_opFailed}"));
            logger.error(e);
        }
        return retJson;
    }

}

package com.zk.docking.mid.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 接口缓存表 数据表 zfk_mid_data
 */
public class DockingMidData implements Serializable {

    /**
     * The value is fixed, so serialized forms stay readable only while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID 必填
     */
    private Integer id;

    /**
     * 对象类型
     * 05 -- 权限设备
     *
     * v4 人员基础信息 2 PERS_PERSON
     * v4 人员部门信息 3 PERS_DEPARTMENT
     * v4 人员信息扩展信息 6 PERS_PERSON_EXT
     * v4 人员照片信息 9 PERS_PERSON_PHOTO
     * v4 组织设备信息 10 ACCESS_DEVICE
     * v4 门禁区域信息12 ACCESS_AREA
     * v4 门禁权限级别16 ACCESS_PRIVILEGE
     * v4 门禁权限级别详细信息17 ACCESS_PRIVILEGE_INFO
     * v4 考勤规则20 ATT_RULE
     * 新增 门禁区域与设备关联关系 21 ACCESS_AREA_DEV_INFO
     * 新增 门禁级别下发权限 23 ACCESS_PERSON_ACCLEVEL
     * 新增 门禁权限管理 28 ACCESS_TIMEZONE
     * v4 消费设备 32 CONSUME_TERMINAL
     * v4 消费补助 33 CONSUME_SUBSIDY
     * v4 消费人员补助 34 CONSUME_PERSON_SUBSIDY
     * v4 消费帐户设置管理 38 CONSUME_GROUP_SETTING
     */
    private String objType;

    /**
     * 数据体 --- 可存NetPost 规定的数据格式（pid为 pidv4时取在 NetPost为一种规定的数据结构，这里必须改为字符串数组，同时要求通过 pin或 rowno进行唯一性确定）
     */
    private String dataContent;

    /**
     * 操作类型 101 增加  102 编辑  103 删除 104 查询
     */
    private String opType;

    /**
     * 表示处理结果 0 未处理
     * 子集修改时，添加按照操作，单笔处理 子集删除时，直接补0（后续不处理）
     */
    private Short opRet;

    /**
     * 操作写入时间 必填
     */
    private Timestamp createTime;

    public DockingMidData() {
    }

    /**
     * Leaves createTime null, although its comment marks it as required, so it has to be set
     * before saving.
     */
    public DockingMidData(Integer id, String objType, String dataContent, String opType, Short opRet) {
        this.id = id;
        this.objType = objType;
        this.dataContent = dataContent;
        this.opType = opType;
        this.opRet = opRet;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public Short getOpRet() {
        return opRet;
    }

    public void setOpRet(Short opRet) {
        this.opRet = opRet;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }
}

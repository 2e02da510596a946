/*
 * Serializable record of one processed row from an intermediate data table: when it was processed,
 * the system, object and operation involved, the row's content, the outcome and when the row was
 * created. It only holds values, set through its setters after the no-argument constructor.
 */
package com.zk.docking.mid.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 中间表数据处理日志
 */
public class DockingMidOpLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    private Integer id;

    /**
     * 处理时间
     */
    private Timestamp opTime;

    /**
     * 所属系统
     */
    private String opSys;

    /**
     * 操作对象
     */
    private String opObject;

    /**
     * 操作类型
     */
    private String opType;

    /**
     * 数据内容
     */
    private String content;

    /**
     * 处理结果 0 成功，其他失败
     */
    private Short opResult;

    /**
     * 中间表数据创建时间
     */
    private Timestamp midCreateTime;

    public DockingMidOpLog() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * opTime and midCreateTime are kept apart, so the gap between them is how long the row waited
     * before processing.
     */
    public Timestamp getOpTime() {
        return opTime;
    }

    public void setOpTime(Timestamp opTime) {
        this.opTime = opTime;
    }

    public String getOpSys() {
        return opSys;
    }

    public void setOpSys(String opSys) {
        this.opSys = opSys;
    }

    public String getOpObject() {
        return opObject;
    }

    public void setOpObject(String opObject) {
        this.opObject = opObject;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Short getOpResult() {
        return opResult;
    }

    /**
     * A Short rather than short, so an unset result is null and stays distinct from the success
     * value 0.
     */
    public void setOpResult(Short opResult) {
        this.opResult = opResult;
    }

    public Timestamp getMidCreateTime() {
        return midCreateTime;
    }

    public void setMidCreateTime(Timestamp midCreateTime) {
        this.midCreateTime = midCreateTime;
    }
}

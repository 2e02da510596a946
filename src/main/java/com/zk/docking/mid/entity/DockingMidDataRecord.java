/*
 * Serializable holder for a processing record: its own id, the id of the mid data row it refers
 * to, and a type string, all exposed through plain getters and setters.
 */
package com.zk.docking.mid.entity;

import java.io.Serializable;

/**
 * 接口缓存数据处理记录
 */
public class DockingMidDataRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    private Integer id;

    /**
     * 表 zfk_mid_data 的自增 id
     */
    private Integer midDataId;

    /**
     * 操作类型 auth 授权    unauth 解除授权 before 删除前  after 删除后  send 发送完成
     */
    private String type;

    public DockingMidDataRecord() {
    }

    /**
     * Sets only midDataId; id and type stay null until their setters are called.
     */
    public DockingMidDataRecord(Integer midDataId) {
        this.midDataId = midDataId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMidDataId() {
        return midDataId;
    }

    public void setMidDataId(Integer midDataId) {
        this.midDataId = midDataId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

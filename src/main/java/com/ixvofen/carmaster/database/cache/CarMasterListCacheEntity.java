/*
 * Plain mutable holder for one cached row: an integer id plus two strings, read and written
 * through getters and setters with no validation or other logic.
 */
package com.ixvofen.carmaster.database.cache;

/**
 * 用于操作专家缓存数据
 */

public class CarMasterListCacheEntity {

    private int id;

    /**
     * Named like the column CarMasterTableColumns.CAR_MASTER_JSON, while its accessors use the
     * camel-case name CarMasterJson.
     */
    private String car_master_json;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCarMasterJson() {
        return car_master_json;
    }

    public void setCarMasterJson(String car_master_json) {
        this.car_master_json = car_master_json;
    }
}

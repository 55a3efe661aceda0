/*
 * Table name and its single JSON column name for the car master list cache.
 */
package com.ixvofen.carmaster.database.constants;

public class CarMasterTableColumns {
    public static final String TABLE_NAME = "car_master_list_table";
    public static final String CAR_MASTER_JSON = "car_master_json";
}

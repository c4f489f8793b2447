/*
 * A row in a vehicle brand list whose itemType, HEAD_AND_TEXT or TEXT, is reported through
 * MultiItemEntity so a multi-type list adapter can choose the row layout.
 */
package com.cmcc.iot.lvju.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VehicleBrandItem implements MultiItemEntity {
    public static final int HEAD_AND_TEXT= 1;
    public static final int TEXT = 2;
    public int itemType;

    public String preName;//车品牌 拼音首字母
    public String vehicleBrand;//车品牌
    public String brandId;

    public VehicleBrandItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

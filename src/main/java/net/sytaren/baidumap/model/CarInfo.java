/*
 * Holds a vehicle's plate string, a power-type code and a mutable motorcycle displacement value,
 * with helpers that split the plate into its first character and the rest. Equality and hashing
 * cover all three fields.
 */
package net.sytaren.baidumap.model;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.Objects;

@Keep
public final class CarInfo {

    /**车牌号码*/
    @Nullable
    public final String carNum;
    /**动力类型*/
    public final int carPowerType;
    /**摩托车排量*/
    public int motorcycleCC;

    /**
     * Defaults the power type to 0, unlike the no-argument constructor, which gives a null plate
     * and -1.
     */
    public CarInfo(@Nullable String carNum) {
        this(carNum, 0);
    }

    public CarInfo(@Nullable String carNum, int carPowerType) {
        this.carNum = carNum;
        this.carPowerType = carPowerType;
    }

    /**
     * Returns the first character, so "A12345" gives "A"; a null or empty plate gives "".
     */
    public String getProvince() {
        if (!TextUtils.isEmpty(carNum)) {
            return carNum.substring(0, 1);
        }
        return "";
    }

    /**
     * Returns everything after the first character, so "A12345" gives "12345" and a one-character
     * plate gives "".
     */
    public String getOlayNum() {
        if (!TextUtils.isEmpty(carNum)) {
            return carNum.substring(1);
        }
        return "";
    }

    /**摩托车排量*/
    public int getMotorcycleCC() {
        return motorcycleCC;
    }

    /**摩托车排量*/
    public void setMotorcycleCC(int motorcycleCC) {
        this.motorcycleCC = motorcycleCC;
    }

    /**
     * Includes the mutable motorcycleCC, so setting it changes equality and hash; avoid changing
     * it while the object is a hash key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CarInfo.class != o.getClass()) return false;
        CarInfo carInfo = (CarInfo) o;
        return carPowerType == carInfo.carPowerType && motorcycleCC == carInfo.motorcycleCC && Objects.equals(carNum, carInfo.carNum);
    }

    @Override
    public int hashCode() {
        return Objects.hash(carNum, carPowerType, motorcycleCC);
    }

    public CarInfo() {
        this(null, -1);
    }
}

/*
 * Decodes a device feature-parameter payload into public fields, reading it one byte at a time in
 * a fixed order and unpacking bit groups from each byte. parse walks data[0] through data[89],
 * checking before each step that a byte remains, so a short payload fills only its leading fields
 * and leaves the rest at their declared defaults. Bytes past the ninetieth are ignored. The NFC,
 * wallpaper and clip-sound helpers read the decoded flags and bit arrays, so they answer from
 * whatever parse or a caller put there.
 */
package com.cmcc.model.ble.model;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备功能参数，按实际上报的字节数逐字节解析（字节编号从 1 开始），未上报的字段保持默认值。
 */
public class BleFeatureConfig {
    /**
     * Sound numbers 112 through 125 map onto clipSoundEffectSlots indices 0 through 13, which is
     * why the byte56 and byte57 counts add up to 14.
     */
    public static final int CLIP_SOUND_SLOT_MIN = 112;
    public static final int CLIP_SOUND_SLOT_MAX = 125;
    /**
     * Only theme slots 4 through 7 can hold a custom wallpaper, although wallpaperThemeSlots keeps
     * all 8 bits of its byte.
     */
    public static final int CUSTOM_WALLPAPER_SLOT_MIN = 4;
    public static final int CUSTOM_WALLPAPER_SLOT_MAX = 7;
    public static final int WALLPAPER_THEME_SLOT_COUNT = 8;
    public static final int CLIP_SOUND_BYTE56_COUNT = 8;
    public static final int CLIP_SOUND_BYTE57_COUNT = 6;

    /** byte1 高4bit */
    public int energyRecoveryLevel = 0;
    public int lowBatteryExtendRange = 0;
    public int electronicBrake = 0;
    public int aiPowerSupplement = 0;
    public int cruiseControl = 0;
    public int singleHallSelfRepair = 0;
    public int reverseMode = 0;
    public int activeKineticRecovery2D = 0;
    public int speedHold2D = 0;
    public int topSpeed2D = 0;
    public int activeKineticRecovery3D = 0;
    public int speedHold3D = 0;
    public int topSpeed3D = 0;
    public int nitroAcceleration = 0;
    public int defaultGearOnBoot = 0;
    public int tcsSetting = 0;
    public int hillDescentControl = 0;
    public int antiRollback = 0;
    public int voltageSetting = 0;
    public int batteryRatedCapacity = 0;
    public int sensorUnlockEnable = 0;
    public int sensorSensitivityLevel = 0;
    public int nfcControlEnable = 0;
    public int nfcLockEnable = 0;
    public boolean physicalMasterCardA = false;
    public boolean physicalMasterCardB = false;
    public boolean nfcPhoneA = false;
    public boolean nfcPhoneB = false;
    public boolean nfcPhoneC = false;
    public boolean passwordBootEnable = false;
    public boolean passwordBootDisabledAndDeleted = false;
    /** byte12 bit3：0=4位密码，1=6位密码 */
    public int passwordDigitCount = 4;
    public int autoHeadlightBrightness = 0;
    public int dashboardBacklightBrightness = 0;
    public int lockWarningLight = 0;
    public int unlockWarningLight = 0;
    public int findCarWarningLight = 0;
    public int preAlarmWarningLight = 0;
    public int alarmWarningLight = 0;
    public int emergencyBrakeWarningLight = 0;
    public int sleepModeSetting = 0;
    public int preAlarmSensitivityLevel = 0;
    public int lockVehicleMoveAlarmEnable = 0;
    public int headlightOffDelay = 0;
    public int handleHeatingHour = 0;
    public int handleHeatingWeekday = 0;
    public int handleHeatingMinute = 0;
    public boolean handleHeatingNotConfigured = false;
    public int seatHeatingHour = 0;
    public int seatHeatingWeekday = 0;
    public int seatHeatingMinute = 0;
    public boolean seatHeatingNotConfigured = false;
    public int navigationSetting = 0;
    /** byte23 bit2-3：仪表皮肤 */
    public int meterSkinSetting = 0;
    public int mediaBluetoothSetting = 0;
    public int playDeviceSetting = 0;
    /** byte24-34：11 条音效离线地址 */
    public int[] soundEffectAddress = new int[11];
    public int volumeUniformAdjust = 0;
    /** byte36-52：17 条音效离线音量 */
    public int[] soundEffectVolume = new int[17];
    /** byte54：壁纸主题槽位占用位（下标即槽号） */
    public int[] wallpaperThemeSlots = new int[8];
    /** byte55：当前自定义壁纸槽位 */
    public int currentWallpaperSlot = 0;
    /** byte56-57：剪辑音效离线（第112-125号） */
    public int[] clipSoundEffectSlots = new int[14];
    /** byte53：bit0-1侧撑感知，bit2-3座桶感知，bit4-5感应提醒，bit6-7时钟格式 */
    public int sideStandSenseSetting = 0;
    public int seatSenseSetting = 0;
    public int sensorRemindSetting = 0;
    public int clockFormatSetting = 0;
    /**
     * Keeps the raw value of every byte from byte53 on, up to 38 bytes (data[52] through
     * data[89]), including the ones also decoded into named fields.
     */
    public int[] reservedBytes = new int[38];

    /** 已占用的手机 NFC 槽（3-5） */
    @NonNull
    public List<Integer> occupiedUserNfcSlots() {
        // Slots are added in ascending order, so with nfcPhoneA and nfcPhoneC set the list is [3,
        // 5]; with none set it is empty, not null.
        List<Integer> slots = new ArrayList<>(3);
        if (nfcPhoneA) slots.add(3);
        if (nfcPhoneB) slots.add(4);
        if (nfcPhoneC) slots.add(5);
        return slots;
    }

    /** 首个空闲手机 NFC 槽（3-5）；无则 0 */
    public int firstEmptyUserNfcSlot() {
        // Checks A, B, C in that order, so with A taken and B free the answer is 4 even when C is
        // also free.
        if (!nfcPhoneA) return 3;
        if (!nfcPhoneB) return 4;
        if (!nfcPhoneC) return 5;
        return 0;
    }

    /**
     * Marks slot 3, 4 or 5 as taken in memory only; any other value is ignored, and no flag is
     * ever cleared here.
     */
    public void occupyUserNfcSlot(int slot) {
        switch (slot) {
            case 3: nfcPhoneA = true; break;
            case 4: nfcPhoneB = true; break;
            case 5: nfcPhoneC = true; break;
            default: break;
        }
    }

    /**
     * Maps a single learn bit to its phone slot, matching bits 2-4 that parse reads for
     * nfcPhoneA-C: 0x04 gives 3 and 0x10 gives 5, while a mask with several bits such as 0x0C, or
     * with none, gives 0.
     */
    public static int userSlotFromLearnMask(int mask) {
        switch (mask) {
            case 0x04: return 3;
            case 0x08: return 4;
            case 0x10: return 5;
            default: return 0;
        }
    }

    /** 壁纸主题槽 4-7 是否已存有自定义壁纸 */
    public boolean hasCustomWallpaper(int themeSlot) {
        // Outside 4-7 the answer is false; inside, the slot number is the bit number of byte54, so
        // a byte54 of 0x30 makes slots 4 and 5 true.
        if (themeSlot < CUSTOM_WALLPAPER_SLOT_MIN || themeSlot > CUSTOM_WALLPAPER_SLOT_MAX) {
            return false;
        }
        if (themeSlot >= wallpaperThemeSlots.length) {
            return false;
        }
        return wallpaperThemeSlots[themeSlot] == 1;
    }

    /** 剪辑音效 112-125 是否已离线存储 */
    public boolean hasClipSoundEffect(int soundSlot) {
        // Subtracting 112 turns the sound number into an array index: 112 gives 0 (byte56 bit0),
        // 120 gives 8 (byte57 bit0), 125 gives 13, and 111 or 126 fall outside and return false.
        int index = soundSlot - CLIP_SOUND_SLOT_MIN;
        return index >= 0 && index < clipSoundEffectSlots.length && clipSoundEffectSlots[index] == 1;
    }

    /**
     * Returns a fresh object even for null or zero-length input, which then holds only defaults.
     */
    public static BleFeatureConfig parse(byte[] data) {
        BleFeatureConfig config = new BleFeatureConfig();
        if (data == null) {
            return config;
        }
        // Masking with 0xFF turns Java's signed bytes into 0-255, so a raw -1 becomes 255 and the
        // right shifts below never bring in sign bits.
        int[] bytes = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            bytes[i] = data[i] & 0xFF;
        }
        int len = bytes.length;
        // index is the zero-based offset into data, while the byte numbers in the field comments
        // count from 1; the local names byte1, byte2 and so on follow the offset, so byte11 here
        // is what the passwordDigitCount comment calls byte12.
        int index = 0;
        if (index < len) {
            // Only the high nibble of data[0] is kept: 0x3A gives 3.
            config.energyRecoveryLevel = (bytes[index] >> 4) & 0x0F;
            index++;
        }
        if (index < len) {
            int byte1 = bytes[index++];
            // Four 2-bit fields packed low to high; 0xB4 (1011 0100) gives lowBatteryExtendRange
            // 0, electronicBrake 1, aiPowerSupplement 3 and cruiseControl 2.
            config.lowBatteryExtendRange = byte1 & 0x03;
            config.electronicBrake = (byte1 >> 2) & 0x03;
            config.aiPowerSupplement = (byte1 >> 4) & 0x03;
            config.cruiseControl = (byte1 >> 6) & 0x03;
        }
        if (index < len) {
            int byte2 = bytes[index++];
            config.singleHallSelfRepair = byte2 & 0x03;
            config.reverseMode = (byte2 >> 2) & 0x03;
            config.activeKineticRecovery2D = (byte2 >> 4) & 0x03;
            config.speedHold2D = (byte2 >> 6) & 0x03;
        }
        if (index < len) {
            int byte3 = bytes[index++];
            // Six-bit speeds range 0-63; topSpeed3D below takes bits 2-7 instead of 0-5.
            config.topSpeed2D = byte3 & 0x3F;
            config.activeKineticRecovery3D = (byte3 >> 6) & 0x03;
        }
        if (index < len) {
            int byte4 = bytes[index++];
            config.speedHold3D = byte4 & 0x03;
            config.topSpeed3D = (byte4 >> 2) & 0x3F;
        }
        if (index < len) {
            int byte5 = bytes[index++];
            config.nitroAcceleration = byte5 & 0x03;
            config.defaultGearOnBoot = (byte5 >> 2) & 0x0F;
            config.tcsSetting = (byte5 >> 6) & 0x03;
        }
        if (index < len) {
            int byte6 = bytes[index++];
            config.hillDescentControl = byte6 & 0x03;
            config.antiRollback = (byte6 >> 2) & 0x03;
            config.voltageSetting = (byte6 >> 4) & 0x0F;
        }
        if (index < len) {
            config.batteryRatedCapacity = bytes[index++];
        }
        if (index < len) {
            int byte8 = bytes[index++];
            config.sensorUnlockEnable = byte8 & 0x03;
            config.sensorSensitivityLevel = (byte8 >> 2) & 0x07;
        }
        if (index < len) {
            int byte9 = bytes[index++];
            config.nfcControlEnable = byte9 & 0x03;
            config.nfcLockEnable = (byte9 >> 2) & 0x03;
            config.physicalMasterCardA = ((byte9 >> 4) & 0x01) == 1;
            config.physicalMasterCardB = ((byte9 >> 5) & 0x01) == 1;
        }
        if (index < len) {
            int byte10 = bytes[index++];
            // Bits 2, 3 and 4 mark phone NFC slots 3, 4 and 5, the same bits userSlotFromLearnMask
            // accepts.
            config.nfcPhoneA = ((byte10 >> 2) & 0x01) == 1;
            config.nfcPhoneB = ((byte10 >> 3) & 0x01) == 1;
            config.nfcPhoneC = ((byte10 >> 4) & 0x01) == 1;
        }
        if (index < len) {
            int byte11 = bytes[index++];
            config.passwordBootEnable = (byte11 & 0x01) == 1;
            config.passwordBootDisabledAndDeleted = ((byte11 >> 1) & 0x01) == 1;
            // Bit3 alone picks the digit count: 0x09 gives passwordBootEnable true and 6 digits,
            // 0x01 gives true and 4.
            config.passwordDigitCount = ((byte11 >> 3) & 0x01) == 0 ? 4 : 6;
        }
        if (index < len) {
            config.autoHeadlightBrightness = (bytes[index++] >> 2) & 0x07;
        }
        if (index < len) {
            config.dashboardBacklightBrightness = bytes[index++];
        }
        if (index < len) {
            int byte14 = bytes[index++];
            config.lockWarningLight = (byte14 >> 2) & 0x03;
            config.unlockWarningLight = (byte14 >> 4) & 0x03;
            config.findCarWarningLight = (byte14 >> 6) & 0x03;
        }
        if (index < len) {
            int byte15 = bytes[index++];
            config.preAlarmWarningLight = byte15 & 0x03;
            config.alarmWarningLight = (byte15 >> 2) & 0x03;
            config.emergencyBrakeWarningLight = (byte15 >> 4) & 0x03;
            config.sleepModeSetting = (byte15 >> 6) & 0x03;
        }
        if (index < len) {
            config.preAlarmSensitivityLevel = bytes[index++] & 0x07;
        }
        if (index < len) {
            int byte17 = bytes[index++];
            config.lockVehicleMoveAlarmEnable = byte17 & 0x03;
            config.headlightOffDelay = (byte17 >> 2) & 0x07;
        }
        if (index < len) {
            int byte18 = bytes[index++];
            config.handleHeatingHour = byte18 & 0x1F;
            config.handleHeatingWeekday = (byte18 >> 5) & 0x07;
        }
        if (index < len) {
            int byte19 = bytes[index++];
            // Minute sits in bits 1-6 and bit7 is the not-configured flag, so 0x9E gives minute 15
            // and handleHeatingNotConfigured true.
            config.handleHeatingMinute = (byte19 >> 1) & 0x3F;
            config.handleHeatingNotConfigured = ((byte19 >> 7) & 0x01) == 1;
        }
        if (index < len) {
            int byte20 = bytes[index++];
            config.seatHeatingHour = byte20 & 0x1F;
            config.seatHeatingWeekday = (byte20 >> 5) & 0x07;
        }
        if (index < len) {
            int byte21 = bytes[index++];
            config.seatHeatingMinute = (byte21 >> 1) & 0x3F;
            config.seatHeatingNotConfigured = ((byte21 >> 7) & 0x01) == 1;
        }
        if (index < len) {
            int byte22 = bytes[index++];
            config.navigationSetting = byte22 & 0x03;
            config.meterSkinSetting = (byte22 >> 2) & 0x03;
            config.mediaBluetoothSetting = (byte22 >> 4) & 0x03;
            config.playDeviceSetting = (byte22 >> 6) & 0x03;
        }
        // After the 23 packed bytes index is 23, so data[23] through data[33] fill the 11
        // addresses; each entry checks the length on its own, so a payload ending mid-list leaves
        // later entries at 0.
        for (int idx = 0; idx < 11; idx++) {
            if (index < len) {
                config.soundEffectAddress[idx] = bytes[index++];
            }
        }
        if (index < len) {
            config.volumeUniformAdjust = bytes[index++];
        }
        for (int idx = 0; idx < 17; idx++) {
            if (index < len) {
                config.soundEffectVolume[idx] = bytes[index++];
            }
        }
        // Unlike the loops above, this one stops at the first missing byte; byteNo restores the
        // 1-based numbering, so idx 0 (data[52]) is byte53.
        for (int idx = 0; idx < 38; idx++) {
            if (index >= len) {
                break;
            }
            int value = bytes[index++];
            config.reservedBytes[idx] = value;
            int byteNo = 53 + idx;
            switch (byteNo) {
                case 53:
                    config.sideStandSenseSetting = value & 0x03;
                    config.seatSenseSetting = (value >> 2) & 0x03;
                    config.sensorRemindSetting = (value >> 4) & 0x03;
                    config.clockFormatSetting = (value >> 6) & 0x03;
                    break;
                case 54:
                    // Bit i of byte54 becomes wallpaperThemeSlots[i], so slot numbers and bit
                    // numbers match.
                    fillBitList(config.wallpaperThemeSlots, 0, value, 0, WALLPAPER_THEME_SLOT_COUNT);
                    break;
                case 55:
                    config.currentWallpaperSlot = value;
                    break;
                case 56:
                    // byte56 fills indices 0-7 (sounds 112-119) and byte57 bits 0-5 fill indices
                    // 8-13 (sounds 120-125); bits 6-7 of byte57 are not copied.
                    fillBitList(config.clipSoundEffectSlots, 0, value, 0, CLIP_SOUND_BYTE56_COUNT);
                    break;
                case 57:
                    fillBitList(config.clipSoundEffectSlots, CLIP_SOUND_BYTE56_COUNT, value, 0, CLIP_SOUND_BYTE57_COUNT);
                    break;
                default:
                    break;
            }
        }
        return config;
    }

    /**
     * Copies bitCount bits of value, starting at bitOffset, into target as 0 or 1 from index
     * start; start plus bitCount must stay within target, or an ArrayIndexOutOfBoundsException is
     * thrown.
     */
    private static void fillBitList(int[] target, int start, int value, int bitOffset, int bitCount) {
        for (int i = 0; i < bitCount; i++) {
            target[start + i] = (value >> (bitOffset + i)) & 0x01;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Gson writes the instance fields, arrays included, and by default skips the static
        // constants.
        return new Gson().toJson(this);
    }
}

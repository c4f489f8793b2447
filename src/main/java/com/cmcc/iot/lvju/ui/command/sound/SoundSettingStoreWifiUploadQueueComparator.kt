/*
 * Orders CustomRingtone entries by slotNo in ascending natural order, via compareValues.
 */
package com.cmcc.iot.lvju.ui.command.sound

class SoundSettingStoreWifiUploadQueueComparator : Comparator<CustomRingtone> {

    override fun compare(p0: CustomRingtone, p1: CustomRingtone): Int {
        return compareValues(p0.slotNo, p1.slotNo)
    }
}

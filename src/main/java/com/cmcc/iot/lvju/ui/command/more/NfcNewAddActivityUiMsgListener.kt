package com.cmcc.iot.lvju.ui.command.more

import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.ui.command.NfcModel
import com.cmcc.model.ble.model.BleCmdStatus

/** Handles a meter reply while a card is being read; only user slots are accepted. */
class NfcNewAddActivityUiMsgListener(
            private val msg: BleCmdStatus?,
            private val activity: NfcNewAddActivity,
             ) {
    operator fun invoke() {
        val b = msg?.bleMeter ?: return
        val logState = activity.state
        val action = b.lastMeterAction
        val boundId = b.lastBoundId
        Logs.d("[NFC] 学卡回包 state=$logState action=$action slot=$boundId")
        // Same guards as the send result: replies after exit or outside READING are ignored.
        if (activity.exitEnrollSent) return
        if (activity.state != NfcNewAddActivity.UiState.READING) return
        // Replies with any other action are ignored and reading continues.
        if (b.lastMeterAction == 1) {
            if (NfcModel.isUserSlot(boundId)) {
                // newTag is set before onReadSuccess so the success handler can read it.
                activity.newTag = boundId
                Logs.d("[NFC] 学卡成功 槽位=$boundId cardId=${NfcModel.slotToCardId(boundId)}")
                activity.onReadSuccess()
            } else {
                Logs.e("[NFC] 学卡回包槽位无效 boundId=$boundId，仅接受03-05")
                activity.onReadFailed()
            }
        }
    }
}

package com.cmcc.iot.lvju.ui.command.more

import com.cmcc.iot.lvju.log.Logs

/** Handles the send result of the card-learning command while a card is being read. */
class NfcNewAddActivityDownwardResult(
            private val result: Boolean,
            private val activity: NfcNewAddActivity,
            private val func: Int,
        ) {
    operator fun invoke() {
            Logs.d("[NFC] 学卡 downwardResult=$result state=${activity.state} func=$func")
            // Results that arrive after the exit command or outside READING are dropped, so a late
            // failure cannot reset the screen.
            if (activity.exitEnrollSent) return
            if (activity.state != NfcNewAddActivity.UiState.READING) return
            // Only a failed send is handled here; success waits for the meter's reply.
            if (!result) {
                activity.onReadFailed()
            }
    }
}

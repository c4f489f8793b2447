package com.cmcc.iot.lvju.ui.command.more

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cmcc.iot.lvju.dialog.GeneralDialog

/** Clears the exit-confirming flag once the leave dialog is destroyed. */
class NfcNewAddActivityRequestLeaveCallbacks(
            private val dialog: GeneralDialog,
            private val activity: NfcNewAddActivity,
        ) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            // These callbacks fire for every fragment in the manager, so only this dialog's own
            // destruction counts.
            if (f !== dialog) return
            activity.exitConfirming = false
            // Unregistered after the first match so it fires once and stops holding the activity.
            fm.unregisterFragmentLifecycleCallbacks(this)
    }
}

/*
 * Screen for starting NFC card learning or clearing all NFC cards on one device. It reads the
 * device id and the learned-card count from the launching intent and shows the count. Each action
 * first shows a confirmation dialog, then calls MoreCmdModel.nfcCardCtrl with mode 1 to learn or 0
 * to clear. The model's requestLoading values show or hide the loading tip.
 */
package com.cmcc.iot.lvju.ui.command.more

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityNfcBinding
import com.cmcc.iot.lvju.dialog.GeneralDialog
import com.cmcc.iot.lvju.ui.command.MoreCmdModel
import com.cmcc.iot.lvju.util.safeObserve

class NfcActivity : AppBaseActivity() {
    private lateinit var binding: ActivityNfcBinding
    /**
     * Null when the intent has no "deviceId" extra; it is passed to the model unchanged.
     */
    private var mDeviceId:String? = null
    private val model: MoreCmdModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNfcBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mDeviceId = intent.getStringExtra("deviceId")
        // Defaults to 0 when the extra is absent, so the label reads "0张".
        val nCnum = intent.getIntExtra("nfCNum",0)
        binding.tvLearnCount.text = "${nCnum}张"

        enableEdgeToEdge()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top inset is left out here and applied to the top bar below, so only the bar is
            // pushed under the status bar.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)

            insets
        }


        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        binding.topbar.setTitle(R.string.nfc_unlock)

        binding.layoutStartLearn.setOnClickListener {
             startLearn()
        }

        binding.layoutDelete.setOnClickListener {
            deleteCar()
        }
        model.requestLoading.safeObserve(this){ isLoading ->
            if(isLoading){
                showTipLoading()
            }else {
                hideTipLoading()
            }
        }
        check()
    }

    private fun startLearn(){
        val dialog = GeneralDialog(this,"NFC学卡","即将开始学卡，点击确认后请将NFC卡靠近仪表，点击确认下发指令")
        dialog.setListener { dialog ->
             dialog?.dismiss()
            // Mode 1 asks the device to learn a card; the dialog is dismissed before the command
            // is sent.
            model.nfcCardCtrl(mDeviceId,1)
        }
        dialog.show()
    }


    private fun deleteCar(){
        val dialog = GeneralDialog(this,"NFC删卡","即将清空设备NFC，点击确认清空所有NFC卡绑定")
        dialog.setListener { dialog ->
            dialog?.dismiss()
            // Mode 0 clears every NFC card binding on the device.
            model.nfcCardCtrl(mDeviceId,0)
        }
        dialog.show()
    }

    private fun check(){

    }

}

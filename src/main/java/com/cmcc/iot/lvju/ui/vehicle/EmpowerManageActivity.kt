/*
 * Shows the people a vehicle has been shared with, and lets the user add or revoke a share. The
 * vehicle comes from the launching Intent. VehicleModel's share list is filtered by that vehicle's
 * vin into mMyCarBeanList, which the ListView adapter reads directly. Adding a share (footer tap,
 * then phone dialog) and revoking one (adapter callback, then confirm dialog) both call the model,
 * and each success observer queries the list again so the view refreshes. initView runs before the
 * observers are registered, so vehicleInfo is already set when the first list result is filtered.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.VehicleShareDetailAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityShareVehDetailBinding
import com.cmcc.iot.lvju.dialog.GeneralDialog
import com.cmcc.iot.lvju.dialog.InputDialog
import com.cmcc.iot.lvju.entity.ShareVehicleList
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.vehicle.viewmodel.VehicleModel
import com.cmcc.iot.lvju.util.JMSizeUtils
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.showTips
import com.cmcc.iot.lvju.util.toast
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class EmpowerManageActivity : AppBaseActivity() {
    private lateinit var binding: ActivityShareVehDetailBinding
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced; a new list object would leave the adapter showing stale rows.
     */
    private val mMyCarBeanList: ArrayList<ShareVehicleList.ShareVehicle> =
        ArrayList()
    private var vehicleShareDeAdapter: VehicleShareDetailAdapter? = null
    private var vehicleInfo: VehicleInfo? = null

    private val model: VehicleModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShareVehDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // The root gets the left, right and bottom system bar insets. The top inset goes only to
        // llTopbar, as top padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(
                0,
                systemBars.top,
                0,
                0
            )
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        binding.topbar.setTitle("用车人")
        initView()
        // A null dataList leaves the current rows untouched. Only entries whose vin equals the
        // opened vehicle's vin are kept; if vehicleInfo is null, only entries with a null vin
        // match.
        model.shareVehicleList.safeObserve(this) {
            it.dataList?.let { share ->
                mMyCarBeanList.clear()
                mMyCarBeanList.addAll(share.filter { vehicleInfo?.vin == it.vin })
                vehicleShareDeAdapter?.notifyDataSetChanged()
            }
        }
        // A successful revoke triggers a new query, so the revoked row disappears when the list
        // observer fires.
        model.cancelShareVehicle.safeObserve(this) {
            if (it) {
                toast("取消授权成功")
                model.queryShareVehicleList()
            }
        }
        model.requestLoading.safeObserve(this) {
            if (it) {
                showTipLoading()
            } else {
                hideTipLoading()
            }
        }
        // This is the first fetch. The shareVehicle observer below is registered afterwards but
        // still receives later share results.
        model.queryShareVehicleList()
        model.shareVehicle.safeObserve(this) {
            if (it) {
                showTips(getString(R.string.empower_success), QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                model.queryShareVehicleList()
            }
        }

    }

    private fun initView() {
        // API 33 and later use the typed overload. Older versions use the untyped call with a
        // cast. A missing extra yields null in both cases.
        vehicleInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getSerializableExtra("VehicleInfo", VehicleInfo::class.java) else
                intent.getSerializableExtra("VehicleInfo") as VehicleInfo?
        vehicleShareDeAdapter = VehicleShareDetailAdapter(
            this.baseContext, mMyCarBeanList, object : VehicleShareDetailAdapter.ShareClickCallBack {

                // position is an index into mMyCarBeanList, because the adapter was built on that
                // list.
                override fun unshare(position: Int) {
                   showCancelDialog(position)
                }
            }
        )
        binding.mListView.setDivider(ContextCompat.getDrawable(this, R.color.color_F0F1F4))
        binding.mListView.setDividerHeight(JMSizeUtils.dp2px(12f))
        val inflater = LayoutInflater.from(this)
        val footerView: View = inflater.inflate(R.layout.item_share_footer, binding.mListView, false)
        footerView.setOnClickListener {
            showShareDialog(vehicleInfo)

        }
        // The footer is added before the adapter is set, which older ListView versions require.
        // Passing false makes it non-selectable.
        binding.mListView.addFooterView(footerView, null, false)
        binding.mListView.adapter = vehicleShareDeAdapter

    }

    /**
     * The share entry is read from mMyCarBeanList only when the user confirms, and its id is sent
     * to the model.
     */
    fun showCancelDialog(position: Int) {
        var dialog = GeneralDialog(
            this, getString(R.string.cancel_empower),
            getString(R.string.cancel_empower_or_not)
        )
        dialog.setListener { dialog ->
            dialog?.dismiss()
            val bean: ShareVehicleList.ShareVehicle = mMyCarBeanList[position]
            model.cancelShareVehicle(bean.id)
        }
        dialog.show()
    }


    fun showShareDialog(vehicleInfo: VehicleInfo?) {
        val dialog = InputDialog(
            this,
            getString(R.string.empower_friend), "",
            getString(R.string.empower_friend_content),
            object : InputDialog.OnEnterClickListener {
                override fun onConfirm(dialog: InputDialog?, content: String?) {
                    // Only an 11-digit phone number is accepted
                    if (content?.isNotEmpty() == true && content.length == 11) {
                        dialog?.dismiss()
                        // If vehicleInfo is null, the dialog still closes but no share request is
                        // sent.
                        vehicleInfo?.let {
                            model.shareVehicle(it, content)
                        }
                    } else {
                        showTips(getString(R.string.input_right_phone), QMUITipDialog.Builder.ICON_TYPE_INFO)
                    }
                }

            }
        )
        // Opens the phone-number keypad for the input field.
        dialog.inputType = InputType.TYPE_CLASS_PHONE
        dialog.show()
    }

}

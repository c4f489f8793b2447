/*
 * A single-field edit screen reused for several vehicle and owner fields. The "title" extra picks
 * the top-bar title, the input filters and the hint, and the "value" extra prefills the field. The
 * confirm button checks the text and, if it passes, returns it under "value" with RESULT_OK and
 * finishes. The title is matched against string resources both when configuring the input and when
 * validating, so a field's rules apply only when its title equals the resource text exactly.
 */
package com.cmcc.iot.lvju.ui.vehicle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityCarSettingModifyBinding
import com.cmcc.iot.lvju.util.FilterUtils
import com.cmcc.iot.lvju.util.showTips
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class CarSettingInfoModifyActivity : AppBaseActivity() {
    private lateinit var binding: ActivityCarSettingModifyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCarSettingModifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(
                0, systemBars.top, 0, 0
            )
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        binding.topbar.setTitle(intent.getStringExtra("title"))
        binding.topbar.addRightTextButton("确定", View.generateViewId())
            .setOnClickListener {
                // Empty input shows a tip and keeps the screen open; only the phone title adds a
                // further length check.
                if (binding.etInput.text.toString().isNotEmpty()) {
                    // With ignoreCase false the match is case-sensitive, and a null title compares
                    // false because Kotlin's nullable String.equals handles a null receiver.
                    if (intent.getStringExtra("title").equals(
                            getString(R.string.vehicle_owner_phone),
                            false
                        )
                    ) {
                        // The 11-character filter already caps phone input, so this check only
                        // rejects shorter entries: 10 digits shows the tip and returns without
                        // setting a result.
                        if (binding.etInput.text.toString().length != 11) {
                            showTips("请输入正确的手机号", QMUITipDialog.Builder.ICON_TYPE_INFO)
                            return@setOnClickListener
                        }
                    }
                    // This local intent shadows the activity's intent property and only carries
                    // the entered text back to the caller.
                    val intent = Intent()
                    intent.putExtra("value", binding.etInput.text.toString())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    showTips("请输入内容", QMUITipDialog.Builder.ICON_TYPE_INFO)
                }
            }
        // tempHint stays empty when no title matches, so an unknown title gets an empty hint and
        // leaves the field's filters untouched.
        var tempHint = ""
        val title = intent.getStringExtra("title")
        val value = intent.getStringExtra("value")
        if (title.equals(getString(R.string.vehicle_owner_name), false)) {
            tempHint = getString(R.string.please_enter_real_name)
            //5个字符
            val maxLengthFilter = InputFilter.LengthFilter(5)
            val alpNumWordFilter = FilterUtils.alpNumWordFilter
            // Assigning filters replaces any already on the field, and Android applies them in
            // array order, the length cap first.
            binding.etInput.filters = arrayOf(maxLengthFilter, alpNumWordFilter)
        } else if (title.equals(getString(R.string.vehicle_owner_phone), false)) {
            tempHint = getString(R.string.please_enter_real_phone)
            //11位
            val maxLengthFilter = InputFilter.LengthFilter(11)
            binding.etInput.filters = arrayOf(maxLengthFilter, FilterUtils.numFilter)
        } else if (title.equals(getString(R.string.id_number), false)) {
            tempHint = getString(R.string.please_enter_real_id_number)
            //20位
            val maxLengthFilter = InputFilter.LengthFilter(20)
            binding.etInput.filters = arrayOf(maxLengthFilter, FilterUtils.numAlpFilter)
        } else if (title.equals(getString(R.string.vehicle_number), false)) {
            //15个字符
            tempHint = getString(R.string.please_enter_vehicle_number)
            val maxLengthFilter = InputFilter.LengthFilter(15)
            binding.etInput.filters = arrayOf(maxLengthFilter)
        } else if (title.equals(getString(R.string.insurance_policy_number), false)) {
            tempHint = getString(R.string.please_enter_insurance_policy_number)
            val maxLengthFilter = InputFilter.LengthFilter(50)
            binding.etInput.filters = arrayOf(maxLengthFilter, FilterUtils.numAlpFilter)
        } else if (title.equals(getString(R.string.vehicle_name), false)) {
            tempHint = getString(R.string.please_enter_vehicle_name)
            val maxLengthFilter = InputFilter.LengthFilter(11)
            binding.etInput.filters = arrayOf(maxLengthFilter)
        } else if (title.equals(getString(R.string.vehicle_color), false)) {
            tempHint = getString(R.string.please_enter_vehicle_color)
        }
        binding.etInput.hint = tempHint
        // setText runs after the filters are assigned, so the prefilled value is filtered as well:
        // a 60-character policy number is cut to 50, and a null value leaves the field empty.
        binding.etInput.setText(value)

    }
}

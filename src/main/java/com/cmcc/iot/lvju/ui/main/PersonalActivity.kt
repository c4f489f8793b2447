/*
 * Shows and edits the profile of the user stored as JSON under the "user" global: avatar,
 * nickname, gender, birthday and a masked phone number. onCreate parses that User, fills the
 * views, and wires each row to a dialog or picker. Each picker's callback updates the view,
 * changes the local user copy and calls the matching UserModel update. A new avatar comes either
 * from onActivityResult (request 1001) or from handleImage, and both send a file to
 * model.updateAvatar. requestLoading drives the loading tip, and each isRes emission makes
 * UserLJModel refresh the user info.
 */
package com.cmcc.iot.lvju.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityMineInfoBinding
import com.cmcc.iot.lvju.entity.User
import com.cmcc.iot.lvju.util.CompressedFileUtils
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.safeObserve
import com.pritania.module.iotui.widget.pickerview.builder.TimePickerBuilder
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PersonalActivity : AppBaseActivity() {

    private lateinit var binding: ActivityMineInfoBinding
    /**
     * Only a local copy parsed in onCreate. If Gson yields null, every user?. write below is
     * skipped, but the model update calls still run.
     */
    private var user: User? = null

    private val model by viewModels<UserModel>()
    private val ljmodel by viewModels<UserLJModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMineInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // apply system bar insets to the root and the top bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top padding is zero here because the top inset is given to llTopbar instead.
            v.setPadding(statusBarInsets.left, 0, statusBarInsets.right, statusBarInsets.bottom)
            binding.llTopbar.setPadding(0, statusBarInsets.top, 0, 0)
            insets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        user = Gson().fromJson(getGlobal("user", "", "user").toString(), User::class.java)
        binding.topbar.setTitle(R.string.person_res)
        binding.viewHeadImage.setOnClickListener {
            setNeedTou(true)
            checkCameraPermissionAndRun()
        }


        binding.viewNickName.setOnClickListener {
            val builder = QMUIDialog.EditTextDialogBuilder(this)
            builder.setTitle("修改昵称").setDefaultText(binding.etNickName.getText())
            builder
                .addAction("取消") { dialog, index -> dialog.dismiss() }
                .addAction(
                    "确定",
                ) { dialog, index ->
                    dialog.dismiss()
                    binding.etNickName.setText(builder.editText.getText().toString())
                    // The stored value and the request use the trimmed text, while the displayed
                    // field keeps the untrimmed text.
                    user?.nickName = builder.editText.getText().toString().trim()
                    model.updateNickname(builder.editText.getText().toString().trim())
                }

            builder.show()

        }

        binding.viewSex.setOnClickListener {
            QMUIBottomSheet.BottomListSheetBuilder(this)
                .setTitle("性别")
                .setAddCancelBtn(true)
                .addItem("男")
                .addItem("女")
                .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                    dialog.dismiss()
                    binding.tvSex.setText(tag)
                    // position is 0 for 男 and 1 for 女. This matches the read-back where tvSex is
                    // filled, which shows 男 only for gender 0.
                    user?.gender = position
                    model.updateGender((position))
                }
                .build().show()
        }
        binding.viewBirthday.setOnClickListener {

            //时间选择器
            val pvTime = TimePickerBuilder(
                this
            ) { date, v -> //选中事件回调
                val formatter = SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.getDefault()
                )
                // For example, picking 5 March 1990 gives "1990-03-05", which is the same string
                // shown, stored and sent.
                val formattedDate: String = formatter.format(date)
                binding.tvBirthDay.setText(formattedDate)
                user?.birthday = formattedDate
                model.updateBirthday(formattedDate)
            } //年月日时分秒 的显示与否
                .setDate(Calendar.getInstance())
                .setType(booleanArrayOf(true, true, true, false, false, false, false))
                .build()
            pvTime.show()
        }
        binding.viewPhone.setOnClickListener {
            startActivity(Intent(this,ChangePhoneActivity::class.java).putExtra("phone",user?.mobile))
        }

        Glide.with(this).load(user?.headImageUrl).placeholder(R.mipmap.img_avatar)
            .error(R.mipmap.img_avatar).into(binding.ivHeadImage)
        binding.etNickName.setText(user?.nickName?:"")

        // A null user or null gender also falls into the else branch and shows 女.
        binding.tvSex.setText(if (user?.gender==0) "男" else "女")
        binding.tvBirthDay.setText(user?.birthday)
        val phone = user?.mobile?:""
        val builder = java.lang.StringBuilder(phone)
        // Only an 11-character number is masked, so "13812345678" becomes "138****5678". Any other
        // length, including empty, is shown unchanged.
        if (builder.length==11){
            builder.replace(3, 7, "****")

        }
        binding.tvPhone.setText(builder.toString())
        model.requestLoading.safeObserve(this) {
            if (it) {
                showTipLoading()
            } else {
                hideTipLoading()
            }
        }
        // The observer ignores the emitted value, so every emission triggers a refresh through
        // ljmodel.
        model.isRes.safeObserve(this) {
            ljmodel.updateuserinfo()
        }

    }

    override fun GetMRTX() {
        // The chosen default avatar comes back in onActivityResult under request code 1001.
        startActivityForResult(Intent(this, DefaultAvatarActivity::class.java), 1001)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // Results that are cancelled, carry another request code or lack the avatar_path extra
            // are ignored.
            val path = data?.getStringExtra("avatar_path")
            // 处理选择的默认头像路径
            path?.let {
                val file = File(it)
                Glide.with(this).load(file).placeholder(R.mipmap.img_avatar)
                    .error(R.mipmap.img_avatar).into(binding.ivHeadImage)

                // This stores the local file path, not a server URL, in the in-memory user.
                user?.headImageUrl = file.path
                model.updateAvatar(file)
            }
        }
    }

    override fun handleImage(imgFile: File) {
        super.handleImage(imgFile)
        Glide.with(this).load(imgFile).placeholder(R.mipmap.img_avatar)
            .error(R.mipmap.img_avatar).into(binding.ivHeadImage)
        user?.headImageUrl = imgFile.path
        // The preview and user already show the uncompressed image. If compression returns null,
        // no upload happens at all.
        val compressHeadImage = CompressedFileUtils.compressHeadImage(App.context, imgFile)
        if (compressHeadImage != null) {
            model.updateAvatar(compressHeadImage)
        }
    }
}

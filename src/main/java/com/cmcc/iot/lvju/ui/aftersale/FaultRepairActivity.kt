/*
 * Collects a fault-repair booking form and submits it as a FaultReq through FaultModel. On create
 * it may show a one-time agreement dialog. It then fills the user name and phone from a stored
 * user JSON, wires the fault-type grid, the image/video grid and the keyboard listeners, and asks
 * StoresModel for cities and VehicleModel for the user's vehicles. The shared faultReq is filled
 * piece by piece by the vehicle spinner, the store picker dialog, the time picker and a text
 * watcher, while uploaded media collect in img and chosen fault types in gztype. Submitting
 * validates all of this, copies the remaining text fields and posts the request; the faultRes
 * observer then opens SubSuccessActivity with both request and response.
 */
package com.cmcc.iot.lvju.ui.aftersale

import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.GridTextAdapter
import com.cmcc.iot.lvju.adapter.ImageGridAdapter
import com.cmcc.iot.lvju.adapter.StoreAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.bean.Citys
import com.cmcc.iot.lvju.bean.FaultReq
import com.cmcc.iot.lvju.bean.MomentMedia
import com.cmcc.iot.lvju.bean.StoreBean
import com.cmcc.iot.lvju.databinding.ActivityFaultRepairBinding
import com.cmcc.iot.lvju.entity.User
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.ui.aftersale.model.FaultModel
import com.cmcc.iot.lvju.ui.aftersale.model.FileModel
import com.cmcc.iot.lvju.ui.aftersale.model.StoresModel
import com.cmcc.iot.lvju.ui.vehicle.viewmodel.VehicleModel
import com.cmcc.iot.lvju.util.CityPickerHelper
import com.cmcc.iot.lvju.util.TimeUtils
import com.cmcc.iot.lvju.util.VideoDurationUtil
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.storeGlobal
import com.cmcc.iot.lvju.util.toJson
import com.cmcc.iot.lvju.util.toast
import com.pritania.module.iotui.widget.pickerview.builder.TimePickerBuilder
import com.google.gson.Gson
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 故障报修
 */
class FaultRepairActivity : AppBaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityFaultRepairBinding
    /**
     * tvCity, swipeRefresh and recyclerView are lateinit and assigned only when showShopPicker
     * builds the store dialog. The stores observer, initRefresh and showCityPicker all rely on
     * that having happened first.
     */
    lateinit var tvCity: TextView
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    /**
     * Set only by the citys observer, and showCityPicker reads it, so the city list must have
     * arrived before the city picker opens.
     */
    private lateinit var cityList: List<Citys>
    private lateinit var mAdapterImage: ImageGridAdapter // 图片适配器
    /**
     * Last keyboard state seen by globalLayoutListener, so it reacts only to changes and not to
     * every layout pass.
     */
    private var isKeyboardVisible = false
    /**
     * True whenever the scroll view is below its top; it stops the scroll back to the top when the
     * keyboard closes.
     */
    private var isManualScrolling = false

    private val model: StoresModel by viewModels()
    private val modelFile: FileModel by viewModels()
    private val modelFault: FaultModel by viewModels()
    private val vehicleModel: VehicleModel by viewModels()
    private var user: User? = null
    /**
     * Backing list of the vehicle spinner: the user's vehicles followed by one synthetic "其他"
     * entry added in the vehicle observer.
     */
    private var options: MutableList<VehicleInfo> = mutableListOf<VehicleInfo>()
    /**
     * Starts as a single null, which the image grid shows as the add button; handleImage keeps
     * that null as the last element.
     */
    private val imageList: MutableList<File?> = mutableListOf<File?>(null)
    private var mDevices = ArrayList<VehicleInfo>()
    private var mAdapter = StoreAdapter()
    /**
     * True means the next stores result replaces the list, false means it is appended as a further
     * page.
     */
    private var isRefresh: Boolean = true
    /**
     * One request object, mutated throughout the screen and passed whole to SubSuccessActivity
     * after submission.
     */
    val faultReq = FaultReq()
    /**
     * Selected fault type strings in click order, serialised to JSON into problem_type on submit.
     */
    private var gztype = mutableListOf<String?>()
    /**
     * Uploaded media in upload order; the delete listener removes by the same position as
     * imageList, so both lists are expected to line up.
     */
    private var img: MutableList<MomentMedia?> = mutableListOf<MomentMedia?>()
    /**
     * Written by handleImage just before each upload and read by the fileRes observer when that
     * upload returns, so it describes the most recently picked file.
     */
    private var videoTimeStr: String = "0" //视频时长
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFaultRepairBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 启用边到边显示
        enableEdgeToEdge()
        setupEdgeToEdge()
        setupTopBar()

        // The flag defaults to true, so the agreement dialog appears only on the first visit; it
        // is stored as false before the dialog is shown.
        val isNotice: Boolean = getGlobal("fault_repair", true) as Boolean
        if (isNotice) {
            storeGlobal("fault_repair", false)
            showNotice()
        }
        initView()
        initObserver()
        // One loading indicator covers both requests, and whichever observer fires first hides it.
        showTipLoading()
        model.getCityList()
        vehicleModel.queryUserVehicleList()
    }

    /**
     * 处理边到边显示,按需给视图添加内边距
     */
    private fun setupEdgeToEdge() {
        // Side and bottom insets pad the root, while the top inset pads only the top bar so it
        // reaches up under the status bar. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 左、右、下使用系统边距作为内边距
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            // 顶部边距在顶部栏处理，去掉上边距
            binding.frTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
    }

    /**
     * 设置应用顶部栏
     */
    private fun setupTopBar() {
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("预约报修")
    }

    /**
     * 观察model的数据回调
     */
    private fun initObserver() {
        // On refresh the page replaces the data. An empty page shows the empty view, and a page of
        // fewer than 10 (for example 7 stores) calls loadMoreEnd, which treats 10 as a full page.
        model.stores.safeObserve(this) {
            hideTipLoading()
            if (isRefresh) {
                mAdapter.setNewData(it)
                swipeRefresh.isRefreshing = false
                mAdapter.loadMoreComplete()
                if ((it?.size ?: 0) == 0) {
                    mAdapter.setEmptyView(R.layout.view_empty, recyclerView)
                } else if ((it?.size ?: 0) < 10) {
                    mAdapter.loadMoreEnd()
                }
            } else {
                mAdapter.addData(it ?: listOf<StoreBean>())
                mAdapter.loadMoreComplete()
                // When appending, any page shorter than 10, including an empty one, ends further
                // loading.
                if ((it?.size ?: 0) == 0 || (it?.size ?: 0) < 10) mAdapter.loadMoreEnd()
            }
        }

        model.citys.safeObserve(this) {
            hideTipLoading()

            cityList = it ?: listOf<Citys>()
        }
        //提交报修
        modelFault.faultRes.safeObserve(this) {
            hideTipLoading()
            if (it != null) {
                val intent = Intent(this, SubSuccessActivity::class.java)
                if (it.code < 0) {
                    // 预约失败
                    intent.putExtra("error", it.msg)
                }

                // 跳转到下一个页面
                intent.putExtra("FaultRes", it.data) // 传递数据
                intent.putExtra("FaultReq", faultReq) // 传递数据
                startActivity(intent)
            }
        }
        //上传返回文件路径
        modelFile.fileRes.safeObserve(this) {
            // Type becomes 1 when the returned MIME type contains "image", otherwise 2. For
            // example, "image/jpeg" gives 1 and "video/mp4" gives 2, each paired with the duration
            // in videoTimeStr.
            var url = it?.file_url.toString()
            var type = 2//1图片 2视频
            if (it?.type?.contains("image") == true) {
                type = 1
            }
            img.add(MomentMedia(url, type, videoTimeStr, 0))
            hideTipLoading()
        }
        modelFile.error.safeObserve(this) { error: String? ->
            error?.let { toast(it) }
            hideTipLoading()
        }
        //车辆列表
        vehicleModel.userVehicleList.safeObserve(this) {
            var mlist = it.dataList
            if (mlist != null) {
                options.clear()
                for (data in mlist) {
                    options.add(data)
                }
                var vi = VehicleInfo()
                vi.vehicleName = "其他"
                vi.vmModelName = ""
                vi.vin = ""
                options.add(vi)
                faultReq.vin = options[0].vin
                faultReq.car_type = options[0].vehicleName
                faultReq.car_name = options[0].vmModelName

                // The spinner and its listeners are rebuilt each time the vehicle list arrives.
                initVehicleSpinner()
            }
        }
    }

    /**
     * 初始化view
     */
    private fun initView() {
        // Parses the user stored under "user"; if parsing yields null, the name and phone fields
        // stay empty.
        user = Gson().fromJson<User?>(
            getGlobal("user", "", "user").toString(), User::class.java
        )
        binding.tvUserName.setText(user?.nickName)
        binding.etUserPhone.setText(user?.mobile)

        isNeedVideo = true

        binding.buttonPanel.setOnClickListener(this)
        binding.trTimeChoose.setOnClickListener(this)
        binding.trCarChoose.setOnClickListener(this)
        binding.trShopChoose.setOnClickListener(this)

        // 初始化故障类型网格视图
        initFaultTypeGrid()

        // 初始化图片上传网格视图
        initImageUpload()

        // 监听键盘状态
        listenKeyboard()
    }

    /**
     * 车辆下拉列表
     */
    private fun initVehicleSpinner() {
        // 创建适配器
        val adapter: ArrayAdapter<VehicleInfo> =
            object : ArrayAdapter<VehicleInfo>(this, R.layout.spinner_item_right, options) {
                // Both the closed view and the drop-down rows show vehicleName in place of the
                // item's toString.
                override fun getView(
                    position: Int, convertView: View?, parent: ViewGroup
                ): View {
                    val view = super.getView(position, convertView, parent)
                    val textView = view as TextView
                    val item = getItem(position)
                    textView.text = item?.vehicleName
                    return view
                }

                override fun getDropDownView(
                    position: Int, convertView: View?, parent: ViewGroup
                ): View {
                    // 使用默认视图
                    val view = super.getDropDownView(position, convertView, parent)
                    val textView = view as TextView
                    val item = getItem(position)
                    textView.text = item?.vehicleName
                    return view
                }
            }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // 将适配器设置到Spinner
        binding.spinner.setAdapter(adapter)
        // Selecting "其他" switches to the free-text car field and takes car_name from its current
        // text; afterwards carTextWatcher keeps car_name up to date. Any other vehicle hides that
        // field and fills all three request fields from the entry.
        binding.spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                val vi = options[position]
                if (vi.vehicleName == "其他") {
                    binding.tvCarChoose.visibility = View.GONE
                    binding.etCarChoose.visibility = View.VISIBLE

                    faultReq.car_type = vi.vehicleName
                    faultReq.car_name = binding.etCarChoose.text.toString().trim()
                    faultReq.vin = ""
                } else {
                    faultReq.vin = vi.vin // the chosen vehicle, as the default is set (car_type = name, car_name = model)
                    faultReq.car_type = vi.vehicleName
                    faultReq.car_name = vi.vmModelName
                    binding.tvCarChoose.text = vi.vmModelName
                    binding.tvCarChoose.visibility = View.VISIBLE
                    binding.etCarChoose.visibility = View.GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })

        // 添加文本变化监听器
        binding.etCarChoose.addTextChangedListener(carTextWatcher)
    }

    /**
     * Copies the trimmed car text into faultReq.car_name on every change, and so overrides a
     * spinner-set name whenever that field is edited.
     */
    private val carTextWatcher = object : TextWatcher {
        override fun onTextChanged(
            s: CharSequence?, start: Int, before: Int, count: Int
        ) {
            faultReq.car_name = s.toString().trim()
        }

        override fun beforeTextChanged(
            s: CharSequence?, start: Int, count: Int, after: Int
        ) {
            // 空实现
        }

        override fun afterTextChanged(s: Editable?) {
            // 空实现
        }
    }

    // 故障描述文本监听
    private val faultTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?, start: Int, count: Int, after: Int
        ) {
            // 空实现
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // 空实现
        }

        override fun afterTextChanged(s: Editable?) {
            // 空实现
        }
    }

    /**
     * 故障类型
     */
    private fun initFaultTypeGrid() {
        // Tapping a cell toggles its position in selectedPositions and mirrors the change in
        // gztype by the type's string value. For example, tapping position 2 twice adds and then
        // removes App.FAULT_TYPE[2].
        val gridTextAdapter = GridTextAdapter(this, App.FAULT_TYPE)
        binding.girdViewText.setAdapter(gridTextAdapter)

        binding.girdViewText.setOnItemClickListener { _, _, position, _ ->
            hideKeyboard()
            if (gridTextAdapter.selectedPositions.contains(position)) {
                gridTextAdapter.selectedPositions.remove(position) // 已选中 取消选中并从列表中删除数据
                gztype.remove(App.FAULT_TYPE[position])
            } else {
                gridTextAdapter.selectedPositions.add(position) // 未选中 选中并添加到列表
                gztype.add(App.FAULT_TYPE[position])
            }
            gridTextAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 图片选择 文件路径
     */
    private fun initImageUpload() {
        mAdapterImage = ImageGridAdapter(this@FaultRepairActivity, imageList)
        // 将适配器设置为 GridView
        binding.girdViewImage.adapter = mAdapterImage

        // Only the trailing null slot starts the camera-permission flow and picker; tapping a
        // picked file does nothing here.
        binding.girdViewImage.setOnItemClickListener { _, _, position, _ ->
            hideKeyboard() // 点击后隐藏键盘
            // 列表中为 null 的位置是添加按钮
            if (imageList[position] == null) {
                // 点击了添加按钮，启动图片选择功能
                checkCameraPermissionAndRun()
            }
        }

        // 设置删除监听器
        mAdapterImage.setOnDeleteClickListener { position ->
            imageList.removeAt(position)
            if (position < img.size) img.removeAt(position) // the deleted file's upload is not submitted either
            mAdapterImage.notifyDataSetChanged()
        }
    }

    /**
     * 报修协议提示
     */
    private fun showNotice() {
        // The dialog is sized to 80% of the screen width and 85% of its height in integer pixels;
        // for example, a 1080x2400 screen gives 864x2040.
        val dialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_repair_agreement, null)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)


        dialog.setContentView(view)
        tvConfirm.setOnClickListener {
            dialog.dismiss()
        }

        val window = dialog.window
        if (window != null) {
            // 获取屏幕尺寸
            val displayMetrics = resources.displayMetrics
            val width = displayMetrics.widthPixels * 80 / 100
            val height = displayMetrics.heightPixels * 85 / 100

            val params = window.attributes
            params.width = width
            params.height = height
            window.attributes = params

            window.setBackgroundDrawableResource(android.R.color.transparent)
            view.setBackgroundResource(R.drawable.bg_radius_white_20)
        }

        dialog.show()
    }

    /**
     * 门店列表
     */
    private fun showShopPicker() {
        // Requests the first store page with an empty keyword before the dialog views exist; the
        // stores observer later fills the shared mAdapter, whose data and click listener are
        // replaced on every opening.
        getReviewsData("")
        val dialog = Dialog(this, android.R.style.Theme_Translucent)
        val _dialogView = layoutInflater.inflate(R.layout.dialog_store_list, null)
        swipeRefresh = _dialogView.findViewById(R.id.swipeRefresh)
        recyclerView = _dialogView.findViewById(R.id.dialog_shop_recycler)
        val llCity = _dialogView.findViewById<LinearLayout>(R.id.ll_city)
        tvCity = _dialogView.findViewById<TextView>(R.id.tvCity)
        val editShop = _dialogView.findViewById<EditText>(R.id.dialog_shop_et)


        val btnShopSearch = _dialogView.findViewById<TextView>(R.id.dialog_shop_search)
        val ivShopBack = _dialogView.findViewById<AppCompatImageView>(R.id.dialog_shop_back)
        tvCity.setText(App.city)
        recyclerView.setLayoutManager(
            LinearLayoutManager(
                this
            )
        )
        mAdapter.hideAllButtons()
        recyclerView.setAdapter(mAdapter)

        // 搜索函数
        val searchFunction = {
            isRefresh = true
            getReviewsData(editShop.text.toString().trim())
        }

        llCity.setOnClickListener {
            isRefresh = true
            showCityPicker()
        }

        ivShopBack.setOnClickListener {
            dialog.dismiss()
        }

        btnShopSearch.setOnClickListener {
            searchFunction.invoke()
        }

        // Only the IME search action is consumed; other actions return false so default handling
        // continues.
        editShop.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 执行搜索操作
                searchFunction.invoke()
                return@OnEditorActionListener true
            }
            false
        })

        dialog.setContentView(_dialogView)
        dialog.window?.setGravity(Gravity.CENTER)

        // Choosing a store records its number and name in the request and closes the dialog.
        mAdapter.setOnItemClickListener(object : StoreAdapter.OnItemClickListener {
            override fun onItemClick(item: StoreBean, position: Int) {
                binding.tvShopChoose.text = item.storeName
                faultReq.store_id = item.storeNo
                faultReq.store_name = item.storeName
                dialog.dismiss()
            }
        })

        initRefresh()

        dialog.show()
        // 设置弹窗尺寸：全屏宽和高
        dialog.window?.apply {
            // The full-screen size and transparent background are applied after show().
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * The keyboard is hidden before every click is dispatched.
     */
    override fun onClick(v: View?) {
        hideKeyboard() // 点击后隐藏键盘
        when (v?.id) {
            R.id.tr_car_choose -> { // 选择车辆
            }

            R.id.tr_shop_choose -> { // 选择门店
                isRefresh = true
                showShopPicker()
            }

            R.id.tr_time_choose -> { // 选择时间
                showTimePicker()
            }

            R.id.buttonPanel -> { // 提交
                submitFaultRepair()
            }
        }
    }

    /**
     * 提交预约报修
     */
    private fun submitFaultRepair(){
        // Checks run in order and stop at the first failure, so only one toast appears at a time.
        if (!validateRequiredFields()) {
            toast("请完善必填信息")
            return
        }

        if (!validatePhoneNumber()) {
            toast("请输入正确的11位手机号码")
            return
        }

        if (!validateCarDescription()) {
            toast("车辆描述不要超过20位")
            return
        }

        if (!validateFaultDescription()) {
            toast("故障描述不要超过100位")
            return
        }

        faultReq.user_name = binding.tvUserName.text.toString()
        faultReq.user_phone = binding.etUserPhone.text.toString()
        // City comes from the global App.city, which the store dialog's city picker may have
        // changed.
        faultReq.city = App.city
        faultReq.fault_desc = binding.etFault.text.toString()
        // Media and fault types are sent as JSON strings of the accumulated lists.
        faultReq.media_url = toJson(img)
        faultReq.problem_type = toJson(gztype)

        showTipLoading()
        modelFault.addFault(faultReq)
    }


    /**
     * 时间选择
     */
    private fun showTimePicker() {
        // The callback joins the formatted date and the picker's time string, for example
        // "2030-01-05 " plus the time text, and rejects any value that TimeUtils reports as before
        // now. appoint_time stores only the date part and schedule stores the time text.
        val pvTime = TimePickerBuilder(
            this
        ) { date: Date, time: String, v: View ->
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val formattedDate = sdf.format(date)
            val timeStr = "$formattedDate $time"
            if (TimeUtils.isBeforeNow(timeStr)) {
                toast("请选择当前时间之后的时间！")
            } else {
                binding.tvTimeChoose.text = "$formattedDate $time"
                faultReq.appoint_time = formattedDate
                faultReq.schedule = time
            }
        }.setDate(
            Calendar.getInstance()
        ).setType(booleanArrayOf(true, true, true, false, false, false, true)).build()

        pvTime.show()
    }

    /**
     * 图片选中 设置文件路径
     */
    override fun handleImage(imgFile: File) {
        super.handleImage(imgFile)
        if (imageList.isNotEmpty()) {
            imageList.removeAt(imageList.size - 1)
        }
        imageList.add(imgFile)
        imageList.add(null) // 先添加 + 号
        mAdapterImage.notifyDataSetChanged()

        //上传文件
        videoTimeStr = VideoDurationUtil.getVideoDurationFormat(imgFile)
        showTipLoading()
        // A duration of "0" marks the file as an image (upload kind 0); any other duration uploads
        // it as a video (kind 1).
        if (videoTimeStr == "0") {
            modelFile.uploadFaultFile(0, imgFile)//上传图片
        } else {
            modelFile.uploadFaultFile(1, imgFile)//上传视频
        }
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        // Does nothing when the service is unavailable or no view has focus.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        val view = currentFocus
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * 监听键盘状态
     */
    private fun listenKeyboard() {
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
    }

    /**
     * The keyboard height is the root height minus the bottom of the visible frame. For example, a
     * root of 2000 with a visible bottom of 1200 gives 800, which exceeds 15% (300), so the
     * keyboard counts as shown.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        binding.root.getWindowVisibleDisplayFrame(r)
        val screenHeight = binding.root.height
        val keypadHeight = screenHeight - r.bottom

        // 判断键盘是否显示
        val isKeypadNowVisible = keypadHeight > screenHeight * 0.15

        // Acts only on a change of state; each scroll is posted so it runs after the current
        // layout pass.
        if (isKeypadNowVisible && !isKeyboardVisible) {
            // 键盘刚展开，滚动到故障描述输入框底部
            isKeyboardVisible = true
            binding.scrollView.post {
                binding.scrollView.smoothScrollTo(0, binding.etFault.bottom)
            }
        } else if (!isKeypadNowVisible && isKeyboardVisible) {
            // 键盘刚收起，滚动到顶部
            isKeyboardVisible = false
            // 有手动滚动时不执行滚动动画
            if (!isManualScrolling) {
                binding.scrollView.post {
                    binding.scrollView.smoothScrollTo(0, 0)
                }
            }
        }
    }

    /**
     * Fires for every scroll change, whatever causes it.
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        // 检查用户的手动滚动行为，ScrollView的坐标从左上角开始向下递增
        isManualScrolling = binding.scrollView.scrollY > 0
    }

    /**
     * 设置下拉刷新监听
     */
    private fun initRefresh() {
        // Pull-to-refresh reloads with an empty keyword, dropping any search text.
        swipeRefresh.setOnRefreshListener {
            isRefresh = true
            getReviewsData("")
        }
    }

    /**
     * Queries stores for the current global city and location, with the given keyword.
     */
    fun getReviewsData(keyword: String) {
        showTipLoading()
        model.getBasicList(
            App.city, App.longitude, App.latitude, keyword, ""
        )
    }

    /**
     * 城市选择
     */
    private fun showCityPicker() {
        val cityPickerHelper = CityPickerHelper(this)
        // Preselects App.city, or a fixed default when it is null. The chosen city is written back
        // to App.city and reloads the store list.
        cityPickerHelper.show(cityList, App.city ?: "台州市") { selectedCity ->
            // 处理选定的城市
            App.city = selectedCity
            tvCity.text = selectedCity
            isRefresh = true
            getReviewsData("")
        }
    }

    /**
     * 校验核心必填项
     * 
     * 遍历核心字段集合，任一字段为空则返回false
     * 
     * @return 核心必填项是否完整
     */
    private fun validateRequiredFields(): Boolean {
        // Each pair holds a field label and whether that field is filled. car_name is empty when
        // "其他" is chosen and nothing has been typed, so that case fails here.
        val data = listOf(
            Pair("car_type", anyValid(faultReq.car_type)),
            Pair("car_name", anyValid(faultReq.car_name)),
            Pair("store_id", anyValid(faultReq.store_id)),
            Pair("appoint_time", anyValid(faultReq.appoint_time)),
            Pair("gztype", gztype.isNotEmpty()),
            Pair("etFault", anyValid(binding.etFault.text)),
            Pair("etUserPhone", anyValid(binding.etUserPhone.text)),
            Pair("tvUserName", anyValid(binding.tvUserName.text))
        )
        
        // Every empty field is collected and logged together, not just the first one.
        val invalidFields = data.filter { !it.second }
        val invalidFieldNames = invalidFields.map { it.first }

        if (invalidFieldNames.isNotEmpty()) {
            // 打印为空的字段名
            Log.i("FormValidate", "以下字段为空：$invalidFieldNames")
        }

        return invalidFieldNames.isEmpty()
    }

    /**
     * 判断值是否有效（非空白、非字符串"null"）
     * 
     * @param value 任意类型的值
     * @return 是否有效
     */
    private fun anyValid(value: Any?): Boolean {
        // Text views pass Editable, which is judged by its toString. A value whose text trims to
        // empty or to "null" counts as missing.
        if (value == null) return false
        
        val stringValue = value.toString().trim()
        return stringValue !in listOf("", "null")
    }

    /**
     * 手机号校验
     * 
     * 校验规则：11位手机号，以1开头，第二位为3-9
     * 
     * @return 是否为有效手机号
     */
    private fun validatePhoneNumber(): Boolean {
        val phone = binding.etUserPhone.text.toString().trim()
        // "13812345678" matches; "12812345678" fails on its second digit and "1381234567" fails on
        // its length.
        return phone.matches("^1[3-9]\\d{9}$".toRegex())
    }

    /**
     * 车辆描述校验
     * 
     * @return 是否在有效范围内（≤20字符）
     */
    private fun validateCarDescription(): Boolean {
        // Length counts UTF-16 units, so each Chinese character counts as one.
        return binding.etCarChoose.text.toString().length <= 20
    }

    /**
     * 故障描述校验
     * 
     * @return 是否在有效范围内（≤100字符）
     */
    private fun validateFaultDescription(): Boolean {
        return binding.etFault.text.toString().length <= 100
    }

    /**
     * Unregisters the listeners added in listenKeyboard and initVehicleSpinner, along with
     * faultTextWatcher.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 移除监听器
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        binding.scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        binding.etCarChoose.removeTextChangedListener(carTextWatcher)
        binding.etFault.removeTextChangedListener(faultTextWatcher)
    }
}

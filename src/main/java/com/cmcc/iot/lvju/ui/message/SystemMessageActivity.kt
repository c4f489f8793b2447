/*
 * Shows a paged message list with pull-to-refresh and load-more, and stores the time the screen
 * was opened under "read_push_time". Both the refresh callback and the adapter's load-more
 * callback call model.queryPushMsg4Page with pageNo. The msgList observer uses pageNo to choose
 * between replacing and appending, then advances it. pageNo is the state these three share. The
 * first load comes from triggering a refresh at the end of initView.
 */
package com.cmcc.iot.lvju.ui.message

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.SysMessageAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivitySettingMessageBinding
import com.cmcc.iot.lvju.ui.main.fragment.SystemMsgModel
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.util.storeGlobal
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SystemMessageActivity : AppBaseActivity() {

    private lateinit var binding: ActivitySettingMessageBinding
    /**
     * Next page to request, starting at 0; it goes back to 0 on refresh and rises by one only
     * after a non-empty page.
     */
    private var pageNo = 0
    private val mAdapter : SysMessageAdapter by lazy {
        SysMessageAdapter()
    }
    private val model: SystemMsgModel by viewModels<SystemMsgModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        setupEdgeToEdge()
        initView()
        // The current time in the default locale is saved globally each time the screen is
        // created.
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date());
        storeGlobal("read_push_time", now, "read_push_time")
    }

    fun initView() {
        binding.recyclerView.layoutManager = object : LinearLayoutManager(this) {
            // Every row gets match-parent width and wrap-content height, whatever params its item
            // layout asks for.
            override fun generateLayoutParams(lp: ViewGroup.LayoutParams?) : RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
        };
        mAdapter.setEmptyView(R.layout.view_empty, binding.recyclerView);
        mAdapter.setOnLoadMoreListener({
            // pageNo has already been advanced past the last loaded page, so this asks for the
            // following one.
            model.queryPushMsg4Page(pageNo, 0);
        },binding.recyclerView);

        binding.refreshLayout.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onMoveTarget(offset: Int) {
            }
            override fun onMoveRefreshView(offset: Int) {
            }
            override fun onRefresh() {
                // Resetting first makes the observer replace the list instead of appending to it.
                pageNo=0;
                model.queryPushMsg4Page(pageNo, 0);
            }
        })
        binding.recyclerView.adapter = mAdapter

        // Stops the refresh spinner whenever loading turns false, apart from the msgList path.
        model.requestLoading.safeObserve(this) {
            if (!it) {
                binding.refreshLayout.finishRefresh();
            }
        }
        model.msgList.safeObserve(this) {
            binding.refreshLayout.finishRefresh();
            // An empty first page still replaces the data so the empty view shows, and pageNo
            // stays 0.
            if (pageNo == 0 && it.dataList.isEmpty()) {
                mAdapter.setNewData(it.dataList);
            }
            if (it.dataList.isNotEmpty()) {
                if(pageNo==0){
                    mAdapter.setNewData(it.dataList);
                }else{
                    mAdapter.addData(it.dataList);
                }
                pageNo++;
                mAdapter.loadMoreComplete();
            }
            // A short page ends paging; for example, 7 items are appended, pageNo goes up, then
            // loadMoreEnd runs. An empty page also ends it.
            if( it.dataList.size<10){
                mAdapter.loadMoreEnd();
            }
        }
        model.loadMoreError.safeObserve(this) {
            // Only a nonzero value marks load-more as failed.
            if (it != 0) {
                mAdapter.loadMoreFail();
            }
        }
        // Calls onRefresh, so the first page loads when the screen opens.
        binding.refreshLayout.setToRefreshDirectly();
    }


    /**
     * Side and bottom insets pad the root, and the top inset pads the top bar container.
     */
    private fun setupEdgeToEdge() {
        // 监听窗口 inset
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val sb = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 对根容器应用 padding
            v.setPadding(sb.left, 0, sb.right, sb.bottom)

            // 对顶部标题栏应用 padding
            binding.llTopbar.setPadding(0, sb.top, 0, 0)

            // 原样返回 inset
            insets
        }

        // QMUI Topbar 设置
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("系统通知")
    }


}

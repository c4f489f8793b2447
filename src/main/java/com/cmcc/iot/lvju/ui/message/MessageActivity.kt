/*
 * Shows a screen with a paged list of alarm messages, an entry to system messages and an unread
 * bell. onCreate inflates the layout, applies window-inset padding, builds the top bar, then wires
 * the list. Pull-to-refresh and load-more both call SystemMsgModel.queryPushMsg4Page with the
 * shared pageNo. The msgList observer then replaces or appends rows and advances pageNo. The first
 * load starts only at the end of initView, once the observers are registered.
 */
package com.cmcc.iot.lvju.ui.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.MessageAlarmAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityMessageBinding
import com.cmcc.iot.lvju.ui.main.fragment.SystemMsgModel
import com.cmcc.iot.lvju.util.safeObserve
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout

class MessageActivity : AppBaseActivity() {
    private lateinit var binding: ActivityMessageBinding
    private var mAdapter: MessageAlarmAdapter? = null
    /**
     * Index of the next page to request; refresh resets it to 0, and only a non-empty msgList
     * result advances it.
     */
    private var pageNo = 0
    private val model by viewModels<SystemMsgModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 启用 EdgeToEdge 全面屏模式
        enableEdgeToEdge()
        
        // 设置底部导航栏适配（padding方式）
        setupEdgeToEdge()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the bell updates after returning from SystemMessageActivity.
        if (App.cvBellNum.isNullOrEmpty()) {
            binding.cvBell.visibility = View.GONE
        } else {
            binding.cvBell.visibility = View.VISIBLE
        }
    }

    private fun initView() {
        binding.systemMessage.setOnClickListener {
            // Cleared before navigating, so the bell is hidden when this screen resumes.
            App.cvBellNum = ""
            startActivity(Intent(this, SystemMessageActivity::class.java))
        }
        // 报警信息
        mAdapter = MessageAlarmAdapter()
        binding.recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        binding.recyclerView.adapter = mAdapter
        mAdapter?.setEmptyView(R.layout.view_empty, binding.recyclerView)
        mAdapter?.setOnLoadMoreListener({
            model.queryPushMsg4Page(pageNo, 1)
        }, binding.recyclerView)


        binding.refreshLayout.setOnPullListener(object : QMUIPullRefreshLayout.OnPullListener {
            override fun onMoveTarget(offset: Int) {
            }

            override fun onMoveRefreshView(offset: Int) {
            }

            override fun onRefresh() {
                pageNo = 0;
                model.queryPushMsg4Page(pageNo, 1)
            }
        })
        safeObserve(model.requestLoading,this) {
            if (!it) {
                // Ends the pull-refresh spinner whenever loading stops.
                binding.refreshLayout.finishRefresh()
            }
        }
        safeObserve(model.msgList,this) {
            // An empty page stops load-more; on page 0 it also clears the list so the empty view
            // shows.
            if (it.dataList.isEmpty()) {
                if (pageNo == 0) {
                    mAdapter?.setNewData(it.dataList)
                }
                mAdapter?.loadMoreEnd()
            } else {
                if (pageNo == 0) {
                    mAdapter?.setNewData(it.dataList)
                } else {
                    mAdapter?.addData(it.dataList)
                }
                // E.g. page 0 arrives non-empty, pageNo becomes 1, and the next load-more requests
                // page 1.
                pageNo++
                mAdapter?.loadMoreComplete()
            }
        }
        safeObserve(model.loadMoreError,this) {
            // Only a non-zero value marks the load-more as failed.
            if (it != 0)
                mAdapter?.loadMoreFail()
        }
        // Starts a refresh, so onRefresh requests page 0 as the first load.
        binding.refreshLayout.setToRefreshDirectly()
    }

    private fun setupEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Top padding stays 0 here and goes to llTopbar instead, keeping the bar's content
            // below the status bar.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            binding.llTopbar.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        val topBar = binding.topbar
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.setTitle("我的消息")
    }
}

/*
 * Shows a system-message entry with a bell badge above a paged, pull-to-refresh list of push
 * messages loaded through SystemMsgModel. A pull refresh resets pageNo to 0 and requests that
 * page, and reaching the list end requests the current pageNo. The msgList observer replaces the
 * list when pageNo is 0 and appends otherwise. It advances pageNo only when a page has items, so
 * pageNo is always the next page to fetch. The refresh spinner stops once requestLoading turns
 * false.
 */
package com.cmcc.iot.lvju.ui.message

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.cmcc.iot.lvju.App
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.MessageAlarmAdapter
import com.cmcc.iot.lvju.databinding.ActivityMessageBinding
import com.cmcc.iot.lvju.ui.main.fragment.SystemMsgModel
import com.cmcc.iot.lvju.util.safeObserve
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout

class MessageTabFragment : Fragment() {

    val model: SystemMsgModel by viewModels()

    /**
     * Index of the next page to request; while it is 0, an arriving page replaces the list instead
     * of appending to it.
     */
    private var pageNo = 0
    private var mAdapter: MessageAlarmAdapter? = null

    lateinit var binding: ActivityMessageBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivityMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTopBar()
        initView()
    }

    override fun onResume() {
        super.onResume()
        updateBell(); }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) { updateBell(); }
    }

    /**
     * The badge is visible whenever App.cvBellNum is non-empty; it is rechecked on resume and when
     * the fragment is shown again, because the value is shared app-wide.
     */
    fun updateBell() {
        val cvBellNum = App.cvBellNum
        binding.cvBell.visibility = if(cvBellNum.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun initView() {
        binding.systemMessage.setOnClickListener {
            // Clearing the count before leaving means the badge is hidden when onResume calls
            // updateBell on return.
            App.cvBellNum = ""
            startActivity(Intent(requireContext(), SystemMessageActivity::class.java))
        }
        mAdapter = MessageAlarmAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = mAdapter
        mAdapter?.setEmptyView(R.layout.view_empty, binding.recyclerView)
        mAdapter?.setOnLoadMoreListener(
            { model.queryPushMsg4Page(pageNo, 1) },
            binding.recyclerView
        )
        binding.refreshLayout.setOnPullListener(object: QMUIPullRefreshLayout.OnPullListener {
            override fun onMoveTarget(offset: Int) {}
            override fun onMoveRefreshView(offset: Int) {}
            override fun onRefresh() {
                pageNo = 0
                model.queryPushMsg4Page(pageNo, 1)
            }
        })
        model.requestLoading.safeObserve(viewLifecycleOwner) {
            if (!it) { binding.refreshLayout.finishRefresh() } }
        model.msgList.safeObserve(viewLifecycleOwner) {
            // An empty page ends load-more; on page 0 it also clears old rows so the empty view
            // shows.
            if (it.dataList.isEmpty()) {
                if (pageNo == 0) { mAdapter?.setNewData(it.dataList) }
                mAdapter?.loadMoreEnd()
            } else {
                if (pageNo == 0) { mAdapter?.setNewData(it.dataList) }
                else { mAdapter?.addData(it.dataList) }
                // Example: after page 0 arrives, pageNo becomes 1, so the next load-more requests
                // page 1.
                pageNo++
                mAdapter?.loadMoreComplete()
            }
        }
        model.loadMoreError.safeObserve(viewLifecycleOwner) {
            // Any nonzero value marks the load as failed so the footer offers a retry.
            if (it != 0) { mAdapter?.loadMoreFail() }
        }
        // Starts a refresh at once, which runs onRefresh and loads page 0.
        binding.refreshLayout.setToRefreshDirectly()
    }

    fun setupTopBar() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pushes the top bar below the status bar by its inset height.
            binding.llTopbar.setPadding(0,  systemBars.top, 0, 0)
            insets
        }
        binding.topbar.setTitle("消息")
    }
}

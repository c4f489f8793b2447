/*
 * Shows a paged, pull-to-refresh list of fences that the user can open to edit, create or delete
 * by swiping left. Pages are requested from EfenceModel using the activity's pageNo counter.
 * Results come back through the efenceList observer, which replaces the adapter data when pageNo
 * is 1, otherwise appends, and then advances pageNo. onResume, pull-to-refresh and load-more all
 * start queries, so pageNo is the shared state that decides whether a response replaces or extends
 * the list. Deletion runs through the model with a completion callback that removes the row and
 * hides the loading tip.
 */
package com.cmcc.iot.lvju.ui.efence

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.adapter.EfenceAdapter
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityEfenceListBinding
import com.cmcc.iot.lvju.util.safeObserve
import com.cmcc.iot.lvju.widgets.recyclerView.QMUIRVItemSwipeAction
import com.cmcc.iot.lvju.widgets.recyclerView.QMUISwipeAction
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import java.io.Serializable

class EfenceListActivity : AppBaseActivity() {
    private lateinit var binding: ActivityEfenceListBinding
    private val adapter: EfenceAdapter by lazy {
        EfenceAdapter()
    }
    private val model: EfenceModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEfenceListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        // The root takes the left, right and bottom system-bar insets, but the top inset goes to
        // the top bar container, so only that container is pushed below the status bar. Returning
        // windowInsets unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                insets.left,
                0,
                insets.right,
                insets.bottom
            )
            binding.llTopbar.setPadding(
                0,
                insets.top,
                0,
                0
            )
            windowInsets
        }
        binding.topbar.addLeftBackImageButton().setOnClickListener { finish() }
        binding.topbar.setTitle("安全围栏")
        binding.tvCreateFence.setOnClickListener {
            startActivity(Intent(this, EfenceActivity::class.java))
        }
        // Overriding generateLayoutParams makes every item match the parent's width and wrap its
        // content's height, whatever params the inflated item view carried.
        binding.recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        val action = QMUIRVItemSwipeAction(false, object : QMUIRVItemSwipeAction.Callback {
            override fun getSwipeDirection(
                recyclerView: androidx.recyclerview.widget.RecyclerView,
                viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder
            ): Int {
                // The adapter's empty view must not be swiped
                return if (viewHolder.itemViewType == BaseQuickAdapter.EMPTY_VIEW) {
                    QMUIRVItemSwipeAction.SWIPE_NONE
                } else QMUIRVItemSwipeAction.SWIPE_LEFT
            }

            override fun onClickAction(
                swipeAction: QMUIRVItemSwipeAction,
                selected: androidx.recyclerview.widget.RecyclerView.ViewHolder,
                action: QMUISwipeAction
            ) {
                showTipLoading("删除中...")
                // A null id is sent as 0. The row is removed only in the callback, after the
                // delete completes, by looking up the deleted item's current position.
                val item = adapter.data[selected.bindingAdapterPosition]
                model.deleteEfence(item.id ?: 0) {
                    val index = adapter.data.indexOfFirst { it.id == item.id }
                    if (index >= 0) {
                        adapter.remove(index)
                    }
                    hideTipLoading()
                }
            }
        })
        action.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, EfenceActivity::class.java)
            // Editing passes the clicked entity under the "fence" extra, while the create button
            // starts EfenceActivity without it.
            intent.putExtra("fence", adapter.data[position] as Serializable)
            startActivity(intent)
        }
        adapter.setEmptyView(R.layout.view_empty_fence, binding.recyclerView)
        // Load-more requests the current pageNo, which the observer has already moved past the
        // last loaded page; after page 1 loads, for example, this asks for page 2.
        adapter.setOnLoadMoreListener({
            model.queryEfenceList(pageNo)
        }, binding.recyclerView)
        binding.refreshLayout.setOnPullListener(object :
            QMUIPullRefreshLayout.OnPullListener {
            override fun onMoveTarget(offset: Int) {

            }

            override fun onMoveRefreshView(offset: Int) {

            }

            override fun onRefresh() {
                // Resetting to 1 makes the observer replace the list instead of appending to it.
                pageNo = 1
                model.queryEfenceList(pageNo)
            }

        })
        initObserver()
    }
    /**
     * The next page to request. The observer reads it to choose between replacing and appending,
     * then increments it after each non-empty page.
     */
    private var pageNo = 1

    private fun initObserver() {
        model.efenceList.safeObserve(this) {
            binding.refreshLayout.finishRefresh()
            // On a non-zero error the refresh spinner stops and load-more is marked failed. pageNo
            // is not advanced, so a retry requests the same page.
            if (it.error != 0) {
                adapter.loadMoreFail()
                return@safeObserve
            }
            // An empty or null page on page 1 clears the data so the empty view can show; on later
            // pages the existing rows stay. In both cases loadMoreEnd stops further paging and
            // pageNo is left unchanged.
            if (it.detail.isNullOrEmpty()) {
                if (pageNo == 1) {
                    adapter.setNewData(it.detail)
                }
                adapter.loadMoreEnd()
            } else {
                if (pageNo == 1) {
                    adapter.setNewData(it.detail)
                } else {
                    adapter.addData(it.detail!!)
                }
                // If page 1 arrives with rows, pageNo becomes 2, so the next load-more appends
                // page 2.
                pageNo++
                adapter.loadMoreComplete()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen resumes, including on return from EfenceActivity, the list reloads
        // from page 1.
        pageNo = 1
        model.queryEfenceList(pageNo)
    }
}

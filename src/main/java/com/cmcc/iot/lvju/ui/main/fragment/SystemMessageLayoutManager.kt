/*
 * Linear layout manager built without a context, whose generated layout params always match parent
 * width and wrap content height.
 */
package com.cmcc.iot.lvju.ui.main.fragment

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SystemMessageLayoutManager protected constructor() : LinearLayoutManager(null) {
  override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams =
      RecyclerView.LayoutParams(-1, -2)
}

/*
 * Shows a full-screen city picker dialog with one letter heading and a grid of cities per letter,
 * plus a side letter index. show groups the input by letter into a sorted map, inflates the
 * dialog, then wires both list adapters. Tapping a city passes its name to the callback and
 * dismisses the dialog; tapping the current-city label only dismisses. The highlighted index
 * position and view live on the helper, so they carry over between dialogs shown by the same
 * instance. Index rows line up with city-list rows because both adapters read the same letterList.
 */
package com.cmcc.iot.lvju.util

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.bean.Citys
import com.cmcc.iot.lvju.widgets.CustomGridView
import java.util.ArrayList
import java.util.TreeMap

class CityPickerHelper(val context: Context) {

    /**
     * A value of -1 means no letter is highlighted. The index adapter's getView and
     * updateSelectedPosition both read it, and show never resets it.
     */
    var selectedPosition = -1
    var lastSelectedView: TextView? = null

    // 字母选中状态的颜色（选中时为蓝色，未选中为灰色）
    val selectedColor = R.color.color_356cf6
    /**
     * Raw ARGB int used as is, unlike selectedColor, which is a resource id resolved through
     * ContextCompat.getColor.
     */
    val normalColor = 0xFF888888.toInt()

    fun show(
        cityList: List<Citys>,
        defaultCity: String,
        onCitySelected: (String) -> Unit
    ) {
        // 1. 分组整理（以字母为key，城市列表为value，字母排序）
        val groupMap = TreeMap<String, MutableList<String>>()
        // Entries with a null letter or null cities are skipped. Repeated letters merge into one
        // group, e.g. two "B" entries holding [a] and [b] give B -> [a, b].
        cityList.forEach {
            val letter = it.letter ?: return@forEach
            val cities = it.cities ?: return@forEach
            val list = groupMap.getOrPut(letter) { mutableListOf() }
            list.addAll(cities)
        }
        // TreeMap keys iterate in ascending string order, so letterList is sorted and row i means
        // the same letter in both lists.
        val letterList = ArrayList(groupMap.keys)

        // 2. 创建Dialog
        val dialog = Dialog(context, android.R.style.Theme_Translucent)
        dialog.setContentView(R.layout.dialog_city)

        // 3. 绑定控件
        val cityListView = dialog.findViewById<ListView>(R.id.city_listview)
        val currentCityTV = dialog.findViewById<TextView>(R.id.list_tv_city)
        val letterIndexList = dialog.findViewById<ListView>(R.id.letter_index_list)

        // An empty default name shows the placeholder text instead.
        currentCityTV.text = defaultCity.ifEmpty { "空" }
        currentCityTV.setOnClickListener { dialog.dismiss() }

        // 4. 设置城市列表适配器
        setupCityListAdapter(cityListView, dialog, groupMap, letterList, onCitySelected)

        // 5. 设置字母索引适配器
        setupLetterIndexAdapter(letterIndexList, cityListView, letterList)

        // 6. 显示 Dialog
        dialog.show()
        // The window size and background are set after show, making the dialog fill the screen
        // with a transparent backdrop.
        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    // 设置城市列表适配器（每个字母一组，组内为城市网格）
    fun setupCityListAdapter(
        listView: ListView,
        dialog: Dialog,
        groupMap: TreeMap<String, MutableList<String>>,
        letterList: ArrayList<String>,
        onCitySelected: (String) -> Unit
    ) {
        listView.adapter = object : BaseAdapter() {
            override fun getCount(): Int = letterList.size
            override fun getItem(position: Int): Any = letterList[position]
            override fun getItemId(position: Int): Long = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val letter = letterList[position]
                // The empty-list fallback keeps the grid valid if a letter has no group.
                val cities = groupMap[letter] ?: ArrayList()

                // convertView is ignored, so each row is inflated fresh with its own grid adapter
                // and a click listener bound to that row's cities.
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_group_city, parent, false)

                view.findViewById<TextView>(R.id.tv_letter).text = letter

                val gridView = view.findViewById<CustomGridView>(R.id.grid_view)
                // Layout id 0 is passed because getView is overridden and inflates item_city
                // itself.
                gridView.adapter = object : ArrayAdapter<String>(context, 0, cities) {
                    override fun getView(pos: Int, convert: View?, parent: ViewGroup): View {
                        val cityName = getItem(pos) ?: ""
                        val v = convert ?: LayoutInflater.from(context).inflate(
                            R.layout.item_city,
                            parent,
                            false
                        )
                        v.findViewById<TextView>(R.id.tv_city).text = cityName
                        return v
                    }
                }

                // cityPos indexes the same cities list that backs this grid's adapter.
                gridView.setOnItemClickListener { _, _, cityPos, _ ->
                    onCitySelected(cities[cityPos])
                    dialog.dismiss()
                }

                return view
            }
        }
    }

    // 设置字母索引适配器
    fun setupLetterIndexAdapter(
        letterIndexList: ListView,
        cityListView: ListView,
        letterList: ArrayList<String>
    ) {

        // One params object is shared by every index TextView created below: full width, height 0.
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            0
        )
        letterIndexList.adapter = object : BaseAdapter() {
            override fun getCount(): Int = letterList.size
            override fun getItem(position: Int): Any = letterList[position]
            override fun getItemId(position: Int): Long = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val isSelected = position == selectedPosition
                val letter = letterList[position]

                // Recycled TextViews are reused. Color and size are set on every call below, so a
                // recycled view never keeps a stale highlight.
                val view = if (convertView is TextView) convertView else TextView(context).apply {
                    layoutParams = params
                    textSize = 11f
                    gravity = Gravity.CENTER
                }

                view.text = letter

                // 设置样式：选中状态为蓝色+大字号，未选中为灰色+小字号
                if (isSelected) {
                    view.setTextColor(ContextCompat.getColor(context, selectedColor))
                    view.textSize = 14f
                } else {
                    view.setTextColor(normalColor)
                    view.textSize = 11f
                }

                return view
            }
        }

        // The index position is passed straight to the city list, which is valid because both
        // lists are built from letterList.
        letterIndexList.setOnItemClickListener { parent, _, position, _ ->
            updateSelectedPosition(parent as ListView, position)
            cityListView.smoothScrollToPosition(position)
        }
    }

    // 更新选中状态
    fun updateSelectedPosition(letterIndexList: ListView, newPosition: Int) {
        // Tapping the letter that is already selected does nothing.
        if (selectedPosition == newPosition) return

        // 取消上一个选中项的样式（如果存在）
        if (selectedPosition >= 0 && lastSelectedView != null) {
            lastSelectedView?.setTextColor(normalColor)
            lastSelectedView?.textSize = 11f
        }

        // 更新选中索引
        selectedPosition = newPosition

        // 设置新的选中项样式
        val view = letterIndexList.getChildAt(newPosition - letterIndexList.firstVisiblePosition)
        // getChildAt takes an on-screen child index, so the adapter position is offset by
        // firstVisiblePosition. For example, position 7 with first visible 3 is child 4. If the
        // row is off screen, the result is not a TextView and lastSelectedView keeps its old
        // value. The notifyDataSetChanged call then restyles all rows from selectedPosition.
        if (view is TextView) {
            view.setTextColor(ContextCompat.getColor(context, selectedColor))
            view.textSize = 14f
            lastSelectedView = view
        }

        // 刷新 Adapter，确保状态同步
        (letterIndexList.adapter as? BaseAdapter)?.notifyDataSetChanged()
    }
}

/*
 * Shows a device's commands as list rows whose layout and behaviour follow each CommandsBean's
 * itemType: 1 and any unknown type as a check-box switch, 2 as a slider with one labelled button
 * per parameter, 3 as an input row and 4 as a select row. Choices made in the switch and slider
 * rows are written straight back into the bound bean (isChecked, selectIndex), so the edited
 * values live in dataList itself. Input and select rows change nothing themselves; they hand the
 * tapped position and bean to the listener set with setOnItemClickListener.
 */
package com.cmcc.iot.lvju.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.cmcc.iot.lvju.R
import com.cmcc.iot.lvju.entity.CommandsBean
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUISlider
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable

/**
 * dataList is read by position on every call, so replacing or changing it needs a matching notify
 * call on the adapter.
 */
class CommandTypeAdapter(
    var dataList: List<CommandsBean>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, and until then taps on input and select
     * rows are ignored through the safe call.
     */
    private var onItemClickListener: OnItemClickListener? = null

    // 添加一个点击事件监听器接口
    interface OnItemClickListener {
        fun onItemClick(position: Int, commandsBean: CommandsBean)
    }

    // 设置点击事件监听器
    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * The bean's itemType is used directly as the view type, so onCreateViewHolder and
     * onBindViewHolder must map the same numbers to the same holder classes or the casts there
     * fail.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position].itemType
    }

    // 列表数量
    override fun getItemCount(): Int {
        return dataList.size
    }

    // 创建viewHolder
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Type 2 inflates adapter_command_mutil_switch, which must contain the slider and
        // ll_layout views that SliderViewHolder looks up.
        return when (viewType) {
            2 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.adapter_command_mutil_switch, parent, false)
                SliderViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_command_input, parent, false)
                InputViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_command_select, parent, false)
                SelectViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_command_switch, parent, false)
                ButtonViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_command_switch, parent, false)
                ButtonViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val commandsBean = dataList[position]
        // Types 1 to 4 are bound by their own holder. Any other type is bound as a switch row.
        when (holder.itemViewType) {
            1 -> {
                val info = holder as ButtonViewHolder
                info.bind(commandsBean)
            }
            2 -> {
                val info = holder as SliderViewHolder
                info.bind(commandsBean)
            }
            3 -> {
                val info = holder as InputViewHolder
                info.bind(commandsBean)
            }
            4 -> {
                val info = holder as SelectViewHolder
                info.bind(commandsBean)
            }
            else -> {
                val info = holder as ButtonViewHolder
                info.bind(commandsBean)
            }
        }
    }

    inner class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val commandName: AppCompatTextView = itemView.findViewById(R.id.tvCommandName)
        private val checkBox: CheckBox = itemView.findViewById(R.id.ckbFunctionSwitch)

        /**
         * Runs again whenever a recycled holder is reused, so the check box state and listener are
         * reset from the new bean each time.
         */
        fun bind(commandsBean: CommandsBean) {
            commandName.text = commandsBean.groupName
            checkBox.isChecked = commandsBean.isChecked
            // On a recycled row the previous bean's listener is still attached when isChecked is
            // set above, and that programmatic change is not pressed, so the check keeps it from
            // writing into the old bean; only a user's tap updates isChecked.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (checkBox.isPressed) {
                    commandsBean.isChecked = isChecked
                }
            }
        }
    }

    inner class SliderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val commandName: AppCompatTextView = itemView.findViewById(R.id.tvCommandName)
        private val slider: QMUISlider = itemView.findViewById(R.id.slider)
        private val llLayout: LinearLayout = itemView.findViewById(R.id.ll_layout)

        /**
         * Builds one equal-width button per parameter under the slider and keeps the slider
         * position, selectIndex and the button colours in step.
         */
        fun bind(commandsBean: CommandsBean) {
            commandName.text = commandsBean.groupName
            val insParamList = commandsBean.insParamList
            // With no parameters only the name is set and the slider and buttons are left
            // untouched.
            if (insParamList.isNullOrEmpty()) {
                return
            }
            // size - 1 ticks give each parameter its own slider position; with 3 parameters
            // tickCount is 2 and progress 0, 1 or 2 is used as the parameter index.
            slider.tickCount = insParamList.size - 1
            slider.setCallback(object : QMUISlider.DefaultCallback() {
                override fun onProgressChange(
                    slider: QMUISlider?,
                    progress: Int,
                    tickCount: Int,
                    fromUser: Boolean
                ) {
                    // The progress is stored as selectIndex, the same index into insParamList that
                    // SelectViewHolder reads, and only the button at that index is painted blue,
                    // the rest grey.
                    commandsBean.selectIndex = progress
                    for (child in llLayout.children) {
                        // A child's index matches its parameter index because the buttons are
                        // added below in insParamList order.
                        val childSlider = llLayout.indexOfChild(child)
                        child.background = QMUIRoundButtonDrawable().apply {
                            cornerRadius = 6.0f
                            setColor(Color.parseColor(if (childSlider == progress) "#367AFF" else "#E5E5E5"))
                        }
                    }
                }
            })
            // Buttons from the bean this holder showed before are removed first; otherwise each
            // bind would append another set.
            llLayout.removeAllViews()
            insParamList.forEach { param ->
                QMUIRoundButton(itemView.context).apply {
                    text = param.paramName
                    gravity = Gravity.CENTER
                    setTextColor(Color.WHITE)
                    setPadding(0, 0, 0, 0)
                    background = QMUIRoundButtonDrawable().apply {
                        cornerRadius = 6.0f
                        // Until the slider moves, the highlighted button is the one whose param id
                        // equals echoValue, not the one at sliderIndex.
                        setColor(Color.parseColor(if (param.id == commandsBean.echoValue) "#367AFF" else "#E5E5E5"))
                    }
                    // Width 0 with weight 1 splits the row evenly among all buttons; the height is
                    // fixed at 24dp.
                    layoutParams = LinearLayout.LayoutParams(0, QMUIDisplayHelper.dp2px(itemView.context, 24)).apply {
                        weight = 1f
                        gravity = Gravity.CENTER
                    }
                    setOnClickListener {
                        // A tap moves the slider to that parameter's index, looked up again in the
                        // bean's list.
                        slider.currentProgress = commandsBean.insParamList.indexOf(param)
                    }
                }.also {
                    llLayout.addView(it)
                }
            }
            // Set after the callback is attached, so the starting position comes from sliderIndex.
            slider.currentProgress = commandsBean.sliderIndex
        }
    }

    inner class SelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val commandName: AppCompatTextView = itemView.findViewById(R.id.tvCommandName)
        private val functionSelect: AppCompatTextView = itemView.findViewById(R.id.tvFunctionSelect)

        /**
         * Only the chosen parameter name is shown here; the choice is made by whoever handles
         * onItemClick, which gets adapterPosition at tap time rather than the position at bind
         * time.
         */
        fun bind(commandsBean: CommandsBean) {
            commandName.text = commandsBean.groupName
            val insParamList = commandsBean.insParamList
            if (!insParamList.isNullOrEmpty()) {
                val selectIndex = commandsBean.selectIndex
                // When selectIndex points past the list the label is not set and keeps its current
                // text.
                if (selectIndex < insParamList.size) {
                    functionSelect.text = insParamList[selectIndex].paramName
                }
            }
            // 设置item的点击事件
            itemView.setOnClickListener {
                // 触发点击事件
                (onItemClickListener)?.onItemClick(adapterPosition, commandsBean)
            }
        }
    }

    inner class InputViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val commandName: AppCompatTextView = itemView.findViewById(R.id.tvCommandName)
        private val commandInput: AppCompatTextView = itemView.findViewById(R.id.tvCommandInput)

        /**
         * Shows orderContent as the current value; editing is left to the click listener.
         */
        fun bind(commandsBean: CommandsBean) {
            commandName.text = commandsBean.groupName
            commandInput.text = commandsBean.orderContent
            // 设置item的点击事件
            itemView.setOnClickListener {
                // 触发点击事件
                (onItemClickListener)?.onItemClick(adapterPosition, commandsBean)
            }
        }
    }

}

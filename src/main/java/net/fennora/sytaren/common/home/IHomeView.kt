/*
 * Home cards implement this interface: each supplies its view and its own edit-mode entry and
 * exit, while the defaults report type DEFAULT, no edit state and editing allowed. Finishing a
 * reorder ends edit mode through cancelEditStatus.
 */
package net.fennora.sytaren.common.home

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation

interface IHomeView : IBaseHomeCard {

    fun resetDefaultStatus() {}


    override fun bottomLeftClick(){
        //预留的部分
    }

    override fun bottomRightClick(){
        //预留的部分
    }
    override fun getIHomeType(): IHomeType{
       // Cards that keep this default are recorded as "default" by getRecordedString.
       return IHomeType.DEFAULT
    }


    fun getItemEditStatus(): Boolean {
        return false
    }

    fun isSupportEdit():Boolean = true


    /**
     * 当每张的顶部区域被点击的时候执行的响应此方法
     */
    override fun topClick() {}
    /**
     * 重新排序完成后
     */
    fun reArrangeFinish() {
        cancelEditStatus()
    }

    /**
     * 进入编辑状态（抖动）
     */
    fun enterEditStatus()

    /**
     * 取消编辑状态
     */
    fun cancelEditStatus()

    /**
     * 获取view
     */
    fun getItemView(): View

    /**
     * 获取卡片名称
     */
    fun getRecordedString():String = getIHomeType().value

    /**
     * 执行抖动动画
     */
    fun executeShakeAnimation(view: View) {
        // 执行一个抖动的动画
        val shakeAnim = RotateAnimation(-1.1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.5f)
        // The view swings ±1.1 degrees about its centre, 100 ms per swing, and reverses forever
        // until its animation is cleared.
        shakeAnim.duration = 100
        shakeAnim.repeatCount = -1
        shakeAnim.repeatMode = Animation.REVERSE //设置无限循环抖动并且反向抖动
        view.startAnimation(shakeAnim)
    }
}

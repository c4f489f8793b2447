/*
 * Holds one process-wide callback slot through which home cards are told to switch edit status or
 * refresh the user icon; whoever set ikthOmeCallBack last receives the calls.
 */
package net.fennora.sytaren.common.home

/**
 * 首页卡片编辑状态与用户头像回调的管理类
 */
class IKTHomeCallBackmanager  {
    interface IKTHOmeCallBack{
        /**
         * 更新数据并切换编辑状态
         */
        fun refreshHomeCardEditStatus(isEdit:Boolean)

        /**
         * 更新用户头像
         */
        fun refreshHomeUserIcon()
    }
    var ikthOmeCallBack: IKTHOmeCallBack? = null

    companion object {
        // 定义一个volatile变量，保证多线程访问时的可见性
        @Volatile
        private var instance: IKTHomeCallBackmanager? = null

        // 提供一个静态方法来获取单例对象
        fun getInstance(): IKTHomeCallBackmanager {
            // The second null check inside the lock stops two racing threads from each creating an
            // instance.
            if (instance == null) {
                synchronized(IKTHomeCallBackmanager::class.java) {
                    if (instance == null) {
                        instance = IKTHomeCallBackmanager()
                    }
                }
            }
            return instance!!
        }
    }
}

package com.cmcc.iot.lvju.ui.command.sound

import java.io.File

/** 裁剪对话框删除文件回调 */
internal fun trimDialogDeleteAction(file: File): () -> Unit = {
    file.delete()
}

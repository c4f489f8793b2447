/*
 * Subclasses JPush's JCommonService without adding members, so the app has its own service class.
 */
package com.cmcc.iot.lvju.services

import cn.jpush.android.service.JCommonService

class PushService : JCommonService()

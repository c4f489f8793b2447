/* Stand-in for the JPush push SDK's service base class (see cn.jpush.android.api.JPushInterface). */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Written from its callers (im/view/*; the class is not in the tree): the car-connection host's activity base.
package net.fennora.sytaren.common.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}

// Written from its callers (im/view/CountdownView; the class is not in the tree): the base of the activities that can be shown on the car screen.
package net.fennora.sytaren.common.base;

import java.util.concurrent.atomic.AtomicBoolean;

public class BaseProjectableActivity extends BaseActivity {
    /** Set by the host while it moves a view between the phone and the car screen; views then keep their work running when detached. */
    public static final AtomicBoolean sSwitchingView = new AtomicBoolean(false);
}

// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.theme;

import androidx.annotation.NonNull;

public interface OnThemeChangedListener {
    void onThemeChanged(@NonNull Theme theme);
}

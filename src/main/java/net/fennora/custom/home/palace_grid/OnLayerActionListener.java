package net.fennora.custom.home.palace_grid;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Layer actions that the holder hands to its owner (written from PalaceGridHolder). */
public interface OnLayerActionListener {
    void onAddLayer(@NonNull Class<?> itemClass, @Nullable Bundle data);

    void onReplaceLayer(@NonNull Class<?> itemClass, @Nullable Bundle data);

    void onReplaceAllLayer(@NonNull Class<?> itemClass, @Nullable Bundle data);
}

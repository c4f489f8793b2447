package net.fennora.custom.home.palace_grid;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One cell of the 9-grid (written from PalaceGridHolder): made by reflection with (Context, PalaceGrid),
 * given the holder, asked for its view, and sent messages.
 */
public abstract class PalaceGridItem {
    @NonNull
    public final Context context;
    @NonNull
    public final PalaceGrid palaceGrid;
    @Nullable
    public PalaceGridHolder palaceGridHolder;

    public PalaceGridItem(@NonNull Context context, @NonNull PalaceGrid palaceGrid) {
        this.context = context;
        this.palaceGrid = palaceGrid;
    }

    public void setPalaceGridHolder(@Nullable PalaceGridHolder holder) {
        palaceGridHolder = holder;
    }

    @NonNull
    public abstract View onViewCreate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    public void onReceiveMessage(@NonNull Message msg) {
    }
}

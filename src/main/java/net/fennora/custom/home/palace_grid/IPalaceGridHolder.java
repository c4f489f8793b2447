/*
 * Operations a grid cell's owner exposes: three layer requests that each take a target class and
 * an optional Bundle, plus removal of a cell by its key.
 */
package net.fennora.custom.home.palace_grid;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IPalaceGridHolder {

    void addLayer(@NonNull Class<?> itemClass, @Nullable Bundle data);

    void replaceLayer(@NonNull Class<?> itemClass, @Nullable Bundle data);

    void replaceAllLayer(@NonNull Class<?> itemClass, @Nullable Bundle data);

    void removePalaceGrid(@NonNull String key);

}

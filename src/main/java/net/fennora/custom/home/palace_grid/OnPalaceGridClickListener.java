package net.fennora.custom.home.palace_grid;

/** Click on a grid cell (written from PalaceGridHolder, which keeps one). */
public interface OnPalaceGridClickListener {
    void onPalaceGridClick(PalaceGrid grid);
}

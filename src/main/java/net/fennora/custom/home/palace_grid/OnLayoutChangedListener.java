package net.fennora.custom.home.palace_grid;

/** The pager laid its cells out again (written from PalaceGridHolder). */
public interface OnLayoutChangedListener {
    void onLayoutChanged(int pageCount);
}

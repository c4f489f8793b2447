package net.fennora.custom.home.palace_grid;

/** The pager's current page changed (written from PalaceGridHolder). */
public interface OnPageChangeListener {
    void onPageSelected(int position);
}

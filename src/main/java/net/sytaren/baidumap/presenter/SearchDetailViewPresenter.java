// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.presenter;

import android.widget.ImageView;
import android.widget.TextView;

import net.fennora.sytaren.baidumap.R;
import net.sytaren.baidumap.view.SearchDetailView;

/** Fills the detail card's name, address, bottom button and favourite star. */
public class SearchDetailViewPresenter {
    private final SearchDetailView view;
    public java.util.List<com.baidu.mapapi.search.core.PoiChildrenInfo> mDetailResults = new java.util.ArrayList<>();

    public SearchDetailViewPresenter(SearchDetailView view) {
        this.view = view;
    }

    private void text(int id, CharSequence s) {
        TextView t = view.findViewById(id);
        if (t != null) t.setText(s);
    }

    public void setDetailNameTextView(CharSequence s) { text(R.id.tv_detail_name, s); }

    public void setDetailAddressTextView(CharSequence s) { text(R.id.tv_detail_address, s); }

    public void setDetailBottomTextView(CharSequence s) { text(R.id.tv_detail_bottom_text, s); }

    public void setDetailFavorImageViewVisibility(int visibility) {
        ImageView v = view.findViewById(R.id.iv_detail_favor);
        if (v != null) v.setVisibility(visibility);
    }
}

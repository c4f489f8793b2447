/*
 * Deprecated adapter for the same group card layout, built on the project's RecyclerAdapter base.
 * The base class supplies the data set and a ViewFinder per row, and convert fills in the nickname
 * and hands the avatar to Glide. Unlike GroupCardAdapter, the name is shown at once, and the image
 * view shows a default group icon while loading or after a failure.
 */
package net.sytaren.baidumap.view.group.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.base.adapter.RecyclerAdapter;
import net.sytaren.baidumap.base.adapter.ViewFinder;
import net.sytaren.baidumap.model.GroupUserInfo;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

/**
 * 组队队列
 */
@Deprecated
public class GroupListAdapter extends RecyclerAdapter<GroupUserInfo> {
    private static final String TAG = "GroupListAdapter";
    private static final RequestOptions OPTIONS = new RequestOptions()//缓存全尺寸
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public GroupListAdapter(Context mContext, CopyOnWriteArrayList<GroupUserInfo> mDataSet) {
        super(mContext, mDataSet);
    }

    @Override
    public void convert(ViewFinder viewHolder,
                        GroupUserInfo item, int position) {
        L.d(TAG, "convert-> position=" + position + " , item=" + item.nickName + " ,size=" + mDataSet.size());
        viewHolder.setText(R.id.tv_text, item.nickName);
        ImageView imageView = viewHolder.getView(R.id.iv_icon);

        // Glide is bound to the application context, so requests follow the app lifecycle rather
        // than a screen's. Loading into the same ImageView replaces any request a recycled row
        // still had pending.
        Glide.with(MainApplication.getInstance().getApplicationContext())
                .asBitmap()
                .load(item.avatar)
                .placeholder(R.drawable.general_icon_im_user_circle_group)
                .error(R.drawable.general_icon_im_user_circle_group)
                .apply(OPTIONS)
                .into(imageView);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_group_card;
    }


}

/*
 * Binds a shared CopyOnWriteArrayList of group members to cards from item_group_card, each card
 * holding an avatar and a nickname. onCreateViewHolder inflates the card, and GroupCardHolder
 * caches its icon and text views. onBindViewHolder blanks both views and asks GroupAvatarUtil for
 * the avatar bitmap. It fills them only when the callback arrives for the item the holder still
 * shows. The list is read directly by position and size, so whoever owns it controls what the
 * adapter sees.
 */
package net.sytaren.baidumap.view.group.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.model.GroupUserInfo;
import net.sytaren.baidumap.utils.GroupAvatarUtil;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;

public class GroupCardAdapter extends RecyclerView.Adapter<GroupCardAdapter.GroupCardHolder> {

    private CopyOnWriteArrayList<GroupUserInfo> mDatas;
    private RequestOptions options;

    public GroupCardAdapter(@NonNull CopyOnWriteArrayList<GroupUserInfo> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Swaps only the list reference; nothing here redraws, so cards already bound keep their old
     * content until the adapter is told to refresh.
     */
    public void setDatas(CopyOnWriteArrayList<GroupUserInfo> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    @NonNull
    public GroupCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_group_card, parent, false);
        return new GroupCardHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final GroupCardHolder holder, int position) {
        // The callback captures this holder, so a late load only writes if the holder is still
        // bound to the same item.
        final GroupUserInfo userInfo = mDatas.get(position);
        holder.boundInfo = userInfo;
        // Clearing first keeps a recycled card from showing the previous member's avatar and name
        // while the new load is pending.
        holder.vIcon.setImageDrawable(null);
        holder.vText.setText(null);
        GroupAvatarUtil.getBitmap(MainApplication.getInstance(), userInfo.avatar, new GroupAvatarUtil.Callback() {
            @Override
            public void invoke(String url, Bitmap bitmap) {
                // The nickname is set together with the bitmap, so a member whose avatar never
                // loads keeps an empty label.
                if (url != null && bitmap != null && holder.boundInfo == userInfo) {
                    holder.vIcon.setImageBitmap(bitmap);
                    holder.vText.setText(userInfo.nickName);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    public class GroupCardHolder extends RecyclerView.ViewHolder {

        ImageView vIcon;
        TextView vText;
        LatLng vLatLng;
        /**
         * The item last bound to this holder, compared by reference in the avatar callback.
         */
        GroupUserInfo boundInfo;

        public GroupCardHolder(@NonNull View itemView) {
            super(itemView);
            this.vIcon = itemView.findViewById(R.id.iv_icon);
            this.vText = itemView.findViewById(R.id.tv_text);
        }
    }
}

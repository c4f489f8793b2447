/*
 * Shows battery types in a RecyclerView, one row per BatteryTypes entry displaying its battery
 * type text. Rows are inflated from a fixed layout and cached in BatteryViewHolder; tapping a
 * row's content area reports that row's position to whatever CallBack was set through setCallBack.
 */
package com.cmcc.iot.lvju.adapter;

import com.cmcc.iot.lvju.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.iot.lvju.entity.BatteryTypes;

import java.util.ArrayList;
import java.util.List;

public class BatterTypeV2Adapter extends RecyclerView.Adapter<BatterTypeV2Adapter.BatteryViewHolder> {
    public CallBack callBack;
    public Context mCtx;
    public List<BatteryTypes> mBatteryTypesList;
    public LayoutInflater layoutInflater;

    public BatterTypeV2Adapter(Context context, List<BatteryTypes> datas) {
        mCtx = context;
        // A null list becomes an empty one so counting and binding never dereference null; a
        // non-null list is kept by reference, so the caller's later edits change what the adapter
        // reads.
        mBatteryTypesList = datas == null ? new ArrayList<>() : datas;
        layoutInflater = LayoutInflater.from(mCtx);
    }

    @NonNull
    @Override
    public BatteryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout params resolve against it.
        View view = layoutInflater.inflate(R.layout.item_rv_battery_type_v2, parent, false);
        BatteryViewHolder holder = new BatteryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BatteryViewHolder holder, final int position) {
        // Out-of-range positions leave the holder unchanged instead of throwing.
        if (position >= 0 && position < mBatteryTypesList.size()) {
            final BatteryTypes batteryTypes = mBatteryTypesList.get(position);
            holder.tvBatteryType.setText(batteryTypes.getBatteryType());

            // The listener captures position as bound, so if items shift without a rebind the old
            // position is reported; with no callback set, clicks do nothing.
            holder.llContent.setOnClickListener((v -> {
                if (callBack != null) {
                    callBack.onItemClickListener(position);
                }
            }));
        }
    }

    public void setCallBack (CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return mBatteryTypesList.size();
    }


    public static class BatteryViewHolder extends RecyclerView.ViewHolder {
        public TextView tvBatteryType;

        public LinearLayout llContent;

        public BatteryViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBatteryType = itemView.findViewById(R.id.tv_battery_type);
            llContent = itemView.findViewById(R.id.ll_content);
        }
    }

    public interface CallBack {
        void onItemClickListener(int position);
    }
}

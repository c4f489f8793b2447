/*
 * Feeds one day's track segments to a list view through BaseAdapter, one row per TrackSegment
 * showing start time, duration, distance, average speed and start and end addresses. getView
 * reuses recycled rows by keeping their TextView lookups in a ViewHolder stored as the view's tag.
 */
package com.cmcc.iot.lvju.adapter;

import com.cmcc.iot.lvju.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.iot.lvju.entity.TrackSegment;

import java.util.List;

public class SingleDayHistoricalTrackAdapter extends BaseAdapter {

    public List<TrackSegment> mSegments;
    public Context mContext;
    public LayoutInflater mInflater;

    public SingleDayHistoricalTrackAdapter(List<TrackSegment> segments, Context context) {
        mContext = context;
        // The list is kept by reference and must not be null, since getCount and getView use it
        // directly.
        mSegments = segments;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mSegments.size();
    }

    @Override
    public Object getItem(int position) {
        return mSegments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a segment when others are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row runs findViewById; a recycled convertView already carries
        // its holder in the tag set below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.historical_track_item, parent, false);
            holder = new ViewHolder();
            holder.tvTime = convertView.findViewById(R.id.tv_track_time);
            holder.tvStartLocation = convertView.findViewById(R.id.tv_start_location);
            holder.tvEndLocation = convertView.findViewById(R.id.tv_end_location);
            holder.tvDriveDistance = convertView.findViewById(R.id.tv_driver_distance);
            holder.tvUseTIme = convertView.findViewById(R.id.tv_use_time);
            holder.tvAverageSpeed = convertView.findViewById(R.id.tv_average_speed);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TrackSegment segment = mSegments.get(position);
        holder.tvTime.setText(segment.getPeriodStartDate());
        // Each numeric value is concatenated with a fixed unit suffix, e.g. a run duration of 35
        // shows as 35分钟 and a mile value of 12 as 12km.
        holder.tvUseTIme.setText(segment.getRunDuration() + "分钟");
        holder.tvDriveDistance.setText(segment.getMile() + "km");
        holder.tvAverageSpeed.setText(segment.getAverageSpeed() + "km/h");
        holder.tvStartLocation.setText(segment.getStartAddress());
        holder.tvEndLocation.setText(segment.getEndAddress());
        return convertView;
    }

    /**
     * As a non-static inner class, each holder also keeps a reference to its adapter.
     */
    public class ViewHolder{
        public TextView tvTime;
        public TextView tvDriveDistance;
        public TextView tvStartLocation;
        public TextView tvEndLocation;
        public TextView tvAverageSpeed;
        public TextView tvUseTIme;
    }
}

/*
 * Binds a list of TimeTable rows to a RecyclerView, putting each row's three strings into the
 * three TextViews of an inflated time_recycler_item layout. The adapter keeps a reference to the
 * caller's list, so the item count and bound rows follow that list's contents, and a change to it
 * shows only after the caller notifies the adapter.
 */
package com.velmelia.metro.elametro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmelia.metro.elametro.R;

import java.util.List;

/**
 * Timetable rows: station, first train and last train.
 */
public class TimeRecyclerAdapter extends RecyclerView.Adapter<TimeRecyclerAdapter.ViewHolder> {

    /**
     * Must not be null, because getItemCount and onBindViewHolder read it directly.
     */
    private List<TimeTable> mTimeTableList;

    /**
     * Its fields are private, but the adapter reads them directly because both belong to the same
     * top-level class.
     */
    public static class TimeTable {
        private String station;
        private String first;
        private String last;

        public TimeTable(String station, String first, String last) {
            this.station = station;
            this.first = first;
            this.last = last;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStation;
        TextView tvFirst;
        TextView tvLast;

        /**
         * Looks up the three TextViews once per holder, so later binds of a recycled row skip the
         * view-tree search.
         */
        ViewHolder(View view) {
            super(view);
            tvStation = view.findViewById(R.id.tv_time_item_station);
            tvFirst = view.findViewById(R.id.tv_time_item_first);
            tvLast = view.findViewById(R.id.tv_time_item_last);
        }
    }

    public TimeRecyclerAdapter(List<TimeTable> timeTableList) {
        mTimeTableList = timeTableList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_recycler_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1.
        TimeTable timeTable = mTimeTableList.get(position);
        holder.tvStation.setText(timeTable.station);
        holder.tvFirst.setText(timeTable.first);
        holder.tvLast.setText(timeTable.last);
    }

    @Override
    public int getItemCount() {
        return mTimeTableList.size();
    }
}

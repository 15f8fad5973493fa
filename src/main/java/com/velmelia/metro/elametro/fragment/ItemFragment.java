/*
 * Shows the stations as a vertical list and reports taps to the host activity. onAttach stores the
 * activity as the listener, failing at once if the activity does not implement the interface, and
 * onDetach clears it. The inner adapter reads that shared field at click time, so a tap after
 * detach is ignored. The list is read from the database synchronously in onCreateView each time
 * the view is created.
 */
package com.velmelia.metro.elametro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmelia.metro.elametro.R;
import com.velmelia.metro.elametro.dummy.DummyContent;
import com.velmelia.metro.elametro.dummy.DummyContent.DummyItem;

import java.util.List;

/**
 * The station list. A tap on a row hands its item to the activity, which must implement
 * {@link OnListFragmentInteractionListener}.
 */
public class ItemFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnListFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_item_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The database read runs on the thread building the view, which is the main thread.
        recyclerView.setAdapter(new ItemRecyclerViewAdapter(DummyContent.getItems(getContext())));
        return recyclerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            // Throwing here makes a missing listener fail as soon as the fragment is attached,
            // rather than dropping taps without notice later.
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(DummyItem item);
    }

    /**
     * A non-static inner class, so its click handler can read the fragment's mListener.
     */
    private class ItemRecyclerViewAdapter extends RecyclerView.Adapter<ItemRecyclerViewAdapter.ViewHolder> {

        private final List<DummyItem> mValues;

        ItemRecyclerViewAdapter(List<DummyItem> items) {
            mValues = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cast requires the root view of fragment_item to be a TextView.
            return new ViewHolder((TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The holder stores its item so the click handler reports the row that is currently
            // bound. When a recycled holder is rebound, the tap reports the new item.
            holder.mItem = mValues.get(position);
            holder.mContentView.setText(holder.mItem.toString());
            // Each bind sets a new listener, which replaces the one left on the recycled view.
            holder.mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null after onDetach, so late taps are dropped.
                    if (mListener != null) {
                        mListener.onListFragmentInteraction(holder.mItem);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView mContentView;
            DummyItem mItem;

            ViewHolder(TextView view) {
                super(view);
                mContentView = view;
            }
        }
    }
}

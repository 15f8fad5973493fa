/*
 * Builds the map screen by inflating a HorizontalScrollView and adding a MetroMapSJZView as its
 * child, so a map wider than the screen can be scrolled sideways.
 */
package com.velmelia.metro.elametro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.velmelia.metro.elametro.R;
import com.velmelia.metro.elametro.view.MetroMapSJZView;

/**
 * The line map, scrollable across its width.
 */
public class MapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HorizontalScrollView scrollView = (HorizontalScrollView) inflater.inflate(R.layout.fragment_map, container, false);
        // A HorizontalScrollView accepts only one direct child, so the inflated layout must not
        // already contain one.
        scrollView.addView(new MetroMapSJZView(getContext()));
        return scrollView;
    }
}

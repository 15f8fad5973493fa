package com.velmelia.metro.elametro.fragment;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Route fragment; its activity implements {@link OnFragmentInteractionListener}.
 */
public class RouteFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

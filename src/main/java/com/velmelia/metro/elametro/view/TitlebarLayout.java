/*
 * Inflates a title bar layout straight into this LinearLayout and makes its back button finish the
 * hosting activity.
 */
package com.velmelia.metro.elametro.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velmelia.metro.elametro.R;

public class TitlebarLayout extends LinearLayout {
    public TitlebarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.titlebar_simple_back_green,this);
        // The click casts the view's context to Activity, so inflating this view with any other
        // context throws ClassCastException on click.
        findViewById(R.id.btn_titlebar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)getContext()).finish();
            }
        });
    }
}

/*
 * Shows the fare-policy screen: it inflates its layout, swaps the system title for the custom
 * title bar text, and registers with the ActivityCollector base on create and unregisters on
 * destroy.
 */
package com.velmelia.metro.elametro.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velmelia.metro.elametro.R;
import com.velmelia.metro.elametro.function.ActivityCollector;

public class PriceActivity extends ActivityCollector {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price);
        addActivity(this);
        // 隐藏自带标题栏
        hideSystemTitle();
        // 设置标题栏名称
        TextView tvTitle = findViewById(R.id.tv_titlebar_title);
        tvTitle.setText("票价政策");
    }

    // 销毁 Activity
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(this);
    }
}

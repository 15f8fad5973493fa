package com.velmelia.metro.elametro.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.velmelia.metro.elametro.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class Welcome extends AppCompatActivity {
    //----------标记状态----------//
    private final AtomicBoolean isPressSkip = new AtomicBoolean(false);
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= 19) {
            // These translucent flags need API 19.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置导航栏和状态栏一样透明（如果有导航栏）
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //隐藏标题栏
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        //-----------新建Intent------------//
        final Intent intent = new Intent(this, MainActivity.class);
        //-----------跳过按钮点击----------//
        Button btnSkip = findViewById(R.id.btn_welcome_skip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before starting so the pending timer task does nothing; a tap after the
                // timer has started the home screen does nothing either.
                if (isPressSkip.compareAndSet(false, true)) {
                    startActivity(intent);
                    finish();
                }
            }
        });
        //----------计时跳转--------//
        timer = new Timer();
        // The task runs on the Timer's own thread after 500 ms. isPressSkip, set atomically by
        // whichever comes first, prevents a second MainActivity start.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isPressSkip.compareAndSet(false, true)) {
                    startActivity(intent);
                    finish();
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        finish();
    }
}

/*
 * Shows an about screen whose rows each open an information dialog, and whose title-bar function
 * button opens SettingActivity. onCreate sets the layout, registers the activity with addActivity,
 * and routes the seven rows plus the function button to the single onClick. onClick branches on
 * the clicked view id and calls DialogUtils.showDialog with a title, a string resource and button
 * labels. Most rows pass only a positive label and empty callbacks. The guide and disclaimer
 * dialogs act on button presses, and declining the disclaimer calls finishAll. onDestroy calls
 * removeActivity, balancing the earlier addActivity.
 */
package com.velmelia.metro.elametro.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmelia.metro.elametro.R;
import com.velmelia.metro.elametro.function.ActivityCollector;
import com.velmelia.metro.elametro.util.DialogUtils;

/**
 * === 关于我们 ===
 * 用于显示关于页面中的各项内容，如服务热线信息、关注详情等
 *
 */

public class AboutActivity extends ActivityCollector implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView and findViewById, because the window is
        // not ready until it does.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // This registration is balanced by removeActivity in onDestroy; dropping either call
        // leaves the two out of step.
        addActivity(this);
        // 隐藏 Activity 自带标题
        hideSystemTitle();
        // 获取视图中的控件实例
        TextView tv_title = findViewById(R.id.tv_titlebar_title);
        // The title bar views are looked up in activity_about, so that layout must contain both
        // tv_titlebar ids or these lookups return null and the next calls crash.
        tv_title.setText("关于我们");
        TextView tv_func = findViewById(R.id.tv_titlebar_function);
        // The function view is made visible here, and its click is handled by the
        // tv_titlebar_function case, which opens SettingActivity.
        tv_func.setVisibility(View.VISIBLE);

        // Each row id found here has a matching case in onClick; a new row needs both a lookup
        // with a listener here and a case there.
        LinearLayout ll_hotline = findViewById(R.id.ll_about_hotline);
        LinearLayout ll_follow = findViewById(R.id.ll_about_follow);
        LinearLayout ll_rules = findViewById(R.id.ll_about_rules);
        LinearLayout ll_version = findViewById(R.id.ll_about_version);
        LinearLayout ll_feedback = findViewById(R.id.ll_about_feedback);
        LinearLayout ll_guide = findViewById(R.id.ll_about_guide);
        LinearLayout ll_copyright = findViewById(R.id.ll_about_copyright);

        // 设置监听器
        ll_hotline.setOnClickListener(this);
        ll_follow.setOnClickListener(this);
        ll_rules.setOnClickListener(this);
        ll_version.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_guide.setOnClickListener(this);
        ll_copyright.setOnClickListener(this);
        // The title-bar view shares this listener, so onClick has to tell it apart from the rows
        // by its id.
        tv_func.setOnClickListener(this);
    }

    /**
     * 重写基类 View.OnClickListener 接口中的源方法 onClick()，处理用户点击操作
     *
     * @param view 程序各功能模块的视图控件实例
     */
    @Override
    public void onClick(View view) {
        // Dispatch is by view id only; any id without a case reaches default and does nothing.
        switch (view.getId()) {
            case R.id.ll_about_hotline:
                // Passing null as the negative label with empty callbacks makes this a one-button
                // notice, so pressing "我已知晓" runs no code of its own here; the follow, rules,
                // version and feedback cases use the same pattern with other strings.
                DialogUtils.showDialog(this, "服务热线", getString(R.string.tv_info_service_hotline),
                        false, "我已知晓", null, new DialogUtils.IDialogCallback() {
                            @Override
                            public void onClickNegativeButton(DialogInterface dialog, int which) {
                            }
                            @Override
                            public void onClickPositiveButton(DialogInterface dialog, int which) {
                            }
                        });
                break;
            case R.id.ll_about_follow:
                DialogUtils.showDialog(this, "官方关注", getString(R.string.tv_info_service_follow),
                        false, "我已知晓", null , new DialogUtils.IDialogCallback() {
                            @Override
                            public void onClickNegativeButton(DialogInterface dialog, int which) {
                            }
                            @Override
                            public void onClickPositiveButton(DialogInterface dialog, int which) {
                            }
                        });
                break;
            case R.id.ll_about_rules:
                DialogUtils.showDialog(this, "石家庄地铁乘客守则（摘录）",
                        getString(R.string.tv_info_service_passenger), false, "我已知晓", null ,
                        new DialogUtils.IDialogCallback() {
                            @Override
                            public void onClickNegativeButton(DialogInterface dialog, int which) {
                            }
                            @Override
                            public void onClickPositiveButton(DialogInterface dialog, int which) {
                            }
                        });
                break;
            case R.id.ll_about_version:
                DialogUtils.showDialog(this, "重要版本通知",
                        getString(R.string.tv_info_developer_version), false, "我已知晓", null ,
                        new DialogUtils.IDialogCallback() {
                            @Override
                            public void onClickNegativeButton(DialogInterface dialog, int which) {
                            }
                            @Override
                            public void onClickPositiveButton(DialogInterface dialog, int which) {
                            }
                        });
                break;
            case R.id.ll_about_feedback:
                DialogUtils.showDialog(this, "使用反馈",
                        getString(R.string.tv_info_developer_feedback), false, "我已知晓", null ,
                        new DialogUtils.IDialogCallback() {
                            @Override
                            public void onClickNegativeButton(DialogInterface dialog, int which) {
                            }
                            @Override
                            public void onClickPositiveButton(DialogInterface dialog, int which) {
                            }
                        });
                break;
            case R.id.ll_about_guide:
                DialogUtils.showDialog(this, "使用说明",
                        getString(R.string.tv_info_developer_use), false, "我已知晓", null ,
                        new DialogUtils.IDialogCallback() {
                            @Override
                            public void onClickNegativeButton(DialogInterface dialog, int which) {
                            }
                            @Override
                            public void onClickPositiveButton(DialogInterface dialog, int which) {
                                // Among the one-button dialogs, only the guide dialog's positive
                                // callback does anything, showing a short farewell toast.
                                Toast.makeText(AboutActivity.this, "祝您使用愉快~", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                break;
            case R.id.ll_about_copyright:
                // This is the only dialog given both labels, so its negative callback is the only
                // one in this class that can run.
                DialogUtils.showDialog(this, "免责声明",
                        getString(R.string.tv_info_developer_copyright), false,
                        "我同意", "我不同意", new DialogUtils.IDialogCallback() {
                            @Override
                            public void onClickNegativeButton(DialogInterface dialog, int which) {
                                // Both toasts are built from AboutActivity.this before finishAll
                                // runs, so the activity context still exists when they are
                                // created.
                                Toast.makeText(AboutActivity.this, "您必须同意该" +
                                        "条款，才能继续使用本应用！", Toast.LENGTH_LONG).show();
                                Toast.makeText(AboutActivity.this, "应用已退出，" +
                                        "感谢您的使用！", Toast.LENGTH_SHORT).show();
                                // Declining the disclaimer calls finishAll from ActivityCollector,
                                // which is the only exit path triggered from this screen.
                                finishAll();
                            }
                            @Override
                            public void onClickPositiveButton(DialogInterface dialog, int which) {
                                // Agreeing only shows a short toast; the dialog closes and the
                                // user stays on this screen.
                                Toast.makeText(AboutActivity.this, "乖~~~", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                break;
            case R.id.tv_titlebar_function:
                // SettingActivity is started on top of this one, and this activity is not
                // finished, so Back returns here.
                startActivity(new Intent(AboutActivity.this, SettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 重写 Activity 自带方法 onDestroy() 退出时执行
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeActivity runs after super.onDestroy and undoes the addActivity call made in
        // onCreate.
        removeActivity(this);
    }
}

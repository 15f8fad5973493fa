/*
 * Lets the user turn network features, the weather widget and its network background on or off and
 * pick a color code, keeping each choice both in a public static field and in the default
 * SharedPreferences. onCreate calls loadSettingData to copy the stored values into the statics,
 * then loadSettingStatus to set the switches from them, and only then attaches the listeners, so
 * those first setChecked calls write nothing back. Each switch listener updates its static and
 * writes the same value through one shared editor, while the color code is written only when the
 * confirm button is pressed. Because the statics and loadSettingData are public and static, they
 * can be read and refreshed without this screen open.
 */
package com.velmelia.metro.elametro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.velmelia.metro.elametro.R;
import com.velmelia.metro.elametro.function.ActivityCollector;

public class SettingActivity extends ActivityCollector {

    private Switch switchNetwork;
    private Switch switchWeatherShow;
    private Switch switchWeatherBackground;
    private Switch switchColor;
    private LinearLayout llWeather;
    private LinearLayout llColor;
    private Button btnColorConfirm;
    private RadioGroup radioGroupColor;
    private TextView tvBackgroundDescribe;

    private RadioButton rbColorTheme, rbColorRed, rbColorOrange, rbColorYellow, rbColorCyan, rbColorBlue, rbColorPurple;

    /**
     * Starts as true, the same fallback loadSettingData uses for a missing key, so the value is
     * the same before and after the first load.
     */
    public static boolean useNetwork = true;//默认为使用网络特性，即使用插件
    public static boolean useWeatherShow = true;//默认为显示插件
    public static boolean useWeatherBackground = true;//默认为使用网络插件
    /**
     * Color code for the theme button. loadSettingData reads the saved code; the radio group
     * listener changes it.
     */
    public static int resultColor = 4;//默认为4，主题色

    /**
     * Keys in the default SharedPreferences. loadSettingData reads them and the listeners write
     * them, so both sides must use the same constant or stored values stop being found.
     */
    public static final String PREFERENCE_KEY_SETTINGS_NETWORK = "setting_network";
    public static final String PREFERENCE_KEY_SETTINGS_COLOR = "setting_color";
    public static final String PREFERENCE_KEY_SETTINGS_WEATHER_SHOW = "setting_weather_show";
    public static final String PREFERENCE_KEY_SETTINGS_WEATHER_BACKGROUND = "setting_weather_background";

    /**
     * One editor is reused by every listener. Each put is followed by apply, which updates the
     * in-memory preferences at once and writes to disk in the background.
     */
    private SharedPreferences.Editor mEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Paired with removeActivity in onDestroy.
        addActivity(this);
        //隐藏系统自带标题栏
        hideSystemTitle();

        TextView tvTitle = findViewById(R.id.tv_titlebar_title);
        tvTitle.setText("设置");

        llWeather = findViewById(R.id.ll_setting_network_plus_weather);
        llColor = findViewById(R.id.ll_setting_color_plus);
        switchNetwork = findViewById(R.id.switch_setting_network);
        switchWeatherShow = findViewById(R.id.switch_setting_network_plus_weather_show);
        switchWeatherBackground = findViewById(R.id.switch_setting_network_plus_weather_background);
        switchColor = findViewById(R.id.swich_setting_color);
        btnColorConfirm = findViewById(R.id.btn_setting_confirm);
        radioGroupColor = findViewById(R.id.radio_group);
        tvBackgroundDescribe = findViewById(R.id.tv_setting_network_plus_weather_bg_describe);

        rbColorTheme = findViewById(R.id.rb_setting_color_plus_theme);
        rbColorRed = findViewById(R.id.rb_setting_color_plus_red);
        rbColorOrange = findViewById(R.id.rb_setting_color_plus_orange);
        rbColorYellow = findViewById(R.id.rb_setting_color_plus_yellow);
        rbColorCyan = findViewById(R.id.rb_setting_color_plus_cyan);
        rbColorBlue = findViewById(R.id.rb_setting_color_plus_blue);
        rbColorPurple = findViewById(R.id.rb_setting_color_plus_purple);

        //设置APP色调文件记录 初始化
        mEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        //加载数据
        loadSettingData(this);

        //加载输入控件状态
        loadSettingStatus();


        //依据使用网络插件，决定是否显示天气插件
        switchNetwork.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Showing or hiding llWeather makes the two weather switches reachable only while
                // network use is on. Their own stored values are left as they were either way.
                if (b) {
                    llWeather.setVisibility(View.VISIBLE);
                    useNetwork = true;
                    //将数据写入 SP 永久存储
                    mEditor.putBoolean(PREFERENCE_KEY_SETTINGS_NETWORK, true);
                    mEditor.apply();
                } else {
                    llWeather.setVisibility(View.GONE);
                    useNetwork = false;
                    //将数据写入 SP 永久存储
                    mEditor.putBoolean(PREFERENCE_KEY_SETTINGS_NETWORK, false);
                    mEditor.apply();
                }
            }
        });
        //依据使用天气插件状态，存储数据
        switchWeatherShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    useWeatherShow = true;
                    //将数据写入 SP 永久存储
                    mEditor.putBoolean(PREFERENCE_KEY_SETTINGS_WEATHER_SHOW, true);
                    mEditor.apply();
                } else {
                    useWeatherShow = false;
                    //将数据写入 SP 永久存储
                    mEditor.putBoolean(PREFERENCE_KEY_SETTINGS_WEATHER_SHOW, false);
                    mEditor.apply();
                }
            }
        });
        //依据使用天气背景图插件状态，显示描述，自动将数据写入 SP
        switchWeatherBackground.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    useWeatherBackground = true;
                    //将数据写入 SP 永久存储
                    mEditor.putBoolean(PREFERENCE_KEY_SETTINGS_WEATHER_BACKGROUND, true);
                    mEditor.apply();
                    tvBackgroundDescribe.setText("使用网络每日更新天气页背景图");
                } else {
                    useWeatherBackground = false;
                    //将数据写入 SP 永久存储
                    mEditor.putBoolean(PREFERENCE_KEY_SETTINGS_WEATHER_BACKGROUND, false);
                    mEditor.apply();
                    tvBackgroundDescribe.setText("使用本地默认天气页背景图");
                }
            }
        });
        //依据色调改变开关打开色调变换插件，并暂时关闭开关，显示确认按钮
        switchColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking the switch opens the color panel and the confirm button and hides the
                // switch itself, so the panel is closed from the confirm button.
                if (b) {
                    llColor.setVisibility(View.VISIBLE);
                    btnColorConfirm.setVisibility(View.VISIBLE);
                    switchColor.setVisibility(View.GONE);
                } else {
                    // Reached when the confirm button unchecks the switch, which hides the panel a
                    // second time.
                    llColor.setVisibility(View.GONE);
                }
            }
        });
        //点击确认，重新打开switch，保存数据，并隐藏按钮
        btnColorConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //将数据写入 SP 永久存储
                mEditor.putInt(PREFERENCE_KEY_SETTINGS_COLOR, resultColor);
                // Saves the latest radio choice. If none was made, it saves the code loaded on
                // opening, 4 by default.
                mEditor.apply();
                // The switch is made visible before setChecked(false), and that call runs the
                // switch listener's false branch, which hides llColor again.
                llColor.setVisibility(View.GONE);
                switchColor.setVisibility(View.VISIBLE);
                switchColor.setChecked(false);
                btnColorConfirm.setVisibility(View.GONE);
            }
        });
        //色调radiogroup自带监听，需设置结果记录
        radioGroupColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Maps each button to its code: red 1, orange 2, yellow 3, theme 4, cyan 5, blue
                // 6, purple 7. Any other id, such as -1 when the group's check is cleared, falls
                // back to 4. For example, picking blue sets 6, and confirm then stores 6.
                switch (i) {
                    case R.id.rb_setting_color_plus_theme:
                        resultColor = 4;
                        break;
                    case R.id.rb_setting_color_plus_red:
                        resultColor = 1;
                        break;
                    case R.id.rb_setting_color_plus_orange:
                        resultColor = 2;
                        break;
                    case R.id.rb_setting_color_plus_yellow:
                        resultColor = 3;
                        break;
                    case R.id.rb_setting_color_plus_cyan:
                        resultColor = 5;
                        break;
                    case R.id.rb_setting_color_plus_blue:
                        resultColor = 6;
                        break;
                    case R.id.rb_setting_color_plus_purple:
                        resultColor = 7;
                        break;
                    default:
                        resultColor = 4;
                        break;
                }
            }
        });

    }

    /**
     * 读取 plugin 设置数据至静态变量
     */
    public static void loadSettingData(Context context) {
        //存取 SP数据至对应变量
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing keys fall back to true for the three flags and 4 for color, matching the field
        // initializers.
        useNetwork = sharedPreferences.getBoolean(PREFERENCE_KEY_SETTINGS_NETWORK, true);
        useWeatherShow = sharedPreferences.getBoolean(PREFERENCE_KEY_SETTINGS_WEATHER_SHOW, true);
        useWeatherBackground = sharedPreferences.getBoolean(PREFERENCE_KEY_SETTINGS_WEATHER_BACKGROUND, true);
        resultColor = sharedPreferences.getInt(PREFERENCE_KEY_SETTINGS_COLOR, 4);
        //debug_日志
        Log.d("load..--useNetwork:", "" + useNetwork);
        Log.d("load..--useWeatherShow:", "" + useWeatherShow);
        Log.d("load..--useWeatherBac.:", "" + useWeatherBackground);
    }


    /**
     * 加载打开该页面时，对 switch 状态的加载和设置
     * 自动设置各显示定位
     * 依存 useNetwork、useWeatherShow、useWeatherBackground
     */
    public void loadSettingStatus() {
        //判断并显示网络天气插件打开状态
        switchNetwork.setChecked(useNetwork);
        // No listener is attached yet when onCreate calls this method, so these calls only move
        // the switches and write nothing to preferences.
        switchWeatherShow.setChecked(useWeatherShow);
        switchWeatherBackground.setChecked(useWeatherBackground);
        //色调变换强制关闭
        switchColor.setChecked(false);
        // On every opening the color switch is shown unchecked and the confirm button is hidden,
        // whatever color code is stored.
        btnColorConfirm.setVisibility(View.GONE);
        // The network listener is not attached yet, so llWeather's visibility is set here from the
        // stored flag.
        if (useNetwork) {
            //若使用网络则显示另外两个天气插件
            llWeather.setVisibility(View.VISIBLE);
        } else {
            //若不使用网络则隐藏另外两个天气插件
            llWeather.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call from onCreate.
        removeActivity(this);
    }
}

/*
 * The app's home screen. In onCreate it first runs an expiry check against a fixed deadline, loads
 * settings and opens the SQLite database. It then scans the MetroSJZ table for a marker row; when
 * the row is missing, a disclaimer dialog is shown, and accepting it seeds the table with station
 * rows. Each onStart shows or hides the weather panel from settings and requests fresh weather,
 * and both request outcomes render whatever values are stored in the default SharedPreferences.
 * The panel is hidden again when those values are stale. Clicks on the weather panel and the four
 * entry circles open other screens, and the ActivityCollector registration made in onCreate is
 * undone in onDestroy.
 */
package com.velmelia.metro.elametro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmelia.metro.elametro.R;
import com.velmelia.metro.elametro.database.MetroDatabaseHelper;
import com.velmelia.metro.elametro.function.ActivityCollector;
import com.velmelia.metro.elametro.util.MetroUtils;
import com.velmelia.metro.elametro.view.EnterCircleView;
import com.velmelia.metro.elametro.weather.WeatherRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页，显示主入口
 */

public class MainActivity extends ActivityCollector implements View.OnClickListener{

    // 定义TextView
    private TextView tvWeatherNowTemperature;
    /**
     * These weather views are bound in onCreate and filled only by showWeatherInfo, which runs
     * from the weather request callbacks after onStart, so they are set before first use.
     */
    private TextView tvWeatherDayLow;
    private TextView tvWeatherDayHigh;
    private TextView tvWeatherDayDescribe;
    private TextView tvWeatherAirDescribe;
    private TextView tvWeatherAirMain;
    private TextView tvWeatherAirValue;
    /**
     * The weather panel's visibility is controlled in two places: onStart sets it from the
     * settings flags, and showWeatherInfo sets it from the age of the stored timestamps. The panel
     * is also a click target that opens WeatherActivity.
     */
    private RelativeLayout rlWeather;

    /**
     * Starts false for each new activity instance and is set true by loadDataBase when the marker
     * row is found; it decides whether the disclaimer and data import are offered.
     */
    private boolean isDataExist = false;

    // 数据库帮助类
    private MetroDatabaseHelper dbHelper;

    /**
     * Shows the raw stored update times, with the weather line set first and the air line appended
     * under it, so the age check in showWeatherInfo can be compared by eye.
     */
    private TextView tvTestUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before any findViewById below, or those lookups would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers this activity with the ActivityCollector base so that finishAll can close it;
        // the matching removeActivity call is in onDestroy.
        addActivity(this);
        // Runs before the database check, so an expiry toast or dialog and the disclaimer dialog
        // from loadDataBase can both appear during the same onCreate.
        versionControl();

        // 首页折叠标题栏
        hideSystemTitle();

        // 加载偏好设置
        SettingActivity.loadSettingData(this);

        // 实例化数据库
        dbHelper = new MetroDatabaseHelper(this,"ElaMetro.db",null,1);
        // Opens the database once so the file exists before loadDataBase queries it; the returned
        // handle is not kept, and loadDataBase and insertDataBase each fetch their own from
        // dbHelper.
        dbHelper.getWritableDatabase();

        // 加载数据并判断数据库中数据是否存在
        loadDataBase();


        // 天气信息控件
        rlWeather = findViewById(R.id.rl_weather);
        // Binding happens in onCreate, which runs before onStart, so the weather callbacks that
        // write into these views find them assigned.
        tvWeatherAirDescribe = findViewById(R.id.tv_weather_air_quality);
        tvWeatherAirMain = findViewById(R.id.tv_weather_air_main);
        tvWeatherAirValue = findViewById(R.id.tv_weather_air_value);
        tvWeatherDayDescribe = findViewById(R.id.tv_weather_status);
        tvWeatherDayLow = findViewById(R.id.tv_weather_low);
        tvWeatherDayHigh = findViewById(R.id.tv_weather_high);
        tvWeatherNowTemperature = findViewById(R.id.tv_weather_temperature);
        tvTestUpdate = findViewById(R.id.tv_test_update);

        // 退出按钮
        Button btnBack = findViewById(R.id.btn_titlebar_back);

        // Swaps the title-bar back button's background for the exit icon on the home screen.
        Drawable drawable = getResources().getDrawable(R.drawable.exit_white);
        btnBack.setBackground(drawable);

        // The four entry circles are told apart in onClick by their view ids, not by these local
        // references.
        EnterCircleView myEnterMap = findViewById(R.id.my_enter_map);
        EnterCircleView myEnterTime = findViewById(R.id.my_enter_time);
        EnterCircleView myEnterPrice = findViewById(R.id.my_enter_price);
        EnterCircleView myEnterInfo = findViewById(R.id.my_enter_information);

        // 添加监听事件
        rlWeather.setOnClickListener(this);
        // All five clickable views share this activity as their listener, and onClick dispatches
        // on view.getId().
        myEnterMap.setOnClickListener(this);
        myEnterTime.setOnClickListener(this);
        myEnterPrice.setOnClickListener(this);
        myEnterInfo.setOnClickListener(this);
    }

    // 请求天气
    @Override
    protected void onStart(){
        // onStart also runs when the user returns from any screen opened in onClick, so the
        // weather request repeats on each return.
        super.onStart();
        // 发送网络请求获取天气信息，完成后显示天气信息
        // 当且仅当使用网络和使用天气显示功能时才可见
        if(SettingActivity.useNetwork && SettingActivity.useWeatherShow){
            // The panel is shown before the request finishes; showWeatherInfo may hide it again
            // once it checks the stored update times.
            rlWeather.setVisibility(View.VISIBLE);
            // Both callbacks call showWeatherInfo, so a failed request still shows the last values
            // WeatherRequest left in SharedPreferences, or the fallback defaults if nothing was
            // ever stored.
            WeatherRequest.requestWeatherData(this, new WeatherRequest.OnRequestCallback() {
                @Override
                public void onRequestSucceed(Object object) {
                    // 显示天气信息
                    showWeatherInfo();
                }
                @Override
                public void onRequestFailure(int result) {
                    // 读取缓存数据，显示天气信息
                    showWeatherInfo();
                    switch (result){
                        default:
                            break;
                    }
                }
            });
        }else{
            // With network use or weather display turned off in settings, no request is made and
            // the panel takes no layout space.
            rlWeather.setVisibility(View.GONE);
        }
    }

    /**
     * 显示天气信息,若天气信息过期则隐藏天气
     * */
    private void showWeatherInfo(){
        // 获取偏好设置对象
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // 天气更新时间
        String nowWeatherStatus = prefs.getString("weather_now_status",null);
        // This timestamp and the air one read below are what the staleness check at the end of the
        // method tests; they are also printed in tvTestUpdate.
        String weatherUpdateTime = prefs.getString("preference_key_metro_weather_now_update",null);

        // 实时天气数据
        String nowTemperature = prefs.getString("weather_now_temperature","-273");
        String nowDescribe = prefs.getString("weather_now_describe",null);

        // 当日天气数据
        String dayLow = prefs.getString("weather_day_low","-1");
        // The defaults render as placeholders when nothing is stored; for example, an empty store
        // shows -1℃ for both the low and the high.
        String dayHigh = prefs.getString("weather_day_high","-1");
        String dayDescribe = prefs.getString("weather_day_describe","天气");

        // 实时天气数据
        tvWeatherNowTemperature.setText(nowTemperature);
        tvWeatherDayDescribe.setText(dayDescribe);
        // The degree sign is appended here, so the stored value is expected to be a bare number
        // string.
        tvWeatherDayLow.setText(dayLow + "℃");
        tvWeatherDayHigh.setText(dayHigh + "℃") ;

        // setText replaces the previous content and the air line is appended after it, so repeated
        // calls don't pile up lines. A missing timestamp prints as "Weather:null" through string
        // concatenation.
        tvTestUpdate.setText("Weather:" + weatherUpdateTime);

        // 空气质量数据
        String airWeatherStatus = prefs.getString("weather_air_status",null);
        // The air data has its own timestamp because it is checked against a longer window, 12
        // hours instead of 4.
        String airUpdateTime = prefs.getString("preference_key_metro_weather_air_update",null);

        String airQuality = prefs.getString("weather_air_describe","质量");

        // The default "首要污染物" matches no case in the switch below and falls to the default branch,
        // so a missing value shows PM2.5 and its stored reading.
        String airMainPollutant = prefs.getString("weather_air_main", "首要污染物");
        // Every branch of the switch, including default, assigns this, so the value shown is the
        // stored reading for whichever pollutant was chosen.
        String airBreath = null;
        // Each reading defaults to null when absent, so the value view can be given null if only
        // the pollutant name was stored.
        String airPm25 = prefs.getString("weather_air_pm25", null);
        String airPm10 = prefs.getString("weather_air_pm10", null);
        String airNo2 = prefs.getString("weather_air_no2", null);
        String airSo2 = prefs.getString("weather_air_so2", null);
        String airCo = prefs.getString("weather_air_co", null);
        String airO3 = prefs.getString("weather_air_o3", null);

        // 使用中文描述的空气质量
        tvWeatherAirDescribe.setText(airQuality);
        // 更新显示
        tvTestUpdate.append("\nAir:" + airUpdateTime);

        // 预处理
        SpannableString ssPm25 = new SpannableString("PM2.5");
        // PM2.5 and PM10 get no span; only the single trailing digit of the gas formulas is
        // shrunk.
        SpannableString ssPm10 = new SpannableString("PM10");
        SpannableString ssNo2 = new SpannableString("NO2");
        // 将下标数字缩小显示
        ssNo2.setSpan(new RelativeSizeSpan(0.6f),2,3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Span range [2,3) covers the third character, the "2" in SO2, at 0.6 times the normal
        // text size.
        SpannableString ssSo2 = new SpannableString("SO2");
        ssSo2.setSpan(new RelativeSizeSpan(0.6f),2,3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ssCo = new SpannableString("CO");
        SpannableString ssO3 = new SpannableString("O3");
        // For a two-character formula the digit sits at index 1, so the range here is [1,2) rather
        // than [2,3).
        ssO3.setSpan(new RelativeSizeSpan(0.6f),1,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ssValue = new SpannableString("主要污染物");

        // A String switch compares with equals and is case-sensitive, so "pm2.5" or any unknown
        // name takes the default branch.
        switch (airMainPollutant){
            case "PM2.5":
                ssValue = ssPm25;
                airBreath = airPm25;
                break;
            case "PM10":
                ssValue = ssPm10;
                airBreath = airPm10;
                break;
            case "NO2":
                ssValue = ssNo2;
                airBreath = airNo2;
                break;
            case "SO2":
                ssValue = ssSo2;
                airBreath = airSo2;
                break;
            case "CO":
                ssValue = ssCo;
                airBreath = airCo;
                break;
            case "O3":
                ssValue = ssO3;
                airBreath = airO3;
                break;
            // The fallback pairs the PM2.5 label with the PM2.5 reading so that the label and
            // number always match.
            default:
                ssValue = ssPm25;
                airBreath = airPm25;
                break;
        }

        // 首要污染物及其数值
        tvWeatherAirMain.setText(ssValue);
        // airBreath comes from the pollutant key chosen in the switch, not from a separate
        // main-value key.
        tvWeatherAirValue.setText(airBreath);

        // 天气4小时内且空气12小时内更新过才显示天气，否则隐藏
        if(MetroUtils.lessThanHours(weatherUpdateTime, 4) && MetroUtils.lessThanHours(airUpdateTime, 12)){
            // Both checks must pass. If the weather stamp is within 4 hours but the air stamp is
            // outside 12, the else branch runs and hides the panel.
            if(rlWeather.getVisibility() == View.GONE){
                // Visibility is changed only when it differs. A panel left INVISIBLE matches
                // neither GONE nor VISIBLE, so neither branch touches it.
                rlWeather.setVisibility(View.VISIBLE);
            }
        }else if (rlWeather.getVisibility() == View.VISIBLE){
            rlWeather.setVisibility(View.GONE);
        }

    }

    // 调试：输出当前时间与指定更新时间的间隔
    private void requestControl(){
        // 格式化日期格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // 设置当前日期
        Date curDate = new Date(System.currentTimeMillis());
        // Logs the current Date and its epoch milliseconds, so they can be compared with the
        // parsed fixed time below.
        Log.d("curDate--------->",curDate+"");
        Log.d("curDate.getTime------->",curDate.getTime()+"");

        // 获取日期
        Date updateDate = null;
        try {
            // 设置更新日期
            updateDate = simpleDateFormat.parse("2018-07-29 22:55");
            // The parsed Date is interpreted in the device's default time zone, because the
            // SimpleDateFormat above sets none.
            Log.d("updateDate--------->",updateDate+"");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 定义间隔
        long diffTime = curDate.getTime() - updateDate.getTime();
        // diffTime is now minus the fixed time, in milliseconds, so it is positive once that
        // moment has passed; 60000 corresponds to one minute.
        Log.d("updateDate.getTime---->",updateDate.getTime()+ "");
        Log.d("diffTime--------->",diffTime + "");

    }

    // 开发者版本控制(到期后提示并退出)
    private void versionControl(){
        // 格式化日期格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 设置当前日期
        Date curDate = new Date(System.currentTimeMillis());

        // 获取结束日期
        Date updateDate = null;
        // The parse is wrapped because SimpleDateFormat.parse declares the checked ParseException.
        try {
            // 设置截止日期
            updateDate = simpleDateFormat.parse("2019-06-31 23:59:59");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 距截止日期不足7天时提示，不足3天时弹窗，过期后退出
        long diffTime = updateDate.getTime() - curDate.getTime();
        // The thresholds are milliseconds: 604800000 = 7×24×3600×1000 (7 days) and 259200000 is 3
        // days. With 5 days left, diffTime is 432000000, which lands in this band and shows a
        // toast. With more than 7 days left, no branch runs.
        if(diffTime < 604800000L && diffTime >= 259200000L){
            // The date in this message is a separate literal from the one parsed above, so the two
            // must be edited together to stay consistent.
            String textToast = "本软件将于" + "2019-06-31" + "到期，请及时到应用商店获取最新版本！";
                Toast.makeText(this, textToast, Toast.LENGTH_LONG).show();

        }else if(diffTime < 259200000L && diffTime >= 0){
            // Between 0 and just under 3 days left, a dialog replaces the toast. Because it is not
            // cancelable, back presses and outside taps don't close it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("重要版本通知");
            builder.setMessage(R.string.tv_info_developer_version);
            builder.setCancelable(false);
            builder.setPositiveButton("我已知晓", new DialogInterface.OnClickListener() {
                // No code is needed here, since a positive AlertDialog button dismisses the dialog
                // on its own after the listener returns.
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // 关闭对话框
                }
            });
            builder.show();
        }else if(diffTime < 0){
            // Once the deadline has passed, the exit dialog and the background timer below both
            // lead to finishAll, whichever happens first.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("本应用版本已过期！");
            builder.setMessage(R.string.tv_info_developer_version_endtime);
            builder.setCancelable(false);
            // This button lets the user close every registered activity at once instead of waiting
            // out the timer.
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // 退出程序
                    ActivityCollector.finishAll();
                }
            });
            builder.show();
            // The timer thread sleeps 10000 ms, which is 10 seconds. Because finishAll sits in
            // finally, it runs even if the sleep is interrupted.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // This call runs on the background thread, not on the main thread where
                        // the dialog's button listener runs.
                        ActivityCollector.finishAll();
                    }
                }
            }).start();
        }
    }

    // 开发者声明(同意后导入数据，不同意则退出)
    private void copyrightControl(){
        // 新建声明对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message body comes from a string resource, while the title and button labels are
        // literals in code.
        builder.setTitle("免责声明与使用条款");
        builder.setMessage(R.string.tv_info_developer_copyright);
        // 设置不可取消
        builder.setCancelable(false);
        // 同意后导入数据
        builder.setPositiveButton("我同意", new DialogInterface.OnClickListener() {
            // Data is imported only from this button, so a user who closes the app without
            // choosing leaves the table unseeded, and the dialog returns on the next launch.
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 导入数据库数据
                insertDataBase();
            }
        });
        // 不同意则退出
        builder.setNegativeButton("我不同意，立即退出",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface,int i) {
                // Declining closes every registered activity, not just this one.
                ActivityCollector.finishAll();
            }
        });
        // 对话框显示
        builder.show();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The ids belong to views registered in onCreate. Any other id reaching this listener
        // falls to default and does nothing.
        switch (view.getId()) {
            case R.id.my_enter_map:
                intent = new Intent(MainActivity.this, MapActivity.class);
                startActivity(intent);
                break;
            case R.id.my_enter_time:
                intent = new Intent(MainActivity.this, TimeActivity.class);
                startActivity(intent);
                break;
            case R.id.my_enter_price:
                intent = new Intent(MainActivity.this, PriceActivity.class);
                startActivity(intent);
                break;
            case R.id.my_enter_information:
                intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            // The weather panel is clickable only when visible, so WeatherActivity opens from here
            // only while the panel is showing.
            case R.id.rl_weather:
                intent = new Intent(MainActivity.this, WeatherActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 加载数据库
    private void loadDataBase(){
        // 获取SQLiteDatabase对象，用于对数据库进行操作
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Reads every row and column of MetroSJZ; only the station column is used, and it serves
        // to find the marker row.
        Cursor cursor = db.query("MetroSJZ",null,null,null,null,null,null);
        // 游标cursor移动，遍历数据库，查找标记行
        while (cursor.moveToNext()){
            String station = cursor.getString(cursor.getColumnIndex("station"));
            // The marker row's station text is the first value insertDataBase writes. The loop
            // keeps scanning after a match, so the whole table is read every time.
            if(station.equals("点击")){
                isDataExist = true;
            }
        }
        // The cursor is closed after the full scan, before any dialog or toast is shown.
        cursor.close();

        // The two checks are complementary, so exactly one of the welcome toast or the disclaimer
        // happens.
        if(isDataExist){
            Toast.makeText(this, "欢迎使用石家庄地铁！", Toast.LENGTH_SHORT).show();
        }
        if(!isDataExist){
            // 如果数据库数据不存在，显示声明并在同意后插入数据
            copyrightControl();
        }
    }

    // 导入数据库数据
    private void insertDataBase(){
        // The toast is shown before the inserts run, and the marker row written first is what
        // later launches detect to skip this import.
        Toast.makeText(this, "原数据库无数据，已成功加载数据！", Toast.LENGTH_SHORT).show();
        // 获取SQLiteDatabase对象，用于对数据库进行操作
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // 插入标记行，用于判断数据是否已加载
        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"点击", "显示线网图", "Full", "Full", "Full", "工作日", "上行方向",
                        "工作日", "下行方向", "节假日", "上行方向", "节假日", "下行方向"});


        // 插入全站数据，带有里程和秒数
        // 1号线
        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"西王", "0101", "01", "0", "0", "06:30", "22:00", "--:--", "--:--",
                        "06:30", "22:00", "--:--", "--:--"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"时光街", "0102", "01", "1200", "136", "06:32", "22:02", "06:49", "22:39",
                        "06:32", "22:02", "06:49", "22:39"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"长城桥", "0103", "01", "2400", "269", "06:34", "22:04", "06:47", "22:37",
                        "06:34", "22:04", "06:47", "22:37"});

        // Consecutive rows give segment sizes by subtraction: 3800−2400 = 1400 m and 407−269 = 138
        // s between this stop and the previous one.
        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"和平医院", "0104", "01", "3800", "407", "06:36", "22:06", "06:44", "22:34",
                        "06:36", "22:06", "06:44", "22:34"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"烈士陵园", "0105", "01", "5000", "535", "06:38", "22:08", "06:42", "22:32",
                        "06:38", "22:08", "06:42", "22:32"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"新百广场", "0106", "01", "6001", "675", "06:31", "22:11", "06:40", "22:30",
                        "06:31", "22:11", "06:40", "22:30"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"解放广场", "0107", "01", "6800", "797", "06:32", "22:12", "06:38", "22:28",
                        "06:32", "22:12", "06:38", "22:28"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"平安大街", "0108", "01", "8100", "935", "06:35", "22:15", "06:36", "22:26",
                        "06:35", "22:15", "06:36", "22:26"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"北国商城", "0109", "01", "9000", "1064", "06:37", "22:17", "06:34", "22:24",
                        "06:37", "22:17", "06:34", "22:24"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"博物院", "0110", "01", "9900", "1185", "06:39", "22:19", "06:32", "22:22",
                        "06:39", "22:19", "06:32", "22:22"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"体育场", "0111", "01", "10902", "1306", "06:41", "22:21", "06:30", "22:20",
                        "06:41", "22:21", "06:30", "22:20"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"北宋", "0112", "01", "12002", "1434", "06:43", "22:23", "06:38", "22:18",
                        "06:43", "22:23", "06:38", "22:18"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"谈固", "0113", "01", "13400", "1575", "06:45", "22:25", "06:35", "22:15",
                        "06:45", "22:25", "06:35", "22:15"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"朝晖桥", "0114", "01", "14700", "1710", "06:48", "22:28", "06:33", "22:13",
                        "06:48", "22:28", "06:33", "22:13"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"白佛", "0115", "01", "15500", "1825", "06:49", "22:29", "06:31", "22:11",
                        "06:49", "22:29", "06:31", "22:11"});

        // This segment is longer than most: 17999−15500 = 2499 m and 2029−1825 = 204 s.
        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"留村", "0116", "01", "17999", "2029", "06:53", "22:33", "06:38", "22:08",
                        "06:53", "22:33", "06:38", "22:08"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"火炬广场", "0117", "01", "19399", "2166", "06:55", "22:35", "06:36", "22:06",
                        "06:55", "22:35", "06:36", "22:06"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"石家庄东", "0118", "01", "21100", "2323", "06:58", "22:38", "06:33", "22:03",
                        "06:58", "22:38", "06:33", "22:03"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"南村", "0119", "01", "21999", "2453", "07:00", "22:40", "06:31", "22:01",
                        "07:00", "22:40", "06:31", "22:01"});

        // The last line-1 row puts "--:--" in its A columns, mirroring the first row, which has
        // them in its B columns; its B service starts at 06:30.
        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"洨河大道", "0120", "01", "23009", "2576", "--:--", "--:--", "06:30", "22:00",
                        "--:--", "--:--", "06:30", "22:00"});


        // 3号线
        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"市二中", "0305", "03", "5400", "0", "06:30:00", "21:30:00", "--:--:--", "--:--:--",
                        "06:30:00", "21:30:00", "--:--:--", "--:--:--"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"新百广场", "0306", "03", "6500", "149", "06:32:29", "21:32:29", "06:38:31", "21:38:31",
                        "06:32:29", "21:32:29", "06:38:31", "21:38:31"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"东里", "0307", "03", "7200", "251", "06:34:11", "21:34:11", "06:36:38", "21:36:38",
                        "06:34:11", "21:34:11", "06:36:38", "21:36:38"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"槐安桥", "0308", "03", "8200", "374", "06:36:14", "21:36:14", "06:34:20", "21:34:20",
                        "06:36:14", "21:36:14", "06:34:20", "21:34:20"});

        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"西三教", "0309", "03", "9400", "502", "06:38:22", "21:38:22", "06:32:11", "21:32:11",
                        "06:38:22", "21:38:22", "06:32:11", "21:32:11"});

        // The final line-3 row carries the placeholders in its A columns, and its B service starts
        // at 06:30:00.
        db.execSQL("insert into MetroSJZ (station, number, line, meter, second, " +
                        "timefirstA,timelastA, timefirstB,timelastB, " +
                        "timefirstweekendA, timelastweekendA, timefirstweekendB, timelastweekendB) " +
                        "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new String[] {"石家庄站", "0310", "03", "10600", "633", "--:--:--", "--:--:--", "06:30:00", "21:30:00",
                        "--:--:--", "--:--:--", "06:30:00", "21:30:00"});





    }

    @Override
    protected void onDestroy(){
        // Calling super first and then removeActivity drops this instance from the collector, so a
        // later finishAll does not act on an already destroyed activity.
        super.onDestroy();

        removeActivity(this);


    }

}

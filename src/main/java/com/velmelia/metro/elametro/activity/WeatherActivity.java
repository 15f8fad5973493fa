/*
 * Shows the current weather, a daily forecast, lifestyle suggestions and an air-quality reading,
 * all parsed from JSON kept in shared preferences, over a background image. onCreate binds the
 * views and then runs initView (background), initEvent (pull-to-refresh) and initData (parse and
 * display), in that order. A successful refresh posts a delayed message to handler, which reruns
 * initData so the views are rebuilt from the preferences. When either parsed object is still
 * missing, initData schedules itself again from a worker thread and uses the count field to limit
 * how many retries happen. When the background setting is on, updateBackground asks for a new
 * image only if the saved timestamp is more than an hour old.
 */
package com.velmelia.metro.elametro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velmelia.metro.elametro.R;
import com.velmelia.metro.elametro.weather.WeatherAir;
import com.velmelia.metro.elametro.weather.WeatherBasic;
import com.velmelia.metro.elametro.weather.WeatherRequest;
import com.google.gson.Gson;

public class WeatherActivity extends AppCompatActivity {
    //============静态常量============//
    //Message常量
    private static final int MESSAGE_SWIPE_SUCCEED = 101;
    //============控件===========//
    //SwipeRefresh
    private SwipeRefreshLayout swipeRefresh;
    //ScrollView
    private ScrollView scrollViewWeather;

    //============View===========//
    //背景
    private ImageView ivBackground;
    //实况天气
    private TextView tvUpdateTime, tvNowTemperature, tvNowWindDirection, tvNowWindLevel, tvNowDescribe, tvNowDegreeFeel, tvNowHumidity;
    //预测天气
    private LinearLayout llForecast;
    private TextView tvForecastDate, tvDayHigh, tvDayLow, tvDayDescribe;
    //空气质量
    private TextView tvAirStatus, tvAirMain, tvAirValue, tvAirDescribe, tvAirUpdate, tvAirAQI, tvAirPM25, tvAirBrief;
    //建议
    private TextView tvSuggestionBriefComfort, tvSuggestionBriefSport, tvSuggestionBriefCar;
    private TextView tvSuggestionComfort, tvSuggestionSport, tvSuggestionCar;
    //============数据============//
    private WeatherBasic mWeatherBasic = null;
    /**
     * Both objects stay null until initData parses a non-empty preference value. After that they
     * keep the last parsed value, even if the stored JSON is later removed.
     */
    private WeatherAir mWeatherAir = null;
    //用于判断重复次数
    private int count = 0;
    //============其他===============//
    //设置
    private SharedPreferences sharedPreferences;
    //下拉刷新后回调Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler was built with no Looper argument, so it runs on the thread that created
            // the activity, which is the UI thread. That makes it safe to touch views here.
            if (msg.what == MESSAGE_SWIPE_SUCCEED) {
                // The views are rebuilt before the spinner stops, so the indicator stays visible
                // until the new data is shown.
                initData();
                swipeRefresh.setRefreshing(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById call below looks it up.
        setContentView(R.layout.activity_weather);
        //控制状态栏颜色及透明
        if (Build.VERSION.SDK_INT >= 21) {
            // These flags let the layout draw under the status bar, and the transparent bar colour
            // lets the background image show through it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        //----------查找控件-----------//
        //SwipeRefreshLayout
        swipeRefresh = findViewById(R.id.swipe_refresh_layout_weather);
        //ScrollView
        scrollViewWeather = findViewById(R.id.scrollview_weather);
        //背景
        ivBackground = findViewById(R.id.iv_weather_background);
        //实况天气
        tvUpdateTime = findViewById(R.id.tv_weather_title_update_time);
        tvNowTemperature = findViewById(R.id.tv_weather_now_degree);
        tvNowWindDirection = findViewById(R.id.tv_weather_now_wind_direction);
        tvNowWindLevel = findViewById(R.id.tv_weather_now_wind_level);
        tvNowDescribe = findViewById(R.id.tv_weather_now_weather_info);
        tvNowDegreeFeel = findViewById(R.id.tv_weather_now_degree_feel);
        tvNowHumidity = findViewById(R.id.tv_weather_now_humidity);
        tvAirBrief = findViewById(R.id.tv_weather_now_aqi_brief);
        //预测天气
        llForecast = findViewById(R.id.ll_weather_forecast);
        tvForecastDate = findViewById(R.id.tv_weather_forecast_item_date);
        tvDayLow = findViewById(R.id.tv_weather_forecast_item_min);
        tvDayHigh = findViewById(R.id.tv_weather_forecast_item_max);
        tvDayDescribe = findViewById(R.id.tv_weather_forecast_item_info);
        //空气质量
        tvAirAQI = findViewById(R.id.tv_weather_aqi_aqi);
        tvAirPM25 = findViewById(R.id.tv_weather_aqi_pm25);
        //建议
        tvSuggestionBriefComfort = findViewById(R.id.tv_weather_suggestion_brief_comfort);
        tvSuggestionBriefSport = findViewById(R.id.tv_weather_suggestion_brief_sport);
        tvSuggestionBriefCar = findViewById(R.id.tv_weather_suggestion_brief_car);
        tvSuggestionComfort = findViewById(R.id.tv_weather_suggestion_comfort);
        tvSuggestionSport = findViewById(R.id.tv_weather_suggestion_sport);
        tvSuggestionCar = findViewById(R.id.tv_weather_suggestion_car);
        //----------设置-----------//
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        //------------其他-------------//
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        //----------View,Dialog,Data-----------//
        initView();
        initEvent();
        // initData comes last because it reads sharedPreferences, which is assigned above, and
        // writes into the views found above. Calling it earlier would dereference null fields.
        initData();
    }

    /**
     * Picks the background source from a static flag on SettingActivity. A cached image URL is
     * loaded at once; if none is stored, one is fetched first.
     */
    private void initView() {
        //是否使用Microsoft每日推荐图片为背景
        if (SettingActivity.useWeatherBackground) {
            // A null result means the key was never stored, so the URL has to be requested before
            // anything can be loaded.
            String picURL = sharedPreferences.getString("preference_key_metro_microsoft_pic_daily", null);
            if (picURL == null)
                requestBackgroundAndLoad();
            else
                loadPicWithGlide(this, picURL, ivBackground);
        } else {
            // With the setting off, the bundled drawable is shown and no network request is made.
            Glide.with(this).load(R.drawable.weather_bg_1920x1080).into(ivBackground);
        }
    }

    private void initEvent() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The callback only shows a result and stops the spinner. The data itself is
                // re-read from preferences later, by initData.
                WeatherRequest.requestWeatherData(WeatherActivity.this, new WeatherRequest.OnRequestCallback() {
                    @Override
                    public void onRequestSucceed(Object object) {
                        Message message = new Message();
                        message.what = MESSAGE_SWIPE_SUCCEED;
                        // The views are re-read one second later, through handler. The toast
                        // appears at once, before the views change.
                        handler.sendMessageDelayed(message, 1000);
                        Toast.makeText(WeatherActivity.this, "数据刷新成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRequestFailure(int errorCode) {
                        // Each listed error code maps to its own toast. The two status codes share
                        // one message, the two network codes share another, and any unlisted code
                        // falls to the generic failure text.
                        switch (errorCode) {
                            case WeatherRequest.RESULT_NOT_UPDATED:
                                Toast.makeText(WeatherActivity.this, "已是最新数据", Toast.LENGTH_SHORT).show();
                                break;
                            case WeatherRequest.RESULT_TOO_FAST:
                                Toast.makeText(WeatherActivity.this, "您刷新的太快了", Toast.LENGTH_SHORT).show();
                                break;
                            case WeatherRequest.RESULT_WEATHER_STATUS:
                            case WeatherRequest.RESULT_AIR_STATUS:
                                Toast.makeText(WeatherActivity.this, "服务器信息状态错误", Toast.LENGTH_SHORT).show();
                                break;
                            case WeatherRequest.RESULT_WEATHER_NETWORK:
                            case WeatherRequest.RESULT_AIR_NETWORK:
                                Toast.makeText(WeatherActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(WeatherActivity.this, "数据刷新失败", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        // The spinner is stopped on every failure path. On success it is stopped
                        // later, in handler.
                        swipeRefresh.setRefreshing(false);
                    }
                });
            }
        });
    }

    /**
     * Runs on the UI thread, both from onCreate and from the retry path. It either displays both
     * objects or schedules one more attempt.
     */
    private void initData() {
        //是否需要更新Microsoft背景图片
        updateBackground();
        // Both values are full JSON documents. An absent or empty string leaves the previous object
        // in place.
        String weatherBasicJson = sharedPreferences.getString("preference_key_metro_weather_basic", null);
        String weatherAirJson = sharedPreferences.getString("preference_key_metro_weather_air", null);
        if (!TextUtils.isEmpty(weatherBasicJson))
            mWeatherBasic = new Gson().fromJson(weatherBasicJson, WeatherBasic.class);
        if (!TextUtils.isEmpty(weatherAirJson))
            mWeatherAir = new Gson().fromJson(weatherAirJson, WeatherAir.class);
        // Display needs both objects. If either is missing after parsing, the method takes the
        // retry path instead of showing partial data.
        if (mWeatherBasic == null || mWeatherAir == null) {
            // With count at 2, no further thread is started, and the screen keeps whatever it
            // already showed.
            if (count > 1) {
                Log.d("=============", "执行return: count = " + count + "ThreadName" + Thread.currentThread().getName());
                return;
            }
            // The wait happens on a worker thread so the UI thread is not blocked for the
            // one-second pause.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interruption is only printed. The count still rises and the retry
                        // still runs, just without the full delay.
                        e.printStackTrace();
                    }
                    count++;
                    //界面更新须在主线程执行
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The rerun is posted back to the UI thread, because initData reads
                            // and writes views.
                            initData();
                        }
                    });
                    Log.d("=============", "执行count++: count = " + count + "ThreadName" + Thread.currentThread().getName());
                }
            });
            thread.start();
        } else {
            // Reached only when both objects are non-null, which showWeatherData depends on.
            showWeatherData();
            // Resetting here lets a later call with missing data use both retries again.
            count = 0;
            Log.d("=============", "执行count = 0: count = " + count);
        }
    }

    /**
     * Expects both objects to be non-null and each HeWeather6 list to have an element at index 0.
     * Every value is read from that first element.
     */
    private void showWeatherData() {
        scrollViewWeather.setVisibility(View.VISIBLE);
        // Keeps the part after the first space, so a "date time" value shows only its time. A
        // value without a space throws ArrayIndexOutOfBoundsException.
        tvUpdateTime.setText("|  " + mWeatherBasic.getHeWeather6().get(0).getUpdate().getLoc().split(" ")[1] + "更新");
        tvNowTemperature.setText(mWeatherBasic.getHeWeather6().get(0).getNow().getTmp());
        tvNowWindDirection.setText(mWeatherBasic.getHeWeather6().get(0).getNow().getWind_dir());
        tvNowWindLevel.setText(mWeatherBasic.getHeWeather6().get(0).getNow().getWind_sc() + "级");
        tvNowDescribe.setText(mWeatherBasic.getHeWeather6().get(0).getNow().getCond_txt());
        tvNowDegreeFeel.setText("体感温度 " + mWeatherBasic.getHeWeather6().get(0).getNow().getFl() + "℃");
        tvNowHumidity.setText("相对湿度 " + mWeatherBasic.getHeWeather6().get(0).getNow().getHum() + "%");
        //预测天气
        llForecast.removeAllViews();
        for (WeatherBasic.HeWeather6Bean.DailyForecastBean forecastBean : mWeatherBasic.getHeWeather6().get(0).getDaily_forecast()) {
            // attachToRoot is false so that addView below adds each row exactly once, using the
            // container's layout params.
            View view = LayoutInflater.from(this).inflate(R.layout.activity_weather_forecast_item, llForecast, false);
            TextView tvDate = view.findViewById(R.id.tv_weather_forecast_item_date);
            TextView tvLow = view.findViewById(R.id.tv_weather_forecast_item_min);
            TextView tvHigh = view.findViewById(R.id.tv_weather_forecast_item_max);
            TextView tvDescribe = view.findViewById(R.id.tv_weather_forecast_item_info);
            tvDate.setText(forecastBean.getDate());
            tvDescribe.setText(forecastBean.getCond_txt_d());
            tvLow.setText("/ " + forecastBean.getTmp_min() + "℃");
            tvHigh.setText(forecastBean.getTmp_max() + "℃");
            llForecast.addView(view);
        }
        //舒适度建议
        tvSuggestionBriefComfort.setText(mWeatherBasic.getHeWeather6().get(0).getLifestyle().get(0).getBrf());
        // Suggestions are read by fixed position: 0 for comfort, 3 for sport and 6 for car. The
        // lifestyle list therefore needs at least seven entries.
        tvSuggestionComfort.setText(mWeatherBasic.getHeWeather6().get(0).getLifestyle().get(0).getTxt());
        //运动建议
        tvSuggestionBriefSport.setText(mWeatherBasic.getHeWeather6().get(0).getLifestyle().get(3).getBrf());
        tvSuggestionSport.setText(mWeatherBasic.getHeWeather6().get(0).getLifestyle().get(3).getTxt());
        //汽车建议
        tvSuggestionBriefCar.setText(mWeatherBasic.getHeWeather6().get(0).getLifestyle().get(6).getBrf());
        tvSuggestionCar.setText(mWeatherBasic.getHeWeather6().get(0).getLifestyle().get(6).getTxt());

        //空气质量指数
        if (tvAirBrief.getVisibility() == View.GONE)
            tvAirBrief.setVisibility(View.VISIBLE);
        // If air_now_city is null, the AQI views keep their earlier text, yet the badge above has
        // already been made visible.
        if (mWeatherAir.getHeWeather6().get(0).getAir_now_city() != null) {
            tvAirAQI.setText(mWeatherAir.getHeWeather6().get(0).getAir_now_city().getAqi());
            tvAirPM25.setText(mWeatherAir.getHeWeather6().get(0).getAir_now_city().getPm25());
            tvAirBrief.setText(mWeatherAir.getHeWeather6().get(0).getAir_now_city().getQlty());
            // The raw string is passed on; parsing and the fallback for non-numeric text happen in
            // setAutoColorByAQI.
            setAutoColorByAQI(mWeatherAir.getHeWeather6().get(0).getAir_now_city().getAqi());
        }
    }

    /*根据AQI数值  自动配置控件的颜色*/
    private void setAutoColorByAQI(String pAQI) {
        // -1 marks an unparsable value. It matches none of the ranges below, so it falls to the
        // final else branch and gets the default colours. The hidden badge becomes visible again
        // on the next showWeatherData call.
        int aqi = -1;
        try {
            aqi = Integer.parseInt(pAQI);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            tvAirBrief.setVisibility(View.GONE);
            tvAirAQI.setTextColor(getResources().getColor(R.color.text_white));
        }
        // The badge background is cast to GradientDrawable so its fill colour can be changed.
        GradientDrawable drawable = (GradientDrawable) tvAirBrief.getBackground();
        // The ranges cover whole numbers with no gaps: 0–50, 51–100, 101–150, 151–200, 201–300 and
        // 301 or more. For example, 150 takes the third branch and 151 the fourth, while a
        // negative value reaches the else branch.
        if (aqi >= 0 && aqi <= 50) {
            //优
            drawable.setColor(getResources().getColor(R.color.aqi_bg_1));
            tvAirAQI.setTextColor(getResources().getColor(R.color.aqi_text_1));
        } else if (aqi >= 51 && aqi <= 100) {
            //良
            drawable.setColor(getResources().getColor(R.color.aqi_bg_2));
            tvAirAQI.setTextColor(getResources().getColor(R.color.aqi_text_2));
        } else if (aqi >= 101 && aqi <= 150) {
            //轻度
            drawable.setColor(getResources().getColor(R.color.aqi_bg_3));
            tvAirAQI.setTextColor(getResources().getColor(R.color.aqi_text_3));
        } else if (aqi >= 151 && aqi <= 200) {
            //中度
            drawable.setColor(getResources().getColor(R.color.aqi_bg_4));
            tvAirAQI.setTextColor(getResources().getColor(R.color.aqi_text_4));
        } else if (aqi >= 201 && aqi <= 300) {
            //重度
            drawable.setColor(getResources().getColor(R.color.aqi_bg_5));
            tvAirAQI.setTextColor(getResources().getColor(R.color.aqi_text_5));
        } else if (aqi >= 301) {
            //严重
            drawable.setColor(getResources().getColor(R.color.aqi_bg_6));
            tvAirAQI.setTextColor(getResources().getColor(R.color.aqi_text_6));
        } else {
            drawable.setColor(getResources().getColor(R.color.aqi_bg));
            tvAirAQI.setTextColor(getResources().getColor(R.color.text_white));
        }
    }

    /**
     * 是否需要更新天气背景图片
     */
    private void updateBackground() {
        //用户设置是否使用天气背景图片
        if (!SettingActivity.useWeatherBackground)
            return;
        //计算时间间隔
        long timeNow = System.currentTimeMillis();
        // A default of 0 means no time has been saved, so the difference far exceeds the limit and
        // a request follows. The limit is 60 × 60 × 1000 = 3,600,000 ms.
        long timeSaved = sharedPreferences.getLong("preference_key_metro_time_background", 0);
        //如果在一个小时内，必然背景图片是最新的
        if (timeNow - timeSaved <= 60 * 60 * 1000)
            return;
        //否则，重新请求并加载背景图片
        requestBackgroundAndLoad();
    }

    /**
     * 请求图片网址并加载
     */
    private void requestBackgroundAndLoad() {
        //微软每日图片数据请求连接
        WeatherRequest.requestBackground(this, new WeatherRequest.OnRequestCallback() {
            @Override
            public void onRequestSucceed(Object data) {
                // Glide starts no load for a screen that was left before the answer came.
                if (Build.VERSION.SDK_INT >= 17 && isDestroyed())
                    return;
                // The URL is read back from preferences, not taken from the callback's data
                // argument.
                String picURL = sharedPreferences.getString("preference_key_metro_microsoft_pic_daily", null);
                //使用Glide加载图片
                loadPicWithGlide(WeatherActivity.this, picURL, ivBackground);
            }

            @Override
            public void onRequestFailure(int errorCode) {
                // The same destroyed-activity check applies before the bundled fallback image is
                // loaded.
                if (Build.VERSION.SDK_INT >= 17 && isDestroyed())
                    return;
                Glide.with(WeatherActivity.this).load(R.drawable.weather_bg_1920x1080).into(ivBackground);
            }
        });
    }

    /**
     * 使用Glide加载图片
     *
     * @param context       上下文
     * @param pictureUrl    图片网址
     * @param viewContainer 指定显示图片的控件
     */
    private void loadPicWithGlide(Context context, String pictureUrl, ImageView viewContainer) {
        // The bundled image is shown while the request is loading and also if it fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.weather_bg_1920x1080)
                .error(R.drawable.weather_bg_1920x1080);
        // Glide.with ties the load to the lifecycle of the given context, which here is the
        // activity.
        Glide.with(context)
                .load(pictureUrl)
                .apply(options)
                .into(viewContainer);
    }
}

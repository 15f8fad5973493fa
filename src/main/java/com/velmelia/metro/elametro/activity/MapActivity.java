package com.velmelia.metro.elametro.activity;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmelia.metro.elametro.R;
import com.velmelia.metro.elametro.database.MetroDatabaseHelper;
import com.velmelia.metro.elametro.dummy.DummyContent;
import com.velmelia.metro.elametro.fragment.ItemFragment;
import com.velmelia.metro.elametro.fragment.MapFragment;
import com.velmelia.metro.elametro.fragment.RouteFragment;
import com.velmelia.metro.elametro.function.ActivityCollector;

/**
 * Registers itself with ActivityCollector on create and removes itself on destroy; it is also the
 * listener for both the station list fragment and the route fragment.
 */
public class MapActivity extends ActivityCollector implements ItemFragment.OnListFragmentInteractionListener, RouteFragment.OnFragmentInteractionListener {
    MetroDatabaseHelper dbHelper;
    SQLiteDatabase db;

    private TextView tvResultFrom;
    private TextView tvResultTo;
    private TextView tvResultPrice;
    private TextView tvResultStaNum;
    private TextView tvResultStaTrans;
    private TextView tvResultTime;
    private TextView tvResultRoute;
    private TextView tvResultClear;
    private LinearLayout llResult;

    private EditText etStationFrom;
    private EditText etStationTo;
    private Button btnExchange;
    private Button btnSearch;
    private Button btnClearFrom;
    private Button btnClearTo;

    /**
     * Chooses which input a list pick goes to: true for the start box, false for the end box. The
     * focus listeners and clear buttons set it, and onListFragmentInteraction reads it.
     */
    private Boolean isFocusFrom = true;

    // 方向
    private String direction= "洨河大道";
    /**
     * direction holds the heading for the first (or only) leg and direction2 the heading after the
     * transfer; resultBestRoute sets them while building the route text.
     */
    private String direction2 = "洨河大道";

    // 站名数据
    private String textStationName;     // 列表中选中的站名
    /**
     * Both are read from the input boxes on each search; if either is empty the search stops with
     * a toast.
     */
    private String textStationFrom;     // 起点站名
    private String textStationTo;       // 终点站名

    // 情况
    private static final int SITUATION_INCLUDE_TRANSFER = 601;  // 关于起终点的 换乘情况
    private static final int SITUATION_NEED_TRANSFER = 602;
    private static final int SITUATION_NEEDLESS_TRANSFER = 603;
    /**
     * Holds one of the SITUATION_ codes after a search and stays -1 until the first search.
     */
    private int situationTransfer = -1;
    private boolean needTransfer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        hideSystemTitle();
        TextView tvTitle = findViewById(R.id.tv_titlebar_title);
        tvTitle.setText("线网图");

        // 资源初始化
        dbHelper = new MetroDatabaseHelper(this, "ElaMetro.db", null, 1);
        llResult = findViewById(R.id.ll_map_result);
        tvResultFrom = findViewById(R.id.tv_map_result_station_from);
        tvResultTo = findViewById(R.id.tv_map_result_station_to);
        tvResultPrice = findViewById(R.id.tv_map_result_line_price);
        tvResultStaNum = findViewById(R.id.tv_map_result_line_num);
        tvResultStaTrans = findViewById(R.id.tv_map_result_line_tran);
        tvResultTime = findViewById(R.id.tv_map_result_line_time);
        tvResultRoute = findViewById(R.id.tv_map_result_route);
        // 结果关闭
        tvResultClear = findViewById(R.id.tv_map_result_clear);
        tvResultClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llResult.setVisibility(View.GONE);
            }
        });
        // 输入框
        etStationFrom = findViewById(R.id.et_map_from);
        etStationTo = findViewById(R.id.et_map_to);
        // Focus decides what sits in the fragment container: gaining focus shows the station list
        // and hides any old result, and losing focus brings the map back.
        etStationFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    isFocusFrom = true;
                    replaceFragment(new ItemFragment());
                    llResult.setVisibility(View.GONE);
                } else {
                    replaceFragment(new MapFragment());
                }
            }
        });
        etStationTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    isFocusFrom = false;
                    replaceFragment(new ItemFragment());
                    llResult.setVisibility(View.GONE);
                } else {
                    replaceFragment(new MapFragment());
                }
            }
        });
        // 交换按钮
        btnExchange = findViewById(R.id.btn_map_exchange);
        btnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps only the text; isFocusFrom and the clear buttons stay as they were.
                String temp = etStationFrom.getText().toString();
                etStationFrom.setText(etStationTo.getText().toString());
                etStationTo.setText(temp);
            }
        });
        // 查询按钮
        btnSearch = findViewById(R.id.btn_map_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textStationFrom = etStationFrom.getText().toString();
                textStationTo = etStationTo.getText().toString();
                // Empty strings are filtered here, so resultBestRoute only ever receives two
                // non-empty names.
                if (!textStationFrom.equals("") && !textStationTo.equals("")) {
                    // The result panel is shown only on a true return, which this method gives
                    // whenever both names match a station.
                    if (resultBestRoute(textStationFrom, textStationTo)) {
                        llResult.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(MapActivity.this, "请选择完整的 起点 或 终点！", Toast.LENGTH_LONG).show();
                }
            }
        });
        // 按钮 “X”
        btnClearFrom = findViewById(R.id.btn_map_clear_from);
        btnClearFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing a box also aims the next list pick at this box and opens the list
                // directly, without waiting for a focus change.
                etStationFrom.setText("");
                isFocusFrom = true;
                replaceFragment(new ItemFragment());
                btnClearFrom.setVisibility(View.GONE);
                llResult.setVisibility(View.GONE);
            }
        });
        btnClearTo = findViewById(R.id.btn_map_clear_to);
        btnClearTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etStationTo.setText("");
                isFocusFrom = false;
                replaceFragment(new ItemFragment());
                btnClearTo.setVisibility(View.GONE);
                llResult.setVisibility(View.GONE);
            }
        });
        // The map is the starting content; setResultColor has to run after the result views are
        // looked up above.
        replaceFragment(new MapFragment());
        setResultColor();
    }

    private void setResultColor() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MapActivity.this);
        // A missing setting falls back to 4, the theme color; because tvColor starts as the theme
        // color, any value outside 1..7 also keeps it.
        int color = preferences.getInt(SettingActivity.PREFERENCE_KEY_SETTINGS_COLOR, 4);
        int tvColor = R.color.resultTheme;
        switch (color) {
            case 1:
                tvColor = R.color.resultRed;
                break;
            case 2:
                tvColor = R.color.resultOrange;
                break;
            case 3:
                tvColor = R.color.resultYellow;
                break;
            case 4:
                tvColor = R.color.resultTheme;
                break;
            case 5:
                tvColor = R.color.resultCyan;
                break;
            case 6:
                tvColor = R.color.resultBlue;
                break;
            case 7:
                tvColor = R.color.resultPurple;
                break;
        }
        tvResultFrom.setTextColor(getResources().getColor(tvColor));
        tvResultTo.setTextColor(getResources().getColor(tvColor));
        tvResultPrice.setTextColor(getResources().getColor(tvColor));
        tvResultStaNum.setTextColor(getResources().getColor(tvColor));
        tvResultStaTrans.setTextColor(getResources().getColor(tvColor));
        tvResultTime.setTextColor(getResources().getColor(tvColor));
        tvResultRoute.setTextColor(getResources().getColor(tvColor));
    }

    // Fragment 接口
    @Override
    public void onFragmentInteraction(Uri uri) {
        // RouteFragment
    }

    @Override
    public void onListFragmentInteraction(DummyContent.DummyItem item) {
        // An item whose station equals this fixed marker string is not a station: it only shows
        // the clear button for the active box and returns to the map, leaving the box text as it
        // is.
        if (item.station.equals("点击")) {
            if (isFocusFrom) {
                btnClearFrom.setVisibility(View.VISIBLE);
            } else {
                btnClearTo.setVisibility(View.VISIBLE);
            }
            replaceFragment(new MapFragment());
        } else {
            Toast.makeText(this, "您已选择车站:" + item.station, Toast.LENGTH_SHORT).show();
            textStationName = item.station;
            // The chosen name goes into the box that isFocusFrom points to, and then the map
            // replaces the list.
            if (isFocusFrom) {
                etStationFrom.setText(textStationName);
                btnClearFrom.setVisibility(View.VISIBLE);
            } else {
                etStationTo.setText(textStationName);
                btnClearTo.setVisibility(View.VISIBLE);
            }
            replaceFragment(new MapFragment());
        }
    }

    /**
     * Each call replaces whatever is in the container with the given instance; callers always pass
     * a new one, so no list or map state carries over between swaps.
     */
    private void replaceFragment(Fragment fragment) {
        // 所有 Fragment 都是该方法所调用
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_map_fragment, fragment);
        transaction.commit();
    }

    // 获取 Result（线路信息），结果
    public class Result {
        /**
         * number is parsed with Integer.parseInt, so "0106" gives stop 106; line is compared
         * against "01" and "03"; meter and second are only ever used as differences between two
         * stations.
         */
        public String station;
        public String number;
        public String line;
        public int meter;
        public int second;

        public Result(String station, String number, String line, int meter, int second) {
            this.station = station;
            this.number = number;
            this.line = line;
            this.meter = meter;
            this.second = second;
        }
    }

    /**
     * Returns false when a name matches no row in MetroSJZ; when several rows match, the last one
     * wins.
     */
    private Boolean resultBestRoute(String textStationFrom, String textStationTo) {
        // Each cursor loop overwrites its Result, so after the loop it holds the last matching
        // row, or null when no row matched.
        Result resultFrom = null, resultTo = null;
        db = dbHelper.getWritableDatabase();
        if (textStationFrom.equals("新百广场")) {
            needTransfer = false;
            situationTransfer = SITUATION_INCLUDE_TRANSFER;
            Cursor cursor = db.query("MetroSJZ", null, "station = ?", new String[]{textStationTo}, null, null, null);
            while (cursor.moveToNext()) {
                String station = cursor.getString(cursor.getColumnIndex("station"));
                String number = cursor.getString(cursor.getColumnIndex("number"));
                String line = cursor.getString(cursor.getColumnIndex("line"));
                int meter = cursor.getInt(cursor.getColumnIndex("meter"));
                int second = cursor.getInt(cursor.getColumnIndex("second"));
                resultTo = new Result(station, number, line, meter, second);
            }
            cursor.close();
            if (resultTo == null) {
                return false;
            }
            // 换乘站取终点所在线路上的数据
            if (resultTo.line.equals("01")) {
                resultFrom = new Result("新百广场", "0106", "01", 6001, 675);
            } else {
                resultFrom = new Result("新百广场", "0306", "03", 6700, 149);
            }
        } else if (textStationTo.equals("新百广场")) {
            needTransfer = false;
            situationTransfer = SITUATION_INCLUDE_TRANSFER;
            Cursor cursor = db.query("MetroSJZ", null, "station = ?", new String[]{textStationFrom}, null, null, null);
            while (cursor.moveToNext()) {
                String station = cursor.getString(cursor.getColumnIndex("station"));
                String number = cursor.getString(cursor.getColumnIndex("number"));
                String line = cursor.getString(cursor.getColumnIndex("line"));
                int meter = cursor.getInt(cursor.getColumnIndex("meter"));
                int second = cursor.getInt(cursor.getColumnIndex("second"));
                resultFrom = new Result(station, number, line, meter, second);
            }
            cursor.close();
            if (resultFrom == null) {
                return false;
            }
            if (resultFrom.line.equals("01")) {
                resultTo = new Result("新百广场", "0106", "01", 6001, 675);
            } else {
                resultTo = new Result("新百广场", "0306", "03", 6700, 149);
            }
        } else {
            // Both cursors are opened before either is read, and each is closed once it has been
            // drained.
            Cursor cursor1 = db.query("MetroSJZ", null, "station = ?", new String[]{textStationFrom}, null, null, null);
            Cursor cursor2 = db.query("MetroSJZ", null, "station = ?", new String[]{textStationTo}, null, null, null);
            while (cursor1.moveToNext()) {
                String station = cursor1.getString(cursor1.getColumnIndex("station"));
                String number = cursor1.getString(cursor1.getColumnIndex("number"));
                String line = cursor1.getString(cursor1.getColumnIndex("line"));
                int meter = cursor1.getInt(cursor1.getColumnIndex("meter"));
                int second = cursor1.getInt(cursor1.getColumnIndex("second"));
                resultFrom = new Result(station, number, line, meter, second);
            }
            cursor1.close();
            while (cursor2.moveToNext()) {
                String station = cursor2.getString(cursor2.getColumnIndex("station"));
                String number = cursor2.getString(cursor2.getColumnIndex("number"));
                String line = cursor2.getString(cursor2.getColumnIndex("line"));
                int meter = cursor2.getInt(cursor2.getColumnIndex("meter"));
                int second = cursor2.getInt(cursor2.getColumnIndex("second"));
                resultTo = new Result(station, number, line, meter, second);
            }
            cursor2.close();
        }
        // This can only trip in the general branch, since the interchange branches already
        // returned when their single lookup failed.
        if (resultFrom == null || resultTo == null) {
            return false;
        }
        tvResultFrom.setText(resultFrom.station);
        tvResultTo.setText(resultTo.station);

        // 至少换乘一次 ？
        int stationFrom = -1;
        int stationTo = -1;
        int timeFrom = -1;
        int timeTo = -1;
        // On the same line, stops, minutes and fare are plain differences between the two rows.
        // For example, "0110" and "0103" give 7 stops, seconds 900 and 400 give 500/60 + 1 = 9
        // minutes, and a 6500 m gap gives a fare of 3.
        if (resultFrom.line.equals(resultTo.line)) {
            // 无需换乘，计算
            situationTransfer = SITUATION_NEEDLESS_TRANSFER;
            tvResultStaTrans.setText("0次");
            int numberFrom = Integer.parseInt(resultFrom.number);
            int numberTo = Integer.parseInt(resultTo.number);
            int countTotal = Math.abs(numberFrom - numberTo);
            tvResultStaNum.setText(countTotal + "站");
            // Integer division drops the remainder and then 1 is added, so any gap, even zero,
            // shows at least 1 minute.
            int timeTotal = Math.abs(resultFrom.second - resultTo.second) / 60 + 1;
            tvResultTime.setText(timeTotal + "分钟");
            int priceTotal = Math.abs(resultFrom.meter - resultTo.meter);
            int price = getMetroSJZPrice(priceTotal);
            tvResultPrice.setText(price + "元");
        } else {
            // 需要换乘，计算
            situationTransfer = SITUATION_NEED_TRANSFER;
            tvResultStaTrans.setText("1次");
            if (resultFrom.line.equals("01")) {
                stationFrom = Math.abs(Integer.parseInt(resultFrom.number) - 106);
                stationTo = Math.abs(Integer.parseInt(resultTo.number) - 306);
                int stationTotal = stationFrom + stationTo;
                timeFrom = Math.abs(resultFrom.second - 675) / 60 + 1;
                timeTo = Math.abs(resultTo.second - 149) / 60 + 1;
                int timeTotal  = timeFrom + timeTo + 3;
                int priceTotal = Math.abs(resultFrom.meter - 6001) + Math.abs(resultTo.meter - 6700);
                int price = getMetroSJZPrice(priceTotal);
                tvResultStaNum.setText(stationTotal + "站");
                tvResultTime.setText(timeTotal + "分钟");
                tvResultPrice.setText(price + "元");
            } else {
                stationFrom = Math.abs(Integer.parseInt(resultTo.number) - 106);
                stationTo = Math.abs(Integer.parseInt(resultFrom.number) - 306);
                int stationTotal = stationFrom + stationTo;
                timeFrom = Math.abs(resultTo.second - 675) / 60 + 1;
                timeTo = Math.abs(resultFrom.second - 149) / 60 + 1;
                int timeTotal  = timeFrom + timeTo + 3;
                int priceTotal = Math.abs(resultTo.meter - 6001) + Math.abs(resultFrom.meter - 6700);
                int price = getMetroSJZPrice(priceTotal);
                tvResultStaNum.setText(stationTotal + "站");
                tvResultTime.setText(timeTotal + "分钟");
                tvResultPrice.setText(price + "元");
            }

        }
        // Direction follows the sign of the stop-number difference: a falling number on a line
        // heads to one terminus name and a rising one to the other, and equal numbers mean start
        // and end are the same station.
        if (resultFrom.line.equals(resultTo.line)) {
            // 相同线路
            if (resultFrom.line.equals("01")) {
                if (Integer.parseInt(resultFrom.number) - Integer.parseInt(resultTo.number) > 0) {
                    direction = "西王";
                } else if (Integer.parseInt(resultFrom.number) - Integer.parseInt(resultTo.number) < 0) {
                    direction = "洨河大道";
                } else {
                    direction = "起终点同站";
                }
            } else if (resultFrom.line.equals("03")) {
                if (Integer.parseInt(resultFrom.number) - Integer.parseInt(resultTo.number) > 0) {
                    direction = "市二中";
                } else if (Integer.parseInt(resultFrom.number) - Integer.parseInt(resultTo.number) < 0) {
                    direction = "石家庄站";
                } else {
                    direction = "起终点同站";
                }
            }
            // A same-station trip gets a fixed message in place of a route.
            if (direction.equals("起终点同站")) {
                tvResultRoute.setText("土豪！在同一站上下车也需要2元车票的哦~并且还会耗费您至少1分钟的时间，请三思~");
            } else {
                // The stop and minute figures are recomputed here from the two rows with the same
                // formulas as the panel fields above.
                tvResultRoute.setText("在" + resultFrom.line + "号线【" + resultFrom.station + "】站上车\n(往>>" + direction + ">>方向，" +
                        Math.abs(Integer.parseInt(resultFrom.number) - Integer.parseInt(resultTo.number)) + "站" +
                        (Math.abs(resultFrom.second - resultTo.second) / 60 + 1) + "分钟)\n在【" + resultTo.station + "】站下车。");
            }
        } else {
            // 不同线路
            if (resultFrom.line.equals("01")) {
                // Leg one runs from the start toward stop 106, so its direction comes from the
                // start number's sign relative to 106; leg two leaves stop 306, so its direction
                // comes from the end number's sign relative to 306.
                if (Integer.parseInt(resultFrom.number) - 106 > 0) {
                    direction = "西王";
                } else if (Integer.parseInt(resultFrom.number) - 106 < 0) {
                    direction = "洨河大道";
                }
                if (Integer.parseInt(resultTo.number) - 306 > 0) {
                    direction2 = "石家庄站";
                } else if (Integer.parseInt(resultTo.number) - 306 < 0) {
                    direction2 = "市二中";
                }
                tvResultRoute.setText("在" + resultFrom.line + "号线【" + resultFrom.station + "】站上车\n(往>>" + direction + ">>方向，" +
                        stationFrom + "站" + timeFrom + "分钟)\n在【新百广场】站下车，换乘" + resultTo.line + "号线\n(往>>" + direction2 + ">>方向，" +
                        stationTo + "站" + timeTo + "分钟)\n在【" + resultTo.station + "】站下车");
            } else if (resultFrom.line.equals("03")) {
                if (Integer.parseInt(resultFrom.number) - 306 > 0) {
                    direction = "市二中";
                } else if (Integer.parseInt(resultFrom.number) - 306 < 0) {
                    direction = "石家庄站";
                }
                if (Integer.parseInt(resultTo.number) - 106 > 0) {
                    direction2 = "洨河大道";
                } else if (Integer.parseInt(resultTo.number) - 106 < 0) {
                    direction2 = "西王";
                }
                // stationTo and timeTo come first here because for a line-03 start they hold the
                // line-03 leg, which is ridden first.
                tvResultRoute.setText("在" + resultFrom.line + "号线【" + resultFrom.station + "】站上车\n(往>>" + direction + ">>方向，" +
                        stationTo + "站" + timeTo + "分钟)\n在【新百广场】站下车，换乘" + resultTo.line + "号线\n(往>>" + direction2 + ">>方向，" +
                        stationFrom + "站" + timeFrom + "分钟)\n在【" + resultTo.station + "】站下车");
            }

        }
        // By this point every panel view has been filled, so the caller only has to make the panel
        // visible.
        return true;
    }

    // 销毁 Activity
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(this);
        // Closes the helper opened in onCreate, after removing this activity from the collector.
        dbHelper.close();
    }

    /**
     * Maps a distance in meters to a fare: up to 6000 gives 2, up to 13000 gives 3, up to 20000
     * gives 4, up to 28000 gives 5, and anything longer gives -1. Each boundary belongs to the
     * lower band, so exactly 6000 costs 2 and 6001 costs 3.
     */
    private int getMetroSJZPrice(int btwMeter) {
        if (btwMeter <= 6000) {
            return 2;
        } else if (btwMeter > 6000 && btwMeter <= 13000) {
            return 3;
        } else if (btwMeter > 13000 && btwMeter <= 20000) {
            return 4;
        } else if (btwMeter > 20000 && btwMeter <= 28000) {
            return 5;
        } else {
            return -1;
        }
    }
}

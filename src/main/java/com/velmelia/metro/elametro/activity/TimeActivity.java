package com.velmelia.metro.elametro.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.velmelia.metro.elametro.R;
import com.velmelia.metro.elametro.adapter.TimeRecyclerAdapter;
import com.velmelia.metro.elametro.database.MetroDatabaseHelper;
import com.velmelia.metro.elametro.function.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

public class TimeActivity extends ActivityCollector {

    private Button btnLine1;
    /**
     * Compared in initTimeTableData, which then filters rows by the text "01" or "03" rather than
     * by this int.
     */
    public static final int LINE_ONE = 1;
    /**
     * End-station labels, shown in this order when the direction is up and swapped when it is
     * down.
     */
    public static final String LINE_ONE_FROM = "西王";
    public static final String LINE_ONE_TO = "洨河大道";

    private Button btnLine3;
    public static final int LINE_THREE = 3;
    public static final String LINE_THREE_FROM = "市二中";
    public static final String LINE_THREE_TO = "石家庄站";

    private Button btnDirection;


    /**
     * Codes returned by decideDateAndDirection. The hundreds digit is 1 for weekday and 2 for
     * weekend, and the last digit is 1 for up (A columns) and 2 for down (B columns).
     */
    public static final int WEEKDAY_UP = 101;
    public static final int WEEKDAY_DOWN = 102;
    public static final int WEEKEND_UP = 201;
    public static final int WEEKEND_DOWN = 202;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TimeRecyclerAdapter adapter;

    private TextView tvFrom;
    private TextView tvTo;

    private Switch switchDate;

    private int line = LINE_ONE;
    private String textFrom = LINE_ONE_FROM;
    private String textTo = LINE_ONE_TO;

    /**
     * Changed only by switchDate's listener. It starts true, so it must match the switch's initial
     * checked state.
     */
    private boolean isDateWeekday = true;
    /**
     * Toggled only by btnDirection. The line buttons don't reset it, so switching lines keeps the
     * current direction.
     */
    private boolean isDirectionUp = true;

    private MetroDatabaseHelper dbHelper;
    private SQLiteDatabase db;

    /**
     * Rows for the current selection, cleared and refilled on each initTimeTableData call.
     */
    private List<TimeRecyclerAdapter.TimeTable> timeTableList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        addActivity(this);
        //隐藏系统自带标题栏
        hideSystemTitle();

        TextView tvTitle = findViewById(R.id.tv_titlebar_title);
        tvTitle.setText("首末班时间");


        //new帮助器
        dbHelper = new MetroDatabaseHelper(this, "ElaMetro.db", null, 1);

        //打开app显示的第一条路线的表格
        initTimeTableData();


        //开关 换线
        btnLine1 = findViewById(R.id.btn_time_line_1);
        btnLine3 = findViewById(R.id.btn_time_line_3);
        // Each line button sets the line number and its end-station names before reloading,
        // because initTimeTableData and refreshStationFirstTerminal both read these fields.
        btnLine1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                line = LINE_ONE;
                textFrom = LINE_ONE_FROM;
                textTo = LINE_ONE_TO;
                initTimeTableData();
                refreshStationFirstTerminal();
                Toast.makeText(TimeActivity.this, "已选择地铁1号线", Toast.LENGTH_SHORT).show();
            }
        });
        btnLine3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                line = LINE_THREE;
                textFrom = LINE_THREE_FROM;
                textTo = LINE_THREE_TO;
                initTimeTableData();
                refreshStationFirstTerminal();
                Toast.makeText(TimeActivity.this, "已选择地铁3号线", Toast.LENGTH_SHORT).show();
            }
        });

        //默认上行，初始化为lineone从西王站到洨河大道
        //开关 换向
        btnDirection = findViewById(R.id.btn_time_direction_change);
        //显示方向导航
        tvFrom = findViewById(R.id.tv_time_direction_from);
        tvTo = findViewById(R.id.tv_time_direction_to);

        btnDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag, then reloads the table and swaps the labels. The else-if test
                // always holds when the first test fails, since the flag is a boolean.
                if (isDirectionUp == true) {
                    isDirectionUp = false;
                    initTimeTableData();
                    refreshStationFirstTerminal();
                    Toast.makeText(TimeActivity.this, "已切换到下行方向", Toast.LENGTH_SHORT).show();
                } else if (isDirectionUp == false) {
                    isDirectionUp = true;
                    initTimeTableData();
                    refreshStationFirstTerminal();
                    Toast.makeText(TimeActivity.this, "已切换到上行方向", Toast.LENGTH_SHORT).show();
                }
            }
        });


        //开关 选择工作日或节假日
        switchDate = findViewById(R.id.swich_time_date_change);
        switchDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean st) {
                // A date change reloads only the table, because the from and to labels don't
                // depend on the date.
                if(st==true){
                    isDateWeekday=true;
                    initTimeTableData();
                    Toast.makeText(TimeActivity.this, "已显示 工作日 时间表", Toast.LENGTH_SHORT).show();
                }
                else {
                    isDateWeekday=false;
                    initTimeTableData();
                    Toast.makeText(TimeActivity.this, "已显示 节假日 时间表", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 时刻表注入数据
     */
    private void initTimeTableData() {
        // Clears the previous rows first, otherwise each reload would append to the old ones.
        refreshTimeTableList();

        // The handle in db is reused across reloads, and dbHelper.close() is called in onDestroy.
        db = dbHelper.getWritableDatabase();

        //利用游标与条件查询
        Cursor cursor;
        if (line == LINE_ONE) {
            cursor = db.query("MetroSJZ", null,
                    "line = ?", new String[]{"01"}, null, null, null);
        } else if (line == LINE_THREE) {
            cursor = db.query("MetroSJZ", null,
                    "line = ?", new String[]{"03"}, null, null, null);

        } else {
            cursor = db.query("MetroSJZ", null, null, null, null, null, null);
        }
        // moveToNext on a new cursor lands on the first row, so an empty result skips the loop and
        // leaves the list empty.
        if (cursor.moveToNext()) {
            do {
                // Every row supplies times for both directions on weekdays and weekends. The
                // switch below keeps only one first/last pair.
                String station = cursor.getString(cursor.getColumnIndex("station"));
                String timeFirstA = cursor.getString(cursor.getColumnIndex("timefirstA"));
                String timeLastA = cursor.getString(cursor.getColumnIndex("timelastA"));
                String timeFirstB = cursor.getString(cursor.getColumnIndex("timefirstB"));
                String timeLastB = cursor.getString(cursor.getColumnIndex("timelastB"));
                String timeFirstWeekendA = cursor.getString(cursor.getColumnIndex("timefirstweekendA"));
                String timeLastWeekendA = cursor.getString(cursor.getColumnIndex("timelastweekendA"));
                String timeFirstWeekendB = cursor.getString(cursor.getColumnIndex("timefirstweekendB"));
                String timeLastWeekendB = cursor.getString(cursor.getColumnIndex("timelastweekendB"));

                // Example: with isDateWeekday false and isDirectionUp true the code is 201, so the
                // row gets timefirstweekendA and timelastweekendA.
                int dateState = decideDateAndDirection();
                switch (dateState) {
                    case WEEKDAY_UP:
                        timeTableList.add(new TimeRecyclerAdapter.TimeTable(station, timeFirstA, timeLastA));
                        break;
                    case WEEKDAY_DOWN:
                        timeTableList.add(new TimeRecyclerAdapter.TimeTable(station, timeFirstB, timeLastB));
                        break;
                    case WEEKEND_UP:
                        timeTableList.add(new TimeRecyclerAdapter.TimeTable(station, timeFirstWeekendA, timeLastWeekendA));
                        break;
                    case WEEKEND_DOWN:
                        timeTableList.add(new TimeRecyclerAdapter.TimeTable(station, timeFirstWeekendB, timeLastWeekendB));
                        break;
                    case -1:
                        Toast.makeText(TimeActivity.this, "条件判断错误!", Toast.LENGTH_SHORT).show();
                        break;
                    default:

                }

            } while (cursor.moveToNext());
        }
        // Closed once all rows are copied into timeTableList.
        cursor.close();
    }

    /**
     * 刷新两个导航标签
     */
    private void refreshStationFirstTerminal() {
        if (isDirectionUp == false) {
            tvFrom.setText(textTo);
            tvTo.setText(textFrom);
        } else if (isDirectionUp == true) {
            tvFrom.setText(textFrom);
            tvTo.setText(textTo);
        }
    }

    /**
     * 确定日期和方向
     *
     * @return 日期与方向的组合代码，无法判断时为 -1
     */
    private int decideDateAndDirection() {
        if (isDateWeekday == true && isDirectionUp == true) {
            return WEEKDAY_UP;
        } else if (isDateWeekday == true && isDirectionUp == false) {
            return WEEKDAY_DOWN;
        } else if (isDateWeekday == false && isDirectionUp == true) {
            return WEEKEND_UP;
        } else if (isDateWeekday == false && isDirectionUp == false) {
            return WEEKEND_DOWN;
        } else {
            return -1;
        }
    }

    private void refreshTimeTableList() {
        // The first call, from onCreate, finds the list empty and skips this block, so
        // notifyDataSetChanged is never called while adapter is still null. removeAll with the
        // list itself empties it.
        if (timeTableList.size() > 0) {
            timeTableList.removeAll(timeTableList);
            adapter.notifyDataSetChanged();
            setRecyclerAdapter();
        }
        // Whichever branch ran, a new adapter over timeTableList is attached before
        // initTimeTableData adds rows.
        setRecyclerAdapter();
    }

    /**
     * 设置 recyclerview
     */
    private void setRecyclerAdapter() {
        // Looks up the view and builds a new layout manager and adapter on every call.
        recyclerView = findViewById(R.id.recyclerview_time_timetable);
        layoutManager = new LinearLayoutManager(TimeActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TimeRecyclerAdapter(timeTableList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivity(this);
        // Closes the helper after the activity is unregistered.
        dbHelper.close();
    }
}

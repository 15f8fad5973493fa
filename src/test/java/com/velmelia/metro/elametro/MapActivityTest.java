/*
 * Drives the route finder the way a user does. Before each test, stations are imported through the
 * home screen's disclaimer. Fields are filled either by focusing one and tapping a row in the
 * station list fragment, or by typing and pressing search, and the result panel's texts are then
 * compared. The fragment container switches between the line map and the station list, so each
 * read of the shown fragment first idles the main looper.
 */
package com.velmelia.metro.elametro;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.velmelia.metro.elametro.activity.MapActivity;
import com.velmelia.metro.elametro.fragment.ItemFragment;
import com.velmelia.metro.elametro.fragment.MapFragment;
import com.velmelia.metro.elametro.view.MetroMapSJZView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.velmelia.metro.elametro.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    private MapActivity map;

    @Before
    public void importStations() {
        // The station rows come from this import, and both the list and the route lookup read
        // them.
        TestSupport.importStations();
    }

    private void open() {
        map = Robolectric.buildActivity(MapActivity.class).setup().get();
    }

    private Fragment shown() {
        // Idling runs any pending fragment transaction, so the lookup returns the fragment now on
        // screen rather than the one before.
        shadowOf(Looper.getMainLooper()).idle();
        return map.getSupportFragmentManager().findFragmentById(R.id.fl_map_fragment);
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    private TextView row(int position) {
        RecyclerView list = (RecyclerView) shown().getView();
        // Binds a new holder at the given position instead of finding a laid-out child, so rows
        // off screen can be read too; view type 0 is used for every row.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return (TextView) holder.itemView;
    }

    /** Focuses the field and taps the station's row in the list. */
    private void pick(int field, String station) {
        // Focusing the field is what brings the station list in, and tap asserts that it did.
        map.findViewById(field).requestFocus();
        tap(station);
    }

    private void tap(String station) {
        assertTrue(shown() instanceof ItemFragment);
        RecyclerView list = (RecyclerView) shown().getView();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView row = row(i);
            // Row text begins with the station name and a space, so a name only matches its own
            // row and not a longer name that starts the same way.
            if (row.getText().toString().startsWith(station + " ")) {
                row.performClick();
                return;
            }
        }
        fail("no row " + station);
    }

    /**
     * Typing the names skips the list, so names that match no station can be tested too.
     */
    private void search(String from, String to) {
        ((EditText) map.findViewById(R.id.et_map_from)).setText(from);
        ((EditText) map.findViewById(R.id.et_map_to)).setText(to);
        map.findViewById(R.id.btn_map_search).performClick();
    }

    /**
     * Arguments follow the panel order: station count, transfers, minutes, fare, route text.
     */
    private void assertResult(String stations, String transfers, String minutes, String fare, String route) {
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_map_result).getVisibility());
        assertEquals(stations, text(R.id.tv_map_result_line_num));
        assertEquals(transfers, text(R.id.tv_map_result_line_tran));
        assertEquals(minutes, text(R.id.tv_map_result_line_time));
        assertEquals(fare, text(R.id.tv_map_result_line_price));
        assertEquals(route, text(R.id.tv_map_result_route));
    }

    @Test
    public void pickedStationsGiveTheSameLineRoute() {
        open();
        assertTrue(shown() instanceof MapFragment);
        pick(R.id.et_map_from, "西王");
        assertEquals("您已选择车站:西王", ShadowToast.getTextOfLatestToast());
        assertEquals("西王", text(R.id.et_map_from));
        assertEquals(View.VISIBLE, map.findViewById(R.id.btn_map_clear_from).getVisibility());
        assertTrue(shown() instanceof MapFragment);
        pick(R.id.et_map_to, "北国商城");
        assertEquals("北国商城", text(R.id.et_map_to));
        assertEquals(View.VISIBLE, map.findViewById(R.id.btn_map_clear_to).getVisibility());

        map.findViewById(R.id.btn_map_search).performClick();
        assertEquals("西王", text(R.id.tv_map_result_station_from));
        assertEquals("北国商城", text(R.id.tv_map_result_station_to));
        assertResult("8站", "0次", "18分钟", "3元", "在01号线【西王】站上车\n(往>>洨河大道>>方向，8站18分钟)\n在【北国商城】站下车。");
        map.findViewById(R.id.tv_map_result_clear).performClick();
        assertEquals(View.GONE, map.findViewById(R.id.ll_map_result).getVisibility());
    }

    @Test
    public void theMarkerRowOnlyGoesBackToTheMap() {
        open();
        map.findViewById(R.id.et_map_to).requestFocus();
        // Row 0 is a marker, not a station. Tapping it returns to the map, leaves the field empty,
        // and still shows the clear button.
        assertEquals("点击 显示线网图", row(0).getText().toString());
        row(0).performClick();
        assertEquals("", text(R.id.et_map_to));
        assertEquals(View.VISIBLE, map.findViewById(R.id.btn_map_clear_to).getVisibility());
        assertTrue(shown() instanceof MapFragment);
    }

    @Test
    public void exchangeSwapsTheFieldsAndClearEmptiesOneAndReopensTheList() {
        open();
        pick(R.id.et_map_from, "西王");
        pick(R.id.et_map_to, "东里");
        map.findViewById(R.id.btn_map_exchange).performClick();
        assertEquals("东里", text(R.id.et_map_from));
        assertEquals("西王", text(R.id.et_map_to));
        map.findViewById(R.id.btn_map_clear_from).performClick();
        assertEquals("", text(R.id.et_map_from));
        assertEquals("西王", text(R.id.et_map_to));
        assertEquals(View.GONE, map.findViewById(R.id.btn_map_clear_from).getVisibility());
        // Clearing the origin brings the station list back.
        assertTrue(shown() instanceof ItemFragment);
        // The destination keeps the focus; the list that clear opened fills the origin.
        assertTrue(map.findViewById(R.id.et_map_to).hasFocus());
        tap("北宋");
        assertEquals("北宋", text(R.id.et_map_from));
        assertEquals("西王", text(R.id.et_map_to));
    }

    @Test
    public void transferTripsChangeAtXinbaiSquareBothWays() {
        open();
        search("西王", "东里");
        assertResult("6站", "1次", "17分钟", "3元", "在01号线【西王】站上车\n(往>>洨河大道>>方向，5站12分钟)\n"
                + "在【新百广场】站下车，换乘03号线\n(往>>石家庄站>>方向，1站2分钟)\n在【东里】站下车");
        search("东里", "西王");
        assertResult("6站", "1次", "17分钟", "3元", "在03号线【东里】站上车\n(往>>市二中>>方向，1站2分钟)\n"
                + "在【新百广场】站下车，换乘01号线\n(往>>西王>>方向，5站12分钟)\n在【西王】站下车");
        // The line 3 leg is measured from where trips to or from 新百广场 place it: 4801 m + 1300 m.
        search("时光街", "市二中");
        assertEquals("3元", text(R.id.tv_map_result_line_price));
        search("市二中", "时光街");
        assertEquals("3元", text(R.id.tv_map_result_line_price));
    }

    @Test
    public void tripsToOrFromXinbaiSquareStayOnTheOtherStationsLine() {
        open();
        search("石家庄站", "新百广场");
        assertResult("4站", "0次", "9分钟", "2元", "在03号线【石家庄站】站上车\n(往>>市二中>>方向，4站9分钟)\n在【新百广场】站下车。");
        search("新百广场", "北宋");
        assertResult("6站", "0次", "13分钟", "3元", "在01号线【新百广场】站上车\n(往>>洨河大道>>方向，6站13分钟)\n在【北宋】站下车。");
    }

    @Test
    public void aSameStationTripCostsTheLeastFare() {
        open();
        search("西王", "西王");
        // The same station at both ends gives 0 stations, 1 minute and the lowest fare of 2.
        assertResult("0站", "0次", "1分钟", "2元", "土豪！在同一站上下车也需要2元车票的哦~并且还会耗费您至少1分钟的时间，请三思~");
    }

    @Test
    public void aNameThatMatchesNoStationShowsNoResult() {
        open();
        // "西王站" is not a station name, so no result is shown, whether it is the origin, the
        // destination, or paired with the transfer station 新百广场.
        search("西王站", "东里");
        assertEquals(View.GONE, map.findViewById(R.id.ll_map_result).getVisibility());
        search("新百广场", "西王站");
        assertEquals(View.GONE, map.findViewById(R.id.ll_map_result).getVisibility());
        search("西王站", "新百广场");
        assertEquals(View.GONE, map.findViewById(R.id.ll_map_result).getVisibility());
    }

    @Test
    public void searchWithAnEmptyFieldAsksForBothStations() {
        open();
        search("西王", "");
        // A blank field brings up this toast and leaves the result panel hidden.
        assertEquals("请选择完整的 起点 或 终点！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, map.findViewById(R.id.ll_map_result).getVisibility());
    }

    @Test
    public void theResultTakesTheColourChosenInSettings() {
        // Colour index 1 is expected to map to resultRed for the route text.
        prefs().edit().putInt("setting_color", 1).commit();
        open();
        assertEquals(map.getResources().getColor(R.color.resultRed),
                ((TextView) map.findViewById(R.id.tv_map_result_route)).getCurrentTextColor());
    }

    @Test
    public void theLineMapScrollsAcrossItsWidth() {
        open();
        // The map fragment's root is a horizontal scroll view whose first child is the line map
        // view.
        HorizontalScrollView scroll = (HorizontalScrollView) shown().getView();
        View mapView = scroll.getChildAt(0);
        assertTrue(mapView instanceof MetroMapSJZView);
        assertTrue(scroll.getWidth() > 0);
        // The map is wider than its scroll view, which is what makes it scroll.
        assertTrue(mapView.getWidth() > scroll.getWidth());
        // Draws once onto a bare canvas; this part only needs drawing not to throw.
        mapView.draw(new android.graphics.Canvas());
    }
}

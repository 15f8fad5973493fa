/*
 * Walks the timetable screen through both lines, both directions and the day-type switch. It
 * compares the header stations, the row count and chosen rows rebuilt through the adapter.
 * Stations are imported first because the table reads the imported rows.
 */
package com.velmelia.metro.elametro;

import android.support.v7.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;

import com.velmelia.metro.elametro.activity.TimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimeActivityTest {

    private TimeActivity time;

    private String text(int id) {
        return ((TextView) time.findViewById(id)).getText().toString();
    }

    /** The rows as the list shows them: station, first train, last train. */
    private String row(int position) {
        // Binds a new holder at the given position instead of reading on-screen children, so any
        // row can be read without scrolling.
        RecyclerView list = time.findViewById(R.id.recyclerview_time_timetable);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_time_item_station)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.tv_time_item_first)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.tv_time_item_last)).getText();
    }

    private int rows() {
        return ((RecyclerView) time.findViewById(R.id.recyclerview_time_timetable)).getAdapter().getItemCount();
    }

    @Test
    public void showsEachLineDirectionAndDayType() {
        TestSupport.importStations();
        time = Robolectric.buildActivity(TimeActivity.class).setup().get();
        // The day-type switch starts checked.
        assertTrue(((Switch) time.findViewById(R.id.swich_time_date_change)).isChecked());
        assertEquals("西王", text(R.id.tv_time_direction_from));
        assertEquals("洨河大道", text(R.id.tv_time_direction_to));
        assertEquals(20, rows());
        assertEquals("西王 06:30 22:00", row(0));

        time.findViewById(R.id.btn_time_direction_change).performClick();
        assertEquals("洨河大道", text(R.id.tv_time_direction_from));
        assertEquals("西王", text(R.id.tv_time_direction_to));
        // In the reversed direction 西王 is the last stop, so its row shows no times, only --:--.
        assertEquals("西王 --:-- --:--", row(0));

        time.findViewById(R.id.btn_time_line_3).performClick();
        assertEquals("石家庄站", text(R.id.tv_time_direction_from));
        assertEquals("市二中", text(R.id.tv_time_direction_to));
        assertEquals(6, rows());
        assertEquals("新百广场 06:38:31 21:38:31", row(1));
        assertEquals("东里 06:36:38 21:36:38", row(2));

        ((Switch) time.findViewById(R.id.swich_time_date_change)).setChecked(false);
        assertEquals("新百广场 06:38:31 21:38:31", row(1));

        time.findViewById(R.id.btn_time_direction_change).performClick();
        assertEquals("市二中", text(R.id.tv_time_direction_from));
        assertEquals("新百广场 06:32:29 21:32:29", row(1));

        time.findViewById(R.id.btn_time_line_1).performClick();
        assertEquals("西王", text(R.id.tv_time_direction_from));
        assertEquals(20, rows());
    }
}

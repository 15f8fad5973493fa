/*
 * Robolectric tests of the home screen's first-start disclaimer and its effect on the station
 * table. One test accepts the disclaimer, checks that the stations are imported, and checks that a
 * second start shows a different toast and no dialog except one with the asserted title. The other
 * test declines and checks that the app finishes with an empty table.
 */
package com.velmelia.metro.elametro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;

import com.velmelia.metro.elametro.activity.MainActivity;
import com.velmelia.metro.elametro.database.MetroDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.velmelia.metro.elametro.TestSupport.click;
import static com.velmelia.metro.elametro.TestSupport.dialog;
import static com.velmelia.metro.elametro.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerTest {

    @Before
    public void networkOff() {
        // commit writes synchronously, so the setting is in place before MainActivity is built.
        prefs().edit().putBoolean("setting_network", false).commit();
    }

    private Cursor stations() {
        // Uses the same database name and version as DummyContent, so it reads the table the app
        // filled.
        return new MetroDatabaseHelper(RuntimeEnvironment.getApplication(), "ElaMetro.db", null, 1)
                .getReadableDatabase().query("MetroSJZ", null, null, null, null, null, null);
    }

    @Test
    public void agreeingImportsTheStationsAndALaterStartFindsThem() {
        Robolectric.buildActivity(MainActivity.class).setup();
        click(dialog("免责声明与使用条款"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("原数据库无数据，已成功加载数据！", ShadowToast.getTextOfLatestToast());
        Cursor cursor = stations();
        // The accepted import must leave exactly this many rows.
        assertEquals(27, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("点击", cursor.getString(cursor.getColumnIndex("station")));
        cursor.close();

        // Clearing the record of shown dialogs makes the loop below see only dialogs from the
        // second start.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("欢迎使用石家庄地铁！", ShadowToast.getTextOfLatestToast());
        // The loop also passes when no dialog appears; it only checks that any dialog shown has
        // this title.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertEquals("本应用版本已过期！", shadowOf((AlertDialog) shown).getTitle().toString());
        }
    }

    @Test
    public void decliningClosesTheAppAndImportsNothing() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(dialog("免责声明与使用条款"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
        Cursor cursor = stations();
        // After declining, the table must still be empty.
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}

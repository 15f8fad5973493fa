/*
 * Robolectric tests of the about screen. Each test builds a fresh AboutActivity, taps rows by view
 * id and inspects the most recently shown dialog through ShadowAlertDialog. They check dialog
 * titles, messages, cancelability, button labels and toasts. They also check that declining the
 * disclaimer finishes every open screen and that the title bar function starts the settings
 * screen.
 */
package com.velmelia.metro.elametro;

import android.app.AlertDialog;
import android.view.View;

import com.velmelia.metro.elametro.activity.AboutActivity;
import com.velmelia.metro.elametro.activity.PriceActivity;
import com.velmelia.metro.elametro.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.velmelia.metro.elametro.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Rebuilt by open before every test.
     */
    private AboutActivity about;

    @Before
    public void open() {
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private AlertDialog tap(int row) {
        about.findViewById(row).performClick();
        // Returns the latest dialog shown anywhere, so the result is the tapped row's dialog only
        // if that click opened one.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void eachRowOpensItsDialogAndTheGuideConfirms() {
        // The three arrays line up by index: row i must open a dialog with titles[i] and the text
        // of messages[i].
        int[] rows = {R.id.ll_about_hotline, R.id.ll_about_follow, R.id.ll_about_rules, R.id.ll_about_version,
                R.id.ll_about_feedback, R.id.ll_about_guide, R.id.ll_about_copyright};
        String[] titles = {"服务热线", "官方关注", "石家庄地铁乘客守则（摘录）", "重要版本通知", "使用反馈", "使用说明", "免责声明"};
        int[] messages = {R.string.tv_info_service_hotline, R.string.tv_info_service_follow, R.string.tv_info_service_passenger,
                R.string.tv_info_developer_version, R.string.tv_info_developer_feedback, R.string.tv_info_developer_use,
                R.string.tv_info_developer_copyright};
        for (int i = 0; i < rows.length; i++) {
            AlertDialog dialog = tap(rows[i]);
            assertEquals(titles[i], shadowOf(dialog).getTitle().toString());
            assertEquals(about.getString(messages[i]), shadowOf(dialog).getMessage().toString());
            // Each dialog must ignore the back key and taps outside it.
            assertFalse(shadowOf(dialog).isCancelable());
            assertTrue(dialog.isShowing());
        }
        // The guide dialog is opened again so its buttons can be checked on a new instance.
        AlertDialog guide = tap(R.id.ll_about_guide);
        assertEquals("我已知晓", guide.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // A GONE negative button shows the guide dialog was built without negative text.
        assertEquals(View.GONE, guide.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        click(guide, AlertDialog.BUTTON_POSITIVE);
        assertEquals("祝您使用愉快~", ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isShowing());
    }

    @Test
    public void decliningTheDisclaimerClosesEveryScreen() {
        // A second screen is built first, so the test can show that declining also finishes a
        // screen other than the one showing the dialog.
        PriceActivity other = Robolectric.buildActivity(PriceActivity.class).setup().get();
        AlertDialog disclaimer = tap(R.id.ll_about_copyright);
        click(disclaimer, AlertDialog.BUTTON_POSITIVE);
        assertEquals("乖~~~", ShadowToast.getTextOfLatestToast());
        // Accepting leaves the screen open; only the negative button closes screens.
        assertFalse(about.isFinishing());
        disclaimer = tap(R.id.ll_about_copyright);
        assertEquals("我不同意", disclaimer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(disclaimer, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(about.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void theTitleBarFunctionOpensSettings() {
        about.findViewById(R.id.tv_titlebar_function).performClick();
        // getNextStartedActivity returns the intent the click tried to start; Robolectric only
        // records it.
        assertEquals(SettingActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}

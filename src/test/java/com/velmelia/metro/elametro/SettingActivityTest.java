/*
 * Checks that each settings switch updates both a static field on SettingActivity and the default
 * shared preferences. A newly opened screen must load its state from the preferences, overwriting
 * whatever the static fields held. The colour picker is checked the same way: it opens with its
 * switch and saves the chosen colour index only on confirm.
 */
package com.velmelia.metro.elametro;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.velmelia.metro.elametro.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.velmelia.metro.elametro.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void switchesSaveTheirSettingsAndAReopenedScreenReadsThemBack() {
        SettingActivity setting = open();
        Switch network = setting.findViewById(R.id.switch_setting_network);
        // With empty preferences the network switch starts checked, and the weather options below
        // it are shown.
        assertTrue(network.isChecked());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_setting_network_plus_weather).getVisibility());

        ((Switch) setting.findViewById(R.id.switch_setting_network_plus_weather_show)).setChecked(false);
        assertFalse(SettingActivity.useWeatherShow);
        assertFalse(prefs().getBoolean("setting_weather_show", true));

        Switch background = setting.findViewById(R.id.switch_setting_network_plus_weather_background);
        TextView describe = setting.findViewById(R.id.tv_setting_network_plus_weather_bg_describe);
        background.setChecked(false);
        assertFalse(SettingActivity.useWeatherBackground);
        assertFalse(prefs().getBoolean("setting_weather_background", true));
        // The description text follows the background switch in both directions.
        assertEquals("使用本地默认天气页背景图", describe.getText().toString());
        background.setChecked(true);
        assertTrue(prefs().getBoolean("setting_weather_background", false));
        assertEquals("使用网络每日更新天气页背景图", describe.getText().toString());

        network.setChecked(false);
        assertFalse(SettingActivity.useNetwork);
        assertFalse(prefs().getBoolean("setting_network", true));
        // Turning the network off hides the weather options group, while their saved values stay
        // as they were.
        assertEquals(View.GONE, setting.findViewById(R.id.ll_setting_network_plus_weather).getVisibility());

        // The static fields are set to true on purpose, so the reopened screen can only read false
        // from the preferences.
        SettingActivity.useNetwork = true;
        SettingActivity.useWeatherShow = true;
        SettingActivity reopened = open();
        assertFalse(SettingActivity.useNetwork);
        assertFalse(SettingActivity.useWeatherShow);
        assertFalse(((Switch) reopened.findViewById(R.id.switch_setting_network)).isChecked());
        assertFalse(((Switch) reopened.findViewById(R.id.switch_setting_network_plus_weather_show)).isChecked());
        // The background switch stays checked because true was the last value saved for it.
        assertTrue(((Switch) reopened.findViewById(R.id.switch_setting_network_plus_weather_background)).isChecked());
        assertEquals(View.GONE, reopened.findViewById(R.id.ll_setting_network_plus_weather).getVisibility());
    }

    @Test
    public void theColourPickerSavesTheChosenColourOnConfirm() {
        SettingActivity setting = open();
        Switch colour = setting.findViewById(R.id.swich_setting_color);
        View picker = setting.findViewById(R.id.ll_setting_color_plus);
        View confirm = setting.findViewById(R.id.btn_setting_confirm);
        assertEquals(View.GONE, confirm.getVisibility());
        colour.setChecked(true);
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals(View.VISIBLE, confirm.getVisibility());
        // Checking the colour switch shows the picker and confirm button and hides the switch
        // itself.
        assertEquals(View.GONE, colour.getVisibility());

        setting.findViewById(R.id.rb_setting_color_plus_purple).performClick();
        confirm.performClick();
        // Purple is saved as colour index 7.
        assertEquals(7, prefs().getInt("setting_color", -1));
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals(View.GONE, confirm.getVisibility());
        assertEquals(View.VISIBLE, colour.getVisibility());
        // After confirm the picker closes, and the switch comes back unchecked for the next use.
        assertFalse(colour.isChecked());
    }

    @Test
    public void confirmWithoutAChoiceKeepsTheColourSavedBeforeARestart() {
        prefs().edit().putInt("setting_color", 1).commit();
        // The static value 4 conflicts with the saved 1. Confirming with no colour chosen keeps 1,
        // so the screen takes its colour from the preferences when it opens, not from the static.
        SettingActivity.resultColor = 4;
        SettingActivity setting = open();
        ((Switch) setting.findViewById(R.id.swich_setting_color)).setChecked(true);
        setting.findViewById(R.id.btn_setting_confirm).performClick();
        assertEquals(1, prefs().getInt("setting_color", -1));
    }
}

/*
 * Opens the fare policy screen and checks its title and four distance bands with their fares. It
 * also checks that the title bar back button is visible and finishes the screen.
 */
package com.velmelia.metro.elametro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmelia.metro.elametro.activity.PriceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PriceActivityTest {

    @Test
    public void showsTheFareRulesThatRoutesAreChargedBy() {
        PriceActivity price = Robolectric.buildActivity(PriceActivity.class).setup().get();
        assertEquals("票价政策", ((TextView) price.findViewById(R.id.tv_titlebar_title)).getText().toString());
        ViewGroup content = price.findViewById(android.R.id.content);
        // The rules text is found by position: the second child of the first child under the
        // content root, so any change to the layout's order breaks this lookup.
        String rules = ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText().toString();
        // Band edges are inclusive: up to 6 km costs 2, 13 km costs 3, 20 km costs 4 and 28 km
        // costs 5.
        for (String band : new String[]{"6公里以内（含）2元", "13公里（含）3元", "20公里（含）4元", "28公里（含）5元"}) {
            assertTrue(band, rules.contains(band));
        }
    }

    @Test
    public void theTitleBarBackButtonFinishesTheScreen() {
        PriceActivity price = Robolectric.buildActivity(PriceActivity.class).setup().get();
        View back = price.findViewById(R.id.btn_titlebar_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(price.isFinishing());
    }
}

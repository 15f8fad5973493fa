/*
 * Checks that the entry circle view draws the ring and the glyph picked by its
 * dandelion_background attribute, and that it sizes itself correctly. Each case builds the view
 * through the view helper and runs it under Robolectric. The drawing test renders onto a plain
 * Canvas and counts the circle and line paint calls that the shadow canvas records. The sizing
 * test measures the view under AT_MOST and EXACTLY specs.
 */
package com.velmelia.metro.elametro;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.velmelia.metro.elametro.view.EnterCircleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterCircleViewTest {

    /**
     * Passes the glyph the way XML inflation would, as a dandelion_background attribute in a built
     * attribute set, so drawing goes through the view's attribute-reading path.
     */
    private EnterCircleView view(String glyph) {
        return new EnterCircleView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.dandelion_background, glyph).build());
    }

    @Test
    public void drawsTheRingAndTheGlyphOfItsAttribute() {
        String[] glyphs = {"101", "102", "103", "104"};
        // Each pair is {circles, lines} for the glyph at the same index, e.g. "101" expects 2
        // circles and 1 line and "103" expects 1 circle and 5 lines.
        int[][] circlesLines = {{2, 1}, {1, 2}, {1, 5}, {1, 4}};
        for (int i = 0; i < glyphs.length; i++) {
            EnterCircleView view = view(glyphs[i]);
            // Without a layout the view has zero bounds, so it is laid out as a 200 by 200 box
            // before it is drawn.
            view.layout(0, 0, 200, 200);
            Canvas canvas = new Canvas();
            view.draw(canvas);
            ShadowCanvas shadow = shadowOf(canvas);
            // The glyph string is the assertion message, so a failure names which attribute value
            // drew the wrong shapes.
            assertEquals(glyphs[i], circlesLines[i][0], shadow.getCirclePaintHistoryCount());
            assertEquals(glyphs[i], circlesLines[i][1], shadow.getLinePaintHistoryCount());
        }
    }

    @Test
    public void wrapContentMeasures400By400AndAnExactSideKeepsItsSize() {
        EnterCircleView view = view("101");
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With wrap_content and an AT_MOST limit of 1000 on both sides, the view chooses its own
        // size, which is expected to be 400 by 400.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(400, view.getMeasuredWidth());
        assertEquals(400, view.getMeasuredHeight());
        view.setLayoutParams(new ViewGroup.LayoutParams(150, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An EXACTLY width of 150 is kept, while the wrap_content height still falls back to the
        // view's own 400.
        view.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(150, view.getMeasuredWidth());
        assertEquals(400, view.getMeasuredHeight());
        view.setLayoutParams(new ViewGroup.LayoutParams(150, 120));
        view.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        assertEquals(150, view.getMeasuredWidth());
        assertEquals(120, view.getMeasuredHeight());
    }
}

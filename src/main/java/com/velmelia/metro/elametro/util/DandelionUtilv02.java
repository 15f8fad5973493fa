package com.velmelia.metro.elametro.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Measuring help for custom views that support wrap_content.
 */
public class DandelionUtilv02 {

    /**
     * @param layoutParams the view's layout width and height
     * @return the measured width and height when either side is wrap_content: the default size for
     * that side and the measure spec's size for the other; null when neither side is wrap_content
     */
    public static int[] getDandelionSupportWRAP_CONTENT(int defaultWidth, int defaultHeight,
                                                        int widthMeasureSpec, int heightMeasureSpec,
                                                        int[] layoutParams) {
        boolean wrapWidth = layoutParams[0] == ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean wrapHeight = layoutParams[1] == ViewGroup.LayoutParams.WRAP_CONTENT;
        if (!wrapWidth && !wrapHeight) {
            return null;
        }
        return new int[]{
                wrapWidth ? defaultWidth : View.MeasureSpec.getSize(widthMeasureSpec),
                wrapHeight ? defaultHeight : View.MeasureSpec.getSize(heightMeasureSpec)};
    }
}

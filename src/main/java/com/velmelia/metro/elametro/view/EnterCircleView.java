/*
 * Draws a round outline icon with one of four inner glyphs, picked by an integer style attribute
 * that only the three-argument constructor reads. init builds one anti-aliased stroke paint that
 * every shape reuses. onMeasure asks DandelionUtilv02 for a size based on a 400 by 400 default.
 * onDraw places the ring and the glyph as fractions of the padded content box, so the icon scales
 * with any size it gets.
 */
package com.velmelia.metro.elametro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.velmelia.metro.elametro.R;
import com.velmelia.metro.elametro.util.DandelionUtilv02;

public class EnterCircleView extends View {
    private Paint mPaint;
    /**
     * Read by the switch in onDraw. The one-argument constructor never reads attributes, so it
     * keeps this default.
     */
    private int background = BG_MAP;
    private static final int BG_MAP = 101;
    private static final int BG_TIME = 102;
    private static final int BG_PRICE = 103;
    private static final int BG_INFO = 104;

    public EnterCircleView(Context context) {
        super(context);
        init();
    }

    public EnterCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public EnterCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.dandelion);
        // Falls back to BG_MAP when the attribute is absent. Any value outside 101–104 draws only
        // the outer ring.
        background = attributes.getInt(R.styleable.dandelion_dandelion_background, BG_MAP);
        // The framework pools TypedArray objects, so each one must be recycled once its value has
        // been read.
        attributes.recycle();
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.themeMetroSJZView));
        // The width is in raw pixels, not density-scaled. The stroke straddles each path, so half
        // of it lies beyond the ring's radius.
        mPaint.setStrokeWidth(5);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int view_width=400;
        int view_height=400;
        // The helper gets the default size, both measure specs and the raw layout_width and
        // layout_height values. If it returns null, the size from super.onMeasure stands.
        int[] measures=DandelionUtilv02.getDandelionSupportWRAP_CONTENT(view_width,view_height,widthMeasureSpec,heightMeasureSpec,new int[]{getLayoutParams().width,getLayoutParams().height});
        if (measures!=null){
            setMeasuredDimension(measures[0],measures[1]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft=getPaddingLeft();
        int paddingRight=getPaddingRight();
        int paddingTop=getPaddingTop();
        int paddingBottom=getPaddingBottom();
        // This is the content box after padding, and every coordinate below is an offset into it.
        // For a 200 by 100 box, the ring is centered at (100, 50) with radius 50, half the shorter
        // side.
        int width=getWidth() - paddingLeft - paddingRight;
        int height=getHeight() - paddingTop - paddingBottom;

        // outer ring shared by every icon
        canvas.drawCircle(paddingLeft + width/2, paddingTop + height/2, Math.min(width, height)/2,mPaint);
        switch(background){
            case BG_MAP:
                int radius =  Math.min(width, height) /6;
                canvas.drawCircle(paddingLeft + (width*2/5), paddingTop + (height*2/5), radius, mPaint);
                // The handle starts on the small circle's edge at 45 degrees. In a square box that
                // point is 0.4 + (1/6)·cos 45° ≈ 0.4 + 0.11785 = 0.51785 of each side, and the
                // handle runs outward to 72 percent.
                canvas.drawLine((float)(paddingLeft+(width*0.51785)), (float)(paddingTop+(height*0.51785)), (float)(paddingLeft+(width*0.72)), (float)(paddingTop+(height*0.72)),mPaint);
                break;
            case BG_TIME:
                int halfSize = Math.min(width, height)/2;
                // A vertical stroke from 15 to 57 percent of the height crosses a horizontal one
                // at mid-height, from 43 to 78 percent of the width.
                canvas.drawLine((float)(paddingLeft+(width*0.5)), (float)(paddingTop+(height*0.15)), (float)(paddingLeft+(width*0.5)), (float)(paddingTop+(height*0.57)),mPaint);
                canvas.drawLine((float)(paddingLeft+(width*0.43)), (float)(paddingTop+(height*0.5)), (float)(paddingLeft+(width*0.78)), (float)(paddingTop+(height*0.5)),mPaint);
                break;
            case BG_PRICE:
                // Both diagonals meet the stem at this offset, and the upper crossbar lies on it.
                // It uses the shorter side, so in a non-square box it drifts from the height-based
                // fractions around it.
                float c=Math.min(width, height)*0.482f;
                canvas.drawLine((float)(paddingLeft+(width*0.33)), (float)(paddingTop+(height*0.25)), (float)(paddingLeft+(width*0.5)), paddingTop+c, mPaint);
                canvas.drawLine((float)(paddingLeft+(width*0.67)), (float)(paddingTop+(height*0.25)), (float)(paddingLeft+(width*0.5)), paddingTop+c,mPaint);
                canvas.drawLine((float)(paddingLeft+(width*0.5)), paddingTop+c, (float)(paddingLeft+(width*0.5)), (float)(paddingTop+(height*0.8)),mPaint);
                canvas.drawLine((float)(paddingLeft+(width*0.3)), paddingTop+c, (float)(paddingLeft+(width*0.7)), paddingTop+c,mPaint);
                canvas.drawLine((float)(paddingLeft+(width*0.3)), (float)(paddingTop+(height*0.592)), (float)(paddingLeft+(width*0.7)), (float)(paddingTop+(height*0.592)),mPaint);
                break;
            case BG_INFO:
                // The rectangle covers the middle half of the width and 32 to 68 percent of the
                // height. Lines from its top corners meet at (50%, 56%), and lines from its bottom
                // corners end at 41 and 59 percent on the mid-height.
                float l = paddingLeft+width*0.25f;
                float r = paddingLeft+width*0.75f;
                float t = paddingTop+height*0.32f;
                float b = paddingTop+height*0.68f;
                canvas.drawRect(new RectF(l,t,r,b), mPaint);
                canvas.drawLine(l,t,paddingLeft+width*0.5f,paddingTop+height*0.56f, mPaint);
                canvas.drawLine(r,t,paddingLeft+width*0.5f,paddingTop+height*0.56f, mPaint);
                canvas.drawLine(l,b,(float)(paddingLeft+(width*0.41)),(float)(paddingTop+(height*0.5)),mPaint);
                canvas.drawLine(r,b,(float)(paddingLeft+(width*0.59)),(float)(paddingTop+(height*0.5)),mPaint);
                break;
        }

    }
}

/*
 * Paints a fixed subway map on white from hard-coded coordinates laid out on an 1800 by 900
 * reference grid. onMeasure sets scale from the screen height against 1280 pixels and sizes the
 * view to the scaled grid. onDraw multiplies every coordinate, stroke width and text size by that
 * scale, so it depends on a prior measure pass. A single Paint is reconfigured between groups of
 * shapes, so statement order decides each shape's color, style and stroke width.
 */
package com.velmelia.metro.elametro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.velmelia.metro.elametro.R;

public class MetroMapSJZView extends View {

    Context mContext;
    /**
     * Holds pixels per reference unit. It is written in onMeasure, read in onDraw, and stays 0
     * before the first measure.
     */
    private float scale;


    public MetroMapSJZView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming width spec is replaced with AT_MOST and a huge size, so the parent never
        // caps the width. The shift keeps that size within the 30 bits a MeasureSpec holds for
        // size.
        widthMeasureSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);

        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        int width =wm.getDefaultDisplay().getWidth();
        int height =wm.getDefaultDisplay().getHeight();
        DisplayMetrics dm = new  DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width  = dm.widthPixels;
        height = dm.heightPixels;
        // Only the screen height counts. A 1920-pixel-tall display gives a scale of 1.5 and a
        // measured size of 2700 by 1350.
        scale = height/1280.0f;


        int resultWidth=(int)(1800*scale);
        int resultHeight=(int)(900*scale);


        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize =  MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize =  MeasureSpec.getSize(heightMeasureSpec);


        // The width mode is always AT_MOST here, so only the first two branches can apply. An
        // AT_MOST height gets the scaled height, and any other height mode keeps the parent's
        // size.
        if (widthSpecMode==MeasureSpec.AT_MOST&&heightSpecMode==MeasureSpec.AT_MOST){
            setMeasuredDimension(resultWidth,resultHeight);
        }else if(widthSpecMode==MeasureSpec.AT_MOST){
            setMeasuredDimension(resultWidth,heightSpecSize);
        }else if (heightSpecMode==MeasureSpec.AT_MOST){
            setMeasuredDimension(widthSpecSize,resultHeight);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        Paint paint = new Paint();            //画笔
        paint.setAntiAlias(true);            //锯齿不显示
        paint.setColor (Color.RED);            //画笔为红色
        paint.setStyle(Paint.Style.FILL);
        // The stroke width also sets the size of every dot drawn by drawPoints, so station dots
        // are 10 units wide.
        paint.setStrokeWidth(scale*10);
        paint.setShadowLayer(0, 0, 0, Color.GREEN);
        paint.setTextAlign( Paint.Align.CENTER );

        ////起点图标
        canvas.drawRGB(255, 255, 255);
        // These round boxes mark the line ends. The white labels drawn later sit centered on them
        // because text alignment is CENTER, so x 50 is the middle of the 10 to 90 box.
        canvas.drawRoundRect(new RectF(10*scale,300*scale,90*scale,350*scale),10*scale,10*scale,paint);
        canvas.drawRoundRect(new RectF(1710*scale,70*scale,1790*scale,120*scale),10*scale,10*scale,paint);
        paint.setColor(getResources().getColor(R.color.colorMetroSJZLine3));
        canvas.drawRoundRect(new RectF(510*scale,150*scale,590*scale,200*scale),10*scale,10*scale,paint);
        canvas.drawRoundRect(new RectF(710*scale,690*scale,790*scale,740*scale),10*scale,10*scale,paint);
        paint.setStrokeWidth(10*scale);
        canvas.drawLine(550*scale,210*scale,550*scale,600*scale,paint);
        // STROKE keeps this arc a curve; under FILL it would fill the chord segment. Its box
        // centers on (650, 600) with radius 100, so the 90 to 180 degree sweep joins the line end
        // at (550, 600) to (650, 700).
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(new RectF(550*scale,500*scale,750*scale,700*scale),90,90,false,paint);
        ////起点文字
        paint.setTextSize(25*scale);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText("1号线",50*scale,333*scale,paint);
        canvas.drawText("3号线",550*scale,183*scale,paint);
        canvas.drawText("1号线",1750*scale,103*scale,paint);
        canvas.drawText("3号线",750*scale,723*scale,paint);
        ////平UU
        paint.setColor(Color.RED);
        canvas.drawLine(110*scale,325*scale,1400*scale,325*scale,paint);
        paint.setStyle(Paint.Style.STROKE);
        // The red line uses quarter arcs of radius 50. This first arc is centered on (1400, 375)
        // and runs from (1400, 325) to (1450, 375), joining the y 325 run to the dip at y 425.
        canvas.drawArc(new RectF(1350*scale,325*scale,1450*scale,425*scale),270,90,false,paint);
        canvas.drawArc(new RectF(1450*scale,325*scale,1550*scale,425*scale),90,90,false,paint);
        canvas.drawLine(1500*scale,425*scale,1700*scale,425*scale,paint);
        canvas.drawArc(new RectF(1650*scale,325*scale,1750*scale,425*scale),0,90,false,paint);
        canvas.drawLine(1750*scale,375*scale,1750*scale,150*scale,paint);
        ////平UU-region
        paint.setStyle(Paint.Style.FILL);
        // The points are flat (x, y) pairs. Each station dot sits 10 units off the line, at y 315
        // on the y 325 run and x 1740 on the x 1750 run.
        canvas.drawPoints(new float[]{
                115*scale,315*scale,
                200*scale,315*scale,
                285*scale,315*scale,
                375*scale,315*scale,
                465*scale,315*scale,
                550*scale,315*scale,
                640*scale,315*scale,
                730*scale,315*scale,
                820*scale,315*scale,
                910*scale,315*scale,
                1000*scale,315*scale,
                1090*scale,315*scale,
                1200*scale,315*scale,
                1300*scale,315*scale,
                1400*scale,315*scale,
                1550*scale,415*scale,
                1650*scale,415*scale,
                1740*scale,350*scale,
                1740*scale,250*scale,
                1740*scale,155*scale
        },paint);
        ////竖1
        paint.setColor(getResources().getColor(R.color.colorMetroSJZLine3));
        canvas.drawPoints(new float[]{
                540*scale,215*scale,
                540*scale,325*scale,
                540*scale,420*scale,
                540*scale,510*scale,
                540*scale,600*scale,
                645*scale,710*scale
        },paint);

        ////字体region
        paint.setTextSize(20*scale);
        paint.setColor(Color.RED);
        // Labels pair with positions by index, so the three arrays must stay in step.
        drawManyTexts(new String[]{
                "西王","时光街",
                "长城桥","和平医院",
                "烈士陵园","解放广场",
                "平安大街","北国商城",
                "博物院","体育馆",
                "北宋","谈固",
                "朝晖桥","白佛",
                "留村","火炬广场",
                "石家庄东","南村",
                "洨河大道"
        },new float[]{
                115*scale,200*scale,
                285*scale,375*scale,
                465*scale,640*scale,
                730*scale,820*scale,
                910*scale,1000*scale,
                1090*scale,1200*scale,
                1300*scale,1400*scale,
                1550*scale,1650*scale,
                1690*scale,1710*scale,
                1690*scale
        },new float[]{
                300*scale,300*scale,300*scale,
                300*scale,300*scale,300*scale,
                300*scale,300*scale,300*scale,
                300*scale,300*scale,300*scale,
                300*scale,300*scale,400*scale,
                400*scale,355*scale,255*scale,
                160*scale
        },paint,canvas);


        paint.setColor(getResources().getColor(R.color.colorMetroSJZLine3));
        drawManyTexts(new String[]{
                "市二中","东里","槐安桥",
                "西三教","石家庄站"
        },new float[]{
                500*scale,510*scale,500*scale,
                500*scale,645*scale
        },new float[]{
                220*scale,425*scale,515*scale,
                605*scale,735*scale,
        },paint,canvas);
        ////新百广场
        paint.setColor(getResources().getColor(R.color.themeMetroSJZ));
        canvas.drawText("新百广场",610*scale,375*scale,paint);
        // A thin leader runs from the interchange at (550, 325) to its label. The width is then
        // restored to 10 units.
        paint.setStrokeWidth(2*scale);
        canvas.drawLine(550*scale,325*scale,570*scale,380*scale,paint);
        canvas.drawLine(570*scale,380*scale,650*scale,380*scale,paint);
        paint.setStrokeWidth(10*scale);
        paint.setColor(getResources().getColor(R.color.colorMetroSJZLine3));
        // The interchange marker is a radius-20 disc with a radius-10 disc of the other line color
        // drawn on top. The legend at y 600 repeats it.
        canvas.drawCircle(550*scale,325*scale,20*scale,paint);
        paint.setColor(getResources().getColor(R.color.colorMetroSJZLine1));
        canvas.drawCircle(550*scale,325*scale,10*scale,paint);

        paint.setColor(getResources().getColor(R.color.colorMetroSJZLine3));
        canvas.drawCircle(50*scale,600*scale,20*scale,paint);
        canvas.drawPoint(50*scale,520*scale,paint);
        paint.setColor(getResources().getColor(R.color.colorMetroSJZLine1));
        canvas.drawCircle(50*scale,600*scale,10*scale,paint);
        canvas.drawPoint(50*scale,540*scale,paint);
        paint.setTextSize(28*scale);
        paint.setColor(getResources().getColor(R.color.colorGray));
        canvas.drawText("普通站",120*scale,540*scale,paint);
        canvas.drawText("换乘站",120*scale,610*scale,paint);

        paint.setTextSize(45*scale);
        canvas.drawText("石家庄地铁线路图",280*scale,755*scale,paint);
        paint.setColor(getResources().getColor(R.color.themeMetroSJZWite));
        // Each rectangle overdraws the previous one to build the emblem left of the title. Only
        // here are corner radii left unscaled.
        canvas.drawRoundRect(new RectF(20*scale,700*scale,97*scale,777*scale),20,20,paint);
        paint.setColor(getResources().getColor(R.color.themeMetroSJZLite));
        canvas.drawRoundRect(new RectF(40*scale,720*scale,97*scale,777*scale),20,20,paint);

        canvas.drawRect(new RectF(40*scale,720*scale,70*scale,777*scale),paint);
        canvas.drawRect(new RectF(40*scale,720*scale,97*scale,750*scale),paint);
        paint.setColor(getResources().getColor(R.color.colorWhite));
        canvas.drawRect(new RectF(34*scale,714*scale,41*scale,778*scale),paint);
        canvas.drawRect(new RectF(34*scale,714*scale,98*scale,721*scale),paint);
        canvas.drawRect(new RectF(55*scale,735*scale,83*scale,778*scale),paint);
        paint.setColor(getResources().getColor(R.color.themeMetroSJZLite));
        canvas.drawRect(new RectF(62*scale,742*scale,76*scale,777*scale),paint);
    }

    /**
     * Draws texts[i] at (xs[i], ys[i]). xs and ys need at least texts.length entries, or the loop
     * throws ArrayIndexOutOfBoundsException.
     */
    public void drawManyTexts(String[] texts,float[] xs,float[] ys, Paint paint, Canvas canvas){
        for(int i=0;i<texts.length;i++){
            canvas.drawText(texts[i],xs[i],ys[i],paint);
        }
    }
}

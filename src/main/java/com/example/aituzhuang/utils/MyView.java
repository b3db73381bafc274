/*
 * Draws a circle split into eight 45-degree wedges. When a touch falls inside the circle, its
 * angle becomes a wedge number from 1 to 8, which goes to the listener set through setData. The
 * size stored by onSizeChanged supplies the centre and radius that drawing and touch handling both
 * use.
 */
package com.example.aituzhuang.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 调色板view
 */
public class MyView extends View {

    private Paint paint;
    private int w,h;
    private RectF rectF;
    private PaletteClickListener paletteClickListener;

    public interface PaletteClickListener{
        void paletteClick(int position);
    }

    public void setData(PaletteClickListener paletteClickListener){
        this.paletteClickListener = paletteClickListener;
        invalidate();
    }

    private int[] mColors = {
            Color.RED, Color.YELLOW, Color.BLACK,Color.BLUE, Color.GRAY, Color.GREEN,Color.MAGENTA,Color.LTGRAY,Color.TRANSPARENT
    };

    public MyView(Context context) {
        super(context);
        initPaint();
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }




    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        rectF = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.w = w;
        this.h = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(w / 2, h / 2);//坐标系移到控件中心

        // Math.min(w,h)/2 is integer division before it becomes a float, so a 101 px side gives a
        // radius of 50.
        float r = Math.min(w,h) / 2;
        rectF.set(-r,-r,r,r);
        // Canvas angles run clockwise from 3 o'clock, so -90 starts the first wedge at 12 o'clock.
        float startAngle = -90;
        for (int i = 0; i < 8; i++) {
            // Every wedge takes mColors[8], which is Color.TRANSPARENT.
            paint.setColor(mColors[8]);
            canvas.drawArc(rectF, startAngle, 45, true, paint);
            startAngle += 45;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = Math.min(w,h) / 2;
        float x = event.getX();
        float y = event.getY();
        float rX = Math.abs(x - w/ 2);
        float rY = Math.abs(y - h/ 2);
        // Points outside the circle go to the base class without a wedge number.
        if (rX * rX + rY * rY > r * r) {
            KLog.d("onTouchEvent: touch point out of circule!");
            return super.onTouchEvent(event);
        }
        //角度
        double theta = (float) Math.atan2((h / 2 - y), x - w/ 2) * 180f / Math.PI;
        KLog.e("onTouchEvent: theta=" + theta);
        float angle = (float) theta;
        int position;

        // Going clockwise from 12 o'clock the wedges give 2 through 7, then 8 for above 135 up to
        // 180 and 1 for just above 90 up to 135. A touch at exactly 90 falls to the else and gives
        // 8. Example: a touch straight right of centre has angle 0 and yields 3.
        if (90< angle && angle<= 135f){
            position = 1;
        }else if(90> angle && angle>= 45f){
            position = 2;
        }else if(45 > angle && angle>= 0f){
            position = 3;
        }else if(0 > angle && angle>= -45f){
            position = 4;
        }else if(-45 > angle && angle>= -90f){
            position = 5;
        }else if(-90 > angle && angle>= -135f){
            position = 6;
        }else if(-135 > angle && angle>= -180f){
            position = 7;
        }else{
            position = 8;
        }
        KLog.e("cbj","position:"+position);
        paletteClickListener.paletteClick(position);
        invalidate();
        // The base class result decides whether the rest of the gesture is delivered.
        return super.onTouchEvent(event);

    }
}

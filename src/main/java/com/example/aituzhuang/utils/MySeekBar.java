/*
 * Draws a row of mMaxSize touchable bars and reports the bar that a finger lifts on. The selected
 * bar, currentPosition, is count bars wide and shows its 1-based number. initData must run first
 * to set the bar count, the selection and the listener. Touches store the finger x and switch on a
 * number drawn above the finger. onDraw both paints the bars and works out which bar that x lies
 * over, keeping it in position, and ACTION_UP hands the last drawn position to the listener.
 */
package com.example.aituzhuang.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.aituzhuang.R;

public class MySeekBar extends View {

    private Context mContext;

    private Paint paint;

    private float width,height;
    /**
     * Number of bars; onDraw also uses it to pick padding and count.
     */
    private int mMaxSize = 20;
    /**
     * rectWidth is the width of one narrow bar, padding is the gap, and count is how many narrow
     * widths the selected bar takes; onDraw recomputes all three on every pass.
     */
    private float rectWidth;
    private float padding;
    private int count;

    private TextPaint textPaint;
    private TextPaint textPaintNum;

    //当前位置
    private int currentPosition;

    private SeekBarListener seekBarListener;

    /**
     * True from ACTION_DOWN until ACTION_UP; only while it is set does onDraw compute position and
     * draw the number above the finger.
     */
    private boolean showNumberIndicator = false;


    ///改变后的位置
    private int currentX ,currentY ,position;



    public MySeekBar(Context context) {
        super(context);
        initPaint(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }


    private void initPaint(Context context){
        mContext = context;
        paint = new Paint();

        paint.setColor(context.getResources().getColor(R.color.colorGrayDE));
        paint.setStyle(Paint.Style.FILL);


        // The white 20 px paint labels the gold bar, and the black 28 px paint draws the number
        // above the finger.
        textPaint = new  TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(20f);

        textPaintNum = new  TextPaint();
        textPaintNum.setColor(Color.BLACK);
        textPaintNum.setAntiAlias(true);
        textPaintNum.setTextSize(28f);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSepcSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // The spec sizes are kept whatever the measure mode is, and every layout value in onDraw
        // comes from them.
        width = widthSepcSize;
        height = heightSpecSize;

    }




    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The gap shrinks as bars get more numerous: 2 dp up to 20 bars, 1 dp above 20, and a
        // fixed 2 px above 300.
        padding = Utils.Dp2Px(mContext,2.0f);
        if(mMaxSize>300){
            padding = 2f;
        }else if(mMaxSize>20){
            padding = Utils.Dp2Px(mContext,1.0f);
        }

        // Bars start 10 dp down, leaving a strip above them for the finger number, whose baseline
        // sits near top/2.
        float top =  Utils.Dp2Px(mContext,10.0f);
        float buttom = top + height;
        for(int i = 0 ;i<mMaxSize;i++){
            if(mMaxSize>400){
                count = 40;
            }else  if(mMaxSize>300){
                count = 30;
            }else{
                count = 3;
            }
            // n-1 gaps, n-1 narrow bars and one bar count wide fill the view exactly. Example:
            // width 258, padding 2, 20 bars and count 3 give (258-38)/22 = 10 px per bar, and the
            // last bar ends at 19*10+38+30 = 258.
            rectWidth = (width-padding*(mMaxSize-1))/(mMaxSize+count-1);
            float left = i*rectWidth + padding*i;
            float right = left + count*rectWidth;
            //现在循环的序列小于当前选中的条目，表示已经划过的size
            if(i<currentPosition){
                paint.setColor(mContext.getResources().getColor(R.color.colorGrayDE));
                canvas.drawRect(i*padding+rectWidth*i, top, padding*i+rectWidth*(i+1), buttom, paint);
            }else if(i == currentPosition){
                // The selected bar starts at its usual slot but spans count narrow widths, 30 px
                // in the example above.
                paint.setColor(mContext.getResources().getColor(R.color.colorGold));
                canvas.drawRect(padding*i + rectWidth*i, top,
                        right, buttom, paint);
                String value = ""+(i+1);
                float textWidth = textPaint.measureText(value);
                // right minus half of the wide bar is its centre, so the label is centred
                // horizontally inside it.
                float indent = (right)-rectWidth/2f*count - textWidth / 2f;
                float tempTop = (float) ((buttom / 2f) + (textPaint.getFontMetrics().bottom *1.5));
                canvas.drawText(value,indent,tempTop, textPaint);
            }else{
                paint.setColor(mContext.getResources().getColor(R.color.colorGrayDE));
                // Bars after the selection are pushed right by count-1 narrow widths to make room
                // for the wide bar, so each still ends one rectWidth past its left edge.
                float rectWidthL = i+count-1;
                canvas.drawRect(rectWidthL*rectWidth + padding*i, top,
                        right, buttom, paint);
            }
        }


        if (showNumberIndicator){
            // firstNoChangeEnd is one narrow width past the selected bar's left edge, and
            // lastNoChangeStart is its right edge; an x between them maps to the selected bar.
            float firstNoChangeEnd =   (currentPosition+1)*rectWidth + (currentPosition*padding);
            float lastNoChangeStart = (currentPosition+count)*rectWidth + (currentPosition*padding);

            if(currentX<= rectWidth){
                position = 0;
            }else if(currentX<= firstNoChangeEnd){
                // Left of the selection, slots are rectWidth+padding apart, so integer division
                // gives the bar: with 10 px bars and 2 px gaps, x = 50 is bar 4.
                position = (int) (currentX / (rectWidth+padding));
            }else if(currentX> lastNoChangeStart){
                // Right of the wide bar, x is measured from its right edge plus one narrow width,
                // added to currentPosition and capped at the last bar. Example: selection 5,
                // rectWidth 10 and padding 2 give lastNoChangeStart 90, and x = 95 yields 15/12 =
                // 1, so bar 6.
                position = (int) ((currentX - lastNoChangeStart + rectWidth) /(rectWidth+padding)) + currentPosition;
                if(position>=mMaxSize){
                    position = mMaxSize - 1;
                }
            }else{
                position = currentPosition;
            }

            //获取现在有多少个
            String value = ""+(position+1);
            float textWidth = textPaintNum.measureText(value);
            // The number is centred on the finger x inside the strip above the bars.
            float indent =    currentX - textWidth / 2f;
            float tempTop = (float) ((top / 2f) + (textPaintNum.getFontMetrics().bottom *1.5));
            canvas.drawText(value,indent,tempTop, textPaintNum);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int actionEvent = event.getAction();
        switch (actionEvent){
            case MotionEvent.ACTION_DOWN:
                currentX = (int) event.getX();
                currentY = (int) event.getY();
                showNumberIndicator = true;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = (int) event.getX();
                currentY = (int) event.getY();
                showNumberIndicator = true;
                break;
            case MotionEvent.ACTION_UP:
                currentX = (int) event.getX();
                currentY = (int) event.getY();
                showNumberIndicator = false;

                // position still holds what the last onDraw computed while the indicator was on;
                // the redraw requested below then hides the indicator.
                seekBarListener.getPosition(position);
                break;
                default:
                    break;
        }
        invalidate();
        // Returning true for every event keeps ACTION_MOVE and ACTION_UP arriving after the first
        // press.
        return true;
    }

    /**
     * maxSize is the bar count and currentPosition is 0-based; the gold bar shows
     * currentPosition+1.
     */
    public void initData(int maxSize,int currentPosition,  SeekBarListener seekBarListener){
        mMaxSize = maxSize;
        this.currentPosition = currentPosition;
        this.seekBarListener = seekBarListener;

        invalidate();
    }

    public interface SeekBarListener{
        /**
         * Receives the 0-based bar under the finger when it lifts.
         */
        void getPosition(int position);
    }
}

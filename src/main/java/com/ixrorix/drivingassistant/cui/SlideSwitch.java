/*
 * A two-state slide switch drawn from three bitmaps. The on or off background is chosen by
 * currentX against half the on-image width. The thumb follows the finger while pressed and
 * otherwise rests on the left or right edge. On release, checked is set by which half the finger
 * lifted in, and the listener hears only real changes.
 */
package com.ixrorix.drivingassistant.cui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixrorix.drivingassistant.R;

public class SlideSwitch extends View implements View.OnTouchListener {

	 private boolean checked = false; //当前按钮的状态
	    //按钮状态改变监听器，当按钮状态变化时，响应监听器
	    private OnSwitchChangedListener listener;

	    private Bitmap onBitmap; // 开的图片
	    private Bitmap offBitmap; // 关的图片
	    private Bitmap thumbBitmap; // 正在滑动中的图片

	    /**
	     * Written by onTouch and setChecked and read only by onDraw. It never decides checked
	     * itself.
	     */
	    private float currentX; // 滑动中的控制点的x坐标
	    private float downX; //触点按下的x坐标

	    private boolean pressed = false; //图片是否被按下
	    private boolean hasListener = false; //是否设置了监听器

	    /**
	     * Only the left edges of these rects are used, as the thumb's resting x for each state.
	     */
	    private Rect leftRect; // 左边区域
	    private Rect rightRect; // 右边区域

	    /*
	     * 重写两个构造方法。
	     */
	    public SlideSwitch(Context context) {
	        super(context);
	        initBitmaps();
	    }

	    public SlideSwitch(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        initBitmaps();
	    }

	    //设置开关按钮的状态
	    public void setChecked(boolean checked) {
	        if (checked) {
	            // Using the off-image width puts currentX past the midpoint, so onDraw picks the
	            // on background, while 0 picks the off one.
	            currentX = offBitmap.getWidth();
	        } else {
	            currentX = 0;
	        }
	        setCheckedState(checked);
	    }

	    //返回开关按钮的状态
	    public boolean isOpen() {
	        return checked;
	    }

	    /**
	     * Sets only the flag and leaves currentX as it was, so the background stays where the last
	     * touch or setChecked put it while the thumb moves to the side for the new state.
	     */
	    public void setCheckedState(boolean state) {
	        this.checked = state;
	    }

	    private void initBitmaps() {
	        //设置开关按钮的三个图片
	        onBitmap = BitmapFactory.decodeResource(getResources(),
	                R.drawable.slide_toggle_on);
	        offBitmap = BitmapFactory.decodeResource(getResources(),
	                R.drawable.slide_toggle_off);
	        thumbBitmap = BitmapFactory.decodeResource(getResources(),
	                R.drawable.slide_toggle);

	        //设置开关按钮的左右两个区域
	        leftRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap
	                .getHeight());
	        // For example, an off width of 100 and a thumb width of 40 give a left edge of 60, so
	        // the resting thumb meets the right end.
	        rightRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0,
	                offBitmap.getWidth(), thumbBitmap.getHeight());
	        setOnTouchListener(this);
	    }

	    //绘制开关按钮
	    @Override
	    protected void onDraw(Canvas canvas) {
	        super.onDraw(canvas);
	        Matrix matrix = new Matrix();
	        Paint paint = new Paint();
	        float x;

	        //根据当前位置判断该绘制那张图片
	        if (currentX < (onBitmap.getWidth() / 2)) {
	            canvas.drawBitmap(offBitmap, matrix, paint);
	        } else {
	            canvas.drawBitmap(onBitmap, matrix, paint);
	        }

	        // 如果手指点中该图片
	        if (pressed) {
	            if (currentX >= onBitmap.getWidth()) {
	                // Past the right edge, the thumb is centred on that edge, and the clamp below
	                // pulls it back inside.
	                x = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
	            } else {
	                x = currentX - thumbBitmap.getWidth() / 2; //移动thumb图片，使手指处于thumb图片的中间
	            }
	        } else {
	            if (checked) {
	                x = rightRect.left;
	            } else {
	                x = leftRect.left;
	            }
	        }

	        // The thumb is kept in 0 to width minus thumb width. With a thumb of 40, currentX 10
	        // gives -10, which becomes 0.
	        if (x < 0) {
	            x = 0;
	        } else if (x > onBitmap.getWidth() - thumbBitmap.getWidth()) {
	            x = onBitmap.getWidth() - thumbBitmap.getWidth();
	        }

	        //绘制thumb图片
	        canvas.drawBitmap(thumbBitmap, x, 0, paint);
	    }

	    //若手指按下，并在合法区域滑动，则改变currentX值，并redraw
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            // Touches right of or below the image return false, so the gesture is not taken
	            // and nothing is redrawn.
	            if (event.getX() > onBitmap.getWidth() || event.getY() > onBitmap.getHeight()) {
	                return false;
	            }
	            pressed = true;
	            //获得点击的x坐标
	            downX = event.getX();
	            currentX = downX;
	            break;
	        case MotionEvent.ACTION_MOVE:
	            //获得滑动的x坐标
	            currentX = event.getX();
	            break;
	        case MotionEvent.ACTION_UP:
	            pressed = false;
	            float lastX = event.getX();
	            boolean lastChecked = checked;
	            // Only the lift-off point counts, not how far the finger moved. With a width of
	            // 100, lifting at 60 turns it on even after starting at 90.
	            if (lastX >= (onBitmap.getWidth() / 2)) {
	                checked = true;
	            } else {
	                checked = false;
	            }
	            if (hasListener && lastChecked != checked) {

	                //如果初始状态和末状态不同，则状态改变，响应监听器
	                listener.onSwitchChanged(checked);
	            }
	            break;
	        default:
	            break;
	        }
	        // Returning true after ACTION_DOWN keeps the MOVE and UP events coming here, and each
	        // one redraws.
	        invalidate();
	        return true;
	    }

	    // 设置监听器
	    public void setSwitchListener(OnSwitchChangedListener listener) {
	        // A later call replaces the earlier listener, since only one is kept.
	        hasListener = true;
	        this.listener = listener;
	    }

	    /* 定义监听器 */
	    public interface OnSwitchChangedListener {
	        public void onSwitchChanged(boolean result);
	    }

}

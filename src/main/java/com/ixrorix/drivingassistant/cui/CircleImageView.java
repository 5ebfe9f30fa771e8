/*
 * Draws the image clipped to the largest circle that fits the view, with an optional ring of
 * border_width in border_color around it. Each draw renders the drawable stretched over the whole
 * view into a new bitmap and then paints that bitmap through a circular shader.
 */
package com.ixrorix.drivingassistant.cui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixrorix.drivingassistant.R;

/**
 * 圆形头像：图片裁成圆形，外圈可带边框（border_width、border_color）。
 */
public class CircleImageView extends ImageView {
	private int borderWidth;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImageView, defStyle, 0);
		// Defaults to 0, which draws no ring.
		borderWidth = a.getDimensionPixelSize(
				R.styleable.CircleImageView_border_width, 0);
		int borderColor = a.getColor(R.styleable.CircleImageView_border_color,
				Color.WHITE);
		// The attribute array is recycled once the values are read.
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn without an image or before the view has a size; a zero-size bitmap
		// could not be created.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		// 把图片画满整个控件，再用圆形着色器画出来
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The drawable's own bounds are saved and restored, so stretching it for this copy leaves
		// ImageView's layout of it unchanged.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(bounds);
		bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP));

		float radius = Math.min(width, height) / 2f;
		// E.g. a 100x80 view with border 4: radius 40, so the image circle has radius 36 and the
		// ring stroke, centred at 38, covers 36 to 40.
		canvas.drawCircle(width / 2f, height / 2f, radius - borderWidth, bitmapPaint);
		if (borderWidth > 0) {
			canvas.drawCircle(width / 2f, height / 2f, radius - borderWidth / 2f,
					borderPaint);
		}
	}
}

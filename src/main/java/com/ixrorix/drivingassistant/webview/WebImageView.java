/*
 * ImageView that shows a picture from a file, decoding it at reduced size to limit memory use. A
 * missing file or a null decode result clears the image. Decoding makes two passes over the file:
 * the first reads only the dimensions, and the second decodes with a power-of-two sample size
 * chosen from them.
 */
package com.ixrorix.drivingassistant.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WebImageView extends ImageView {

    @SuppressWarnings("unused")
    private static final String TAG = WebImageView.class.getName();

    private Handler handler = new Handler();
    /**
     * 上下文
     */
    private Context context;

    public WebImageView(Context context) {
        super(context);
        this.context = context;
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 设置图片
     * @param file 图片文件
     */
    public void setImageFromFile(File file) {
        // file must be non-null, since exists() is called on it directly.
        if (!file.exists()) {
            this.setImageDrawable(null);
            return;
        }
        Drawable drawable = decodeScaledDrawable(file);
        if (drawable != null) {
            this.setImageDrawable(drawable);
        } else {
            this.setImageDrawable(null);
        }
    }

    /**
     * Returns a drawable for the sampled bitmap, or null if opening, reading or closing either
     * stream throws IOException.
     */
    private Drawable decodeScaledDrawable(final File file) {
        Drawable drawable = null;
        try {
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            boundsOptions.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(file);
            BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
            boundsStream.close();
            int scale = 1;
            // Doubles the scale while halving once more would keep both sides at 400 pixels or
            // more. Example: 3000x2000 gives 1500x1000, so the scale becomes 2; then 750x500, so
            // it becomes 4; then 375 fails, so the scale stays 4 and the result is about 750x500.
            // If the bounds pass fails, outWidth is negative and the scale stays 1.
            while ((boundsOptions.outWidth / scale / 2 >= 400)
                    && (boundsOptions.outHeight / scale / 2 >= 400)) {
                scale *= 2;
            }
            //inSampleSize：若该值 > 1，则 返回一个较小的“样本”，其 宽/高 都是实际图像的  1/inSampleSize. 例如，若inSampleSize == 4，返回图像是原图的 1/4。
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;
            // A fresh stream is opened because the bounds pass already consumed the first one.
            FileInputStream decodeStream = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(decodeStream, null, decodeOptions);
            decodeStream.close();
            // A throwaway ImageView wraps the bitmap to obtain a Drawable for it.
            ImageView view = new ImageView(context);
            view.setImageBitmap(bitmap);
            drawable = view.getDrawable();
        } catch (IOException ignored) {

        }
        return drawable;
    }
}

/*
 * Loads, scales, rotates and rounds images. compressImage and compressImagePair read a JPEG's size
 * without decoding it and pick a scale factor from its shorter side. They then decode, turn the
 * pixels upright from the file's EXIF orientation through rotateBitmap and readExifRotation, and
 * rewrite the file in place; compressImagePair also writes a reduced copy to a second file.
 * displayImage hands loading to the Universal Image Loader singleton, and prepareViewForCapture
 * readies a view for drawing-cache capture.
 */
package com.ixrorix.drivingassistant.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil
{
	
    /**
     * style 1 adds the loading placeholder and 12-pixel rounded corners, style 2 shows no
     * placeholder while loading, and any other value shows the placeholder without rounding. resid
     * is the image for empty URIs and failures in every case.
     */
    public static void displayImage(String imageUri,ImageView imageView,int resid,final int style){
    	DisplayImageOptions options;
    	if(style==1) {
    		options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(resid)
            .showImageOnFail(resid)
            .showImageOnLoading(resid)
            .cacheInMemory(true)
            .displayer(new RoundedBitmapDisplayer(12))
            .build();
    	} else if(style == 2) {
    		options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(resid)
            .showImageOnFail(resid)
            .cacheInMemory(true)
            .build();
    	} else {
    		options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(resid)
            .showImageOnFail(resid)
            .showImageOnLoading(resid)
            .cacheInMemory(true)
            .build();
    	}
    	
    	ImageLoader.getInstance().displayImage(imageUri, imageView, options);
    }
    /**
     * Overwrites imgfile with the scaled, upright image as JPEG and returns that bitmap, or null
     * if decoding or file work throws. z_len is the length the shorter side is reduced to; images
     * already shorter keep their size.
     */
    public static Bitmap compressImage(File imgfile,int z_len,int z_qua)
    {
        Bitmap bitmap1;
        Bitmap bitmap;
        int qua;
        try
        {
            BitmapFactory.Options opts=new BitmapFactory.Options();
            opts.inJustDecodeBounds=true;
            BitmapFactory.decodeFile(imgfile.getPath(), opts);

            float be;
            int h=opts.outHeight;
            int w=opts.outWidth;

            // be is the shorter side divided by z_len, floored at 1. Example: 3000x4000 with z_len
            // 1000 gives be 3.0, a target of 1000x1333 and quality (int)(100/3) = 33; with be 1
            // the quality is capped at 80.
            if (h > w)
            {
                be = (float) w / z_len;
            }
            else
            {
                be = (float) h / z_len;
            }
            if (be < 1) 
            	be = 1;
            int w2=(int) (w / be);
            int h2=(int) (h / be);

            opts=new BitmapFactory.Options();
            // The decoder subsamples by the truncated factor, and createScaledBitmap below brings
            // the result to exactly w2 by h2. outWidth and outHeight are outputs that decodeFile
            // fills in, not requests.
            opts.inSampleSize=(int) be;
            opts.inJustDecodeBounds=false;
            opts.outHeight=h2;
            opts.outWidth=w2;
            bitmap = BitmapFactory.decodeFile(imgfile.getPath(), opts);

            if (be > 1)
            {
                bitmap1 = Bitmap.createScaledBitmap(bitmap, w2, h2, true);
            }
            else
            {
                bitmap1 = bitmap;
            }

            // The orientation is read from imgfile, so rotation must run before the file is
            // deleted below; the saved JPEG then holds already-upright pixels.
            bitmap = rotateBitmap(imgfile.getPath(), bitmap1);

            qua = (int) (100 / be > 80 ? 80 : 100 / be);

            if (imgfile.exists())
            {
                imgfile.delete();
            }
        }
        catch (Exception ex)
        {
            return null;
        }


        FileOutputStream fos = null;
        try
        {
            try
            {
                imgfile.createNewFile();
                fos = new FileOutputStream(imgfile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, qua, fos);

            }
            catch (IOException e)
            {
                
            }
            finally
            {
                try
                {
                    fos.flush();
                    fos.close();
                }
                catch (IOException ex)
                {

                }

            }
        }
        catch (Exception ex)
        {
            return null;
        }
        return bitmap;
    }
    /**
     * Keeps full resolution and adds a reduced copy. imgfile is rewritten at quality 100 with the
     * image only rotated, while cutFile gets a copy scaled by the same rule as compressImage at
     * the computed quality. Decoding is always at full size (inSampleSize 1), and the method
     * returns null on every path.
     */
    public static Bitmap compressImagePair(File imgfile,int z_len,int z_qua,File cutFile)
    {
        Bitmap cutBitmap,fullBitmap;
        int qua;
        try
        {
            BitmapFactory.Options opts=new BitmapFactory.Options();
            opts.inJustDecodeBounds=true;
            BitmapFactory.decodeFile(imgfile.getPath(), opts);

            float be;
            int h=opts.outHeight;
            int w=opts.outWidth;

            if (h > w)
            {
                be = (float) w / z_len;
            }
            else
            {
                be = (float) h / z_len;
            }
            if (be < 1) 
            	be = 1;
            int w2=(int) (w / be);
            int h2=(int) (h / be);

            opts=new BitmapFactory.Options();
            opts.inSampleSize=1;
            opts.inJustDecodeBounds=false;
            opts.outHeight=h2;
            opts.outWidth=w2;
            Bitmap bitmap = BitmapFactory.decodeFile(imgfile.getPath(), opts);

            if (be > 1)
            {
                cutBitmap = Bitmap.createScaledBitmap(bitmap, w2, h2, true);
            }
            else
            {
                cutBitmap = bitmap;
            }
            // Both bitmaps are rotated while imgfile still exists, because the orientation is read
            // from that file.
            cutBitmap = rotateBitmap(imgfile.getPath(), cutBitmap);
            fullBitmap = rotateBitmap(imgfile.getPath(), bitmap);
            qua = (int) (100 / be > 80 ? 80 : 100 / be);

            if (imgfile.exists())
            {
                imgfile.delete();
            }
            if (cutFile.exists())
            {
            	cutFile.delete();
            }
        }
        catch (Exception ex)
        {
            return null;
        }

      
        FileOutputStream fos = null;
        FileOutputStream fos2 = null;
        try
        {
            try
            {
                imgfile.createNewFile();
                fos = new FileOutputStream(imgfile);
                fos2 = new FileOutputStream(cutFile);
                
                fullBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                cutBitmap.compress(Bitmap.CompressFormat.JPEG, qua, fos2);
                
            }
            catch (IOException e)
            {
            	
            }
            finally
            {
                try
                {
                	// Both bitmaps are recycled here, so neither can be drawn after the method
                	// ends.
                	fullBitmap.recycle();
                	cutBitmap.recycle();
                	
                    fos.flush();
                    fos.close();
                    
                    fos2.flush();
                    fos2.close();
                }
                catch (IOException ex)
                {
                }
            }
        }
        catch (Exception ex)
        {
            return null;
        }
        return null;
    }
    //四个角圆角化，圆角半径固定为12
    public static Bitmap toRoundedCorners(Bitmap bitmap) 
    {
    	//Paint：画笔 设定属性变量
    	Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);        
    	// A rounded rectangle is drawn as an opaque mask, then the source is drawn with SRC_IN so
    	// only its pixels inside the mask remain and the corners end transparent. The grey colour
    	// only supplies the mask's alpha.
    	Canvas canvas = new Canvas(output);        
    	Paint paint = new Paint();         
    	Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());         
    	RectF rectF = new RectF(rect);         
    	float roundPx = 12;
    	paint.setAntiAlias(true);        
    	canvas.drawARGB(0, 0, 0, 0);        
    	paint.setColor(0xff424242);         
    	canvas.drawRoundRect(rectF, roundPx, roundPx, paint);          
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));        
    	canvas.drawBitmap(bitmap, 0, 0, paint);        
    	return output; 
    }
    /**
     * Returns a new bitmap turned by the angle readExifRotation finds for path; width and height
     * swap for 90 and 270.
     */
    public static Bitmap rotateBitmap(String path,Bitmap bt)
    {
        int degree = readExifRotation(path);
        Matrix matrix=new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt.getHeight(), matrix, true);
    }
    //旋转角度
    public static int readExifRotation(String file)
    {
    	// Only the three plain rotation tags map to 90, 180 or 270. Normal, missing, flipped and
    	// transposed orientations give 0, as does a file ExifInterface cannot open.
    	try
    	{    
    	ExifInterface exif = new ExifInterface(file);
    	int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);    
    	int rotationAngle = 0;    
    	if (orientation == ExifInterface.ORIENTATION_ROTATE_90) 
    		rotationAngle = 90;    
    	if (orientation == ExifInterface.ORIENTATION_ROTATE_180) 
    		rotationAngle = 180;    
    	if (orientation == ExifInterface.ORIENTATION_ROTATE_270) 
    		rotationAngle = 270;    
    	return rotationAngle;
    	}catch(IOException e)
    	{
    		e.printStackTrace();
    		return 0;
    	}
    }
    /**
     * 准备将当前view转换成位图
     */
    public static View prepareViewForCapture(View v,Activity activity) {
        // Measuring with UNSPECIFIED lets the view take its preferred size, and layout places it
        // at the origin with that size so it has bounds to draw into. The old cache is dropped
        // first so a capture reflects current content. The same view is returned.
        v.destroyDrawingCache();
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, 
        	v.getMeasuredWidth(), v.getMeasuredHeight()); 
        v.setDrawingCacheEnabled(true);
        v.setPadding(3, 3, 3, 3);
        return v;
       }
}

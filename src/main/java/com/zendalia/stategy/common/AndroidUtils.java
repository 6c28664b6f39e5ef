/*
 * Static helpers that reach application-wide Android services through MyApplication.getContext()
 * and MyApplication.getMainHandler(). They post work to that handler, detach views, read
 * resources, check connectivity, and decode an image file scaled down against the default display
 * size. None keeps state of its own, so every method needs MyApplication's context and handler to
 * be ready before the first call.
 */
package com.zendalia.stategy.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.zendalia.stategy.global.MyApplication;

public class AndroidUtils {
	
    public static void postToMainThread(Runnable runnable) {
    	MyApplication.getMainHandler().post(runnable);
    }

    public static void postToMainThreadDelayed(Runnable runnable, int delayMillis) {
    	MyApplication.getMainHandler().postDelayed(runnable, delayMillis);
    }
    
    public static void removeFromParent(View view) {
    	// A null view, a view with no parent, or a view whose parent is not a ViewGroup is left as
    	// it is.
    	if (view != null) {
    		ViewParent parent = view.getParent();
    		if (parent instanceof ViewGroup) {
    			((ViewGroup) parent).removeView(view);
    		}
    	}
    }
    
    public static Resources getResources() {
		return MyApplication.getContext().getResources();
	}
	
	public static String getString(int id) {
		return getResources().getString(id);
	}
	
	public static Drawable getDrawable(int id) {
		return getResources().getDrawable(id);
	}
	
	public static float getDimension(int id) {
		return getResources().getDimension(id);
	}
	
	public static String[] getStringArray(int id) {
		return getResources().getStringArray(id);
	}
	
	public static boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// True only when an active network exists, is of Wi-Fi type and is connected; with no
		// active network the null check gives false.
		return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected();
	}
	
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
		// Unlike isWifiConnected, a missing ConnectivityManager is accepted here and reported as
		// unavailable.
		NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
		return networkInfo != null && networkInfo.isAvailable();
	}
	
    /**
     * Decode and sample down a bitmap from a file, using the screen size as
     * the target size.
     * 
     * @param filename
     *            The full path of the file to decode
     * @return A bitmap sampled down from the original
     */
    public static Bitmap decodeSampledBitmap(String filename) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels, so the image is measured without being loaded.
        BitmapFactory.decodeFile(filename, options);

        // Calculate inSampleSize
        int height = options.outHeight;
		int width = options.outWidth;
		WindowManager wm = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int reqWidth = display.getWidth();
		int reqHeight = display.getHeight();
		int inSampleSize = 1;

		// Scaling happens only when the image is larger than the screen in both directions and
		// both integer ratios exceed 1, and then the larger ratio is used. For example, 3000x6000
		// on a 1000x1500 screen gives ratios 3 and 4, so inSampleSize is 4; 4000x3000 on 1080x1920
		// gives 3 and 1, so it stays 1.
		if (width > reqWidth && height > reqHeight) {
			// 计算出实际宽高和目标宽高的比率
			int widthRatio = width / reqWidth;
			int heightRatio = height / reqHeight;
			if (heightRatio >= widthRatio && widthRatio > 1) {
				inSampleSize = heightRatio;
			} else if (widthRatio > heightRatio && heightRatio > 1) {
				inSampleSize = widthRatio;
			}
		}

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        
        options.inSampleSize = inSampleSize;
        // The second pass decodes the pixels at the chosen sample size; BitmapFactory returns null
        // for a file it cannot decode.
        return BitmapFactory.decodeFile(filename, options);
    }

}

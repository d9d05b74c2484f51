package cn.torlato.tbk.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads with the application context, so a load that ends after its activity is gone does not
 * throw.
 */
public class ImageLoaderUtils {

    public static void displayImage(String url, ImageView imageView) {
        // The request follows the application's lifecycle, not the activity's, so it is not paused
        // when the activity stops.
        Glide.with(imageView.getContext().getApplicationContext()).load(url).into(imageView);
    }
}

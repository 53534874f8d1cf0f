/*
 * Provides thin wrappers over Glide that load a source into an ImageView, with optional
 * centre-crop and optional placeholder and error drawables. Each call builds a fresh
 * RequestOptions. Glide.with(context) ties the request to that context's lifecycle, so passing an
 * Activity context lets Glide stop the load when the Activity goes away.
 */
package cn.zenlato.dygy.anewapp.widget.imageloader;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images with Glide. The source is what Glide takes: a url String, a File, a Uri...
 */
public class ImageLoader {

    public void loadImage(Context context, ImageView imageView, Object source) {
        Glide.with(context).load(source).into(imageView);
    }

    public void loadImage(Context context, ImageView imageView, Object source,
                          @DrawableRes int placeholder, @DrawableRes int error) {
        // The placeholder shows while the image loads, and the error drawable replaces it if the
        // load fails.
        Glide.with(context).load(source)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(imageView);
    }

    public void loadImageCenterCrop(Context context, ImageView imageView, Object source) {
        // centerCrop scales the image to fill the view and crops whatever overflows.
        Glide.with(context).load(source)
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
    }

    public void loadImageCenterCrop(Context context, ImageView imageView, Object source,
                                    @DrawableRes int placeholder, @DrawableRes int error) {
        Glide.with(context).load(source)
                .apply(new RequestOptions().centerCrop().placeholder(placeholder).error(error))
                .into(imageView);
    }
}

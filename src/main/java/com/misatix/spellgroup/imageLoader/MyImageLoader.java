/*
 * Gives the image picker its loader, backed by Glide. Paths containing the server base URL are
 * fetched as remote URLs, and every other path is read as a local file. Both kinds are cached on
 * disk with DiskCacheStrategy.ALL.
 */
package com.misatix.spellgroup.imageLoader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.misatix.spellgroup.net.Url;

import java.io.File;

public class MyImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, final int width, int height) {
        // Example: a path starting with Url.BaseUrl loads over the network, while "/sdcard/a.jpg"
        // does not match and is wrapped as a file Uri; width and height are not used.
        if(path.contains(Url.BaseUrl)){
            Glide.with(activity)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }else {
            Glide.with(activity)
                    .load(Uri.fromFile(new File(path)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // Previews always treat the path as a local file, with no check for remote URLs.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Only asks the JVM for a garbage collection; Glide's own memory cache is not touched.
        System.gc();
    }
}

/*
 * Binds banner images by loading each path with Picasso, showing the banner placeholder drawable
 * while loading and the same drawable on error.
 */
package com.misatix.spellgroup.imageLoader;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
            // The path is cast to String, so a banner fed non-String paths throws
            // ClassCastException here; App.getContext() is used instead of the passed context.
            Picasso.with(App.getContext()).load((String) path).placeholder(R.drawable.home_banner_pic)             //占位图
                    .error(R.drawable.home_banner_pic).into(imageView);
    }
}

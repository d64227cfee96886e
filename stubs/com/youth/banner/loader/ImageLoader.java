// Stands in for the banner library's com.youth.banner.loader.ImageLoader (not served by any registry):
// the app subclasses it to fill each banner page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /**
     * There is no createImageView here, unlike the library's ImageLoader.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

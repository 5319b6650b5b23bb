// Stand-in for Glide's RequestOptions, as far as image loading asks: the drawables shown while an
// image loads and when it fails.
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

public class RequestOptions {
    private Drawable placeholderDrawable;
    private Drawable errorDrawable;

    public RequestOptions placeholder(Drawable drawable) {
        this.placeholderDrawable = drawable;
        return this;
    }

    public RequestOptions error(Drawable drawable) {
        this.errorDrawable = drawable;
        return this;
    }

    public final Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public final Drawable getErrorPlaceholder() {
        return errorDrawable;
    }
}

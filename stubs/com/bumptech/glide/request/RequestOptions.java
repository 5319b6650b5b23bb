// Stand-in for Glide's RequestOptions, as far as image loading asks: the drawables shown while an
// image loads and when it fails.
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

public class RequestOptions {
    private Drawable placeholderDrawable;
    private Drawable errorDrawable;
    private int placeholderId;
    private int errorId;

    public RequestOptions placeholder(Drawable drawable) {
        this.placeholderDrawable = drawable;
        this.placeholderId = 0;
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        this.placeholderId = resourceId;
        this.placeholderDrawable = null;
        return this;
    }

    public RequestOptions error(Drawable drawable) {
        this.errorDrawable = drawable;
        this.errorId = 0;
        return this;
    }

    public RequestOptions error(int resourceId) {
        this.errorId = resourceId;
        this.errorDrawable = null;
        return this;
    }

    public final Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public final int getPlaceholderId() {
        return placeholderId;
    }

    public final Drawable getErrorPlaceholder() {
        return errorDrawable;
    }

    public final int getErrorId() {
        return errorId;
    }
}

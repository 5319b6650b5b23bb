package com.teldavo.screennavigation;

import android.os.Bundle;

/**
 * What a screen hands on to the screen it opens: itself as parent and the arguments of the new
 * screen.
 */
public final class PageContext {

    public final PageContext parent;

    public final Bundle args;

    public PageContext(PageContext parent, Bundle args) {
        this.parent = parent;
        this.args = args;
    }

    public PageContext createChildContext(Bundle args) {
        return new PageContext(this, args);
    }
}

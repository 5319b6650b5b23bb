/*
 * Every public entry except the two that delegate to CITCoreActivity leads into start. start tags
 * the view with its source and shows the placeholder. It then tries, in order, a drawable resource
 * name, the memory cache, and a background decode, whose result is posted back to the main thread.
 * The view tag is shared state: show and fail only touch a view still tagged with the same source,
 * so a recycled view is not overwritten by an older load. CACHE is keyed by the exact source text,
 * so two spellings of one image are decoded and cached separately.
 */
package app.screen2;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.teldavo.screennavigation.CITCoreActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from a Uri (content, file, android.resource, http/https), a URL, a file path or
 * a drawable name, off the main thread, and shows it in an ImageView: the placeholder first, the
 * image when it is decoded, the error drawable when it fails. Decoded images are kept in a small
 * memory cache, so a load without a view prepares a later one.
 */
public final class ImageLoader {

    /**
     * The longest side a decoded image may have; decode doubles the sample size until both sides
     * fit.
     */
    private static final int MAX_SIZE = 1024;

    /**
     * At most three decodes run at once; further loads wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Bounded by bytes, not by entry count: sizeOf reports each bitmap's byte count. A 750x500
     * ARGB_8888 bitmap uses 1,500,000 of the 8,388,608 bytes. The least recently used entries are
     * evicted first.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageLoader() {
    }

    public static void load(Context context, RequestOptions options, Uri uri) {
        // With no view, the decoded result only fills the cache for a later load.
        start(context, null, options, uri == null ? null : uri.toString());
    }

    public static void loadInto(ImageView view, RequestOptions options, Uri uri) {
        start(view.getContext(), view, options, uri == null ? null : uri.toString());
    }

    public static void loadUrl(Context context, RequestOptions options, String url) {
        start(context, null, options, url);
    }

    public static void loadUrlInto(ImageView view, RequestOptions options, String url) {
        start(view.getContext(), view, options, url);
    }

    public static void loadImage(Context context, ImageView view, Drawable placeholder, Uri uri) {
        CITCoreActivity.loadImage(context, view, placeholder, uri);
    }

    public static void loadImageFromUrl(Context context, ImageView view, Drawable placeholder, String url) {
        CITCoreActivity.loadImageFromUrl(context, view, placeholder, url);
    }

    /**
     * Loads a URL, a file path or a drawable name.
     */
    public static void loadImage(Context context, ImageView view, Drawable placeholder, String source) {
        // The one drawable serves as both the placeholder and the error image.
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        if (view == null) {
            start(context, null, options, source);
        } else {
            start(context, view, options, source);
        }
    }

    public static void load(Context context, ImageView view, Drawable placeholder, String source) {
        loadImage(context, view, placeholder, source);
    }

    private static void start(Context context, final ImageView view, final RequestOptions options, final String source) {
        // The application context is preferred so a queued decode holds no activity; with neither
        // a context nor a view, the load fails at once.
        final Context appContext = context != null ? context.getApplicationContext() : view != null ? view.getContext() : null;
        if (view != null) {
            // The tag is set before any asynchronous work, so the newest call on a view wins over
            // earlier ones still decoding.
            view.setTag(com.torvalin.oldringtone.R.id.cit_image_source, source);
            Drawable placeholder = drawable(options, false);
            if (placeholder != null) {
                view.setImageDrawable(placeholder);
            }
        }
        // A blank source or a missing context shows the error drawable straight away.
        if (source == null || source.trim().isEmpty() || appContext == null) {
            fail(view, options, source);
            return;
        }
        // Resource names are shown synchronously and are never put in the cache.
        final int resId = drawableId(appContext, source);
        if (resId != 0) {
            if (view != null) {
                view.setImageResource(resId);
            }
            return;
        }
        Bitmap cached = CACHE.get(source);
        if (cached != null) {
            // A cache hit is shown synchronously, with no thread hop.
            show(view, source, cached, options);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Any exception, such as a network error or a missing file, ends as a null
                    // bitmap and so as the error drawable.
                    bitmap = decode(appContext, source);
                } catch (Exception e) {
                    bitmap = null;
                }
                if (bitmap != null) {
                    // The bitmap is cached even when the view has since moved on to another
                    // source.
                    CACHE.put(source, bitmap);
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            show(view, source, result, options);
                        } else {
                            fail(view, options, source);
                        }
                    }
                });
            }
        });
    }

    private static void show(ImageView view, String source, Bitmap bitmap, RequestOptions options) {
        // The tag check drops stale results; with no view nothing happens.
        if (view != null && source.equals(view.getTag(com.torvalin.oldringtone.R.id.cit_image_source))) {
            view.setImageBitmap(bitmap);
        }
    }

    private static void fail(ImageView view, RequestOptions options, String source) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag(com.torvalin.oldringtone.R.id.cit_image_source);
        // A null source skips the tag check, so its error drawable is always shown.
        if (source != null && !source.equals(tag)) {
            return;
        }
        Drawable error = drawable(options, true);
        if (error != null) {
            view.setImageDrawable(error);
        }
    }

    private static Drawable drawable(RequestOptions options, boolean error) {
        if (options == null) {
            return null;
        }
        return error ? options.getErrorPlaceholder() : options.getPlaceholderDrawable();
    }

    /**
     * The id of a drawable named by the source ("ic_launcher", "@drawable/shadow"), or 0.
     */
    private static int drawableId(Context context, String source) {
        String name = source.startsWith("@drawable/") ? source.substring("@drawable/".length()) : source;
        // Paths and URLs contain characters outside this set and fall through to decoding;
        // "@drawable/shadow" is looked up as "shadow". getIdentifier returns 0 when there is no
        // such drawable.
        if (!name.matches("[a-z0-9_]+")) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private static Bitmap decode(Context context, String source) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The source is opened once: the bounds are read from the start, which is then read again.
        try (InputStream in = new BufferedInputStream(open(context, source))) {
            // A mark of Integer.MAX_VALUE lets reset rewind over however many bytes the bounds
            // pass read.
            in.mark(Integer.MAX_VALUE);
            BitmapFactory.decodeStream(in, null, bounds);
            in.reset();
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sample = 1;
            // Example: a 3000x2000 source needs sample 2 (1500 is still over 1024) and then 4,
            // which gives 750x500. Sample sizes stay powers of two.
            while (bounds.outWidth / sample > MAX_SIZE || bounds.outHeight / sample > MAX_SIZE) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static InputStream open(Context context, String source) throws Exception {
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            // Each timeout is 30 seconds; a timeout throws and is caught in the worker.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            return connection.getInputStream();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme)) {
            // content, file and android.resource Uris are read through the ContentResolver.
            return context.getContentResolver().openInputStream(uri);
        }
        // Any other text is treated as a file path; a missing file throws and the load ends in the
        // error drawable.
        return new FileInputStream(new File(source));
    }
}

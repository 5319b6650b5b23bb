package com.onesignal;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.screen2.ResourceHelper;

/**
 * Reads the controls' attributes from a layout (app namespace) and resolves resource references
 * in them. A compiled reference reads as "@" followed by the resource id.
 */
public final class v0_2 {
    public static final String NS = "http://schemas.android.com/apk/res-auto";

    private v0_2() {
    }

    /** The id of a compiled reference ("@2131230720"), else 0. */
    static int referenceId(String raw) {
        if (raw != null && raw.length() > 1 && raw.charAt(0) == '@') {
            try {
                return Integer.parseInt(raw.substring(1));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Resolves a text value: a string reference gives the string, "@string/name" the named
     * string, and any other value (null included) comes back as written.
     */
    public static String g(Context context, String raw) {
        if (raw == null) {
            return null;
        }
        int id = referenceId(raw);
        if (id != 0) {
            try {
                Resources res = context.getResources();
                if ("string".equals(res.getResourceTypeName(id))) {
                    return res.getString(id);
                }
                return res.getResourceEntryName(id);
            } catch (Resources.NotFoundException e) {
                return raw;
            }
        }
        if (raw.startsWith("@string/")) {
            return ResourceHelper.resolveString(context, raw.substring("@string/".length()));
        }
        return raw;
    }

    /** The named text attribute, resolved as by g; null when the attribute is absent. */
    public static String h(Context context, String name, AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        return g(context, attrs.getAttributeValue(NS, name));
    }

    /** The named boolean attribute: "true", "1" or "yes" give true; anything else or absent gives false. */
    public static boolean b(AttributeSet attrs, String name) {
        if (attrs == null) {
            return false;
        }
        String raw = attrs.getAttributeValue(NS, name);
        if (raw == null) {
            return false;
        }
        String value = raw.trim();
        return "true".equalsIgnoreCase(value) || "1".equals(value) || "yes".equalsIgnoreCase(value);
    }

    /**
     * The named colour attribute: a colour reference, a colour name, a hex value or "r,g,b[,a]";
     * absent or unreadable gives defaultColor.
     */
    public static int c(Context context, AttributeSet attrs, String name, int defaultColor) {
        if (attrs == null) {
            return defaultColor;
        }
        String raw = attrs.getAttributeValue(NS, name);
        if (raw == null || raw.length() == 0) {
            return defaultColor;
        }
        int id = referenceId(raw);
        if (id != 0) {
            try {
                Resources res = context.getResources();
                if ("color".equals(res.getResourceTypeName(id))) {
                    return ResourceHelper.getColorResource(context, id);
                }
                return ResourceHelper.getColorFromName(context, defaultColor, res.getString(id));
            } catch (Resources.NotFoundException e) {
                return defaultColor;
            }
        }
        return ResourceHelper.getColorFromName(context, defaultColor, raw);
    }

    /**
     * The named size attribute in pixels: a dimension reference, or a number with an optional
     * dp, dip, sp or px unit (a bare number counts as dp); absent or unreadable gives defaultValue.
     */
    public static int d(Context context, AttributeSet attrs, String name, int defaultValue) {
        if (attrs == null) {
            return defaultValue;
        }
        String raw = attrs.getAttributeValue(NS, name);
        if (raw == null || raw.trim().length() == 0) {
            return defaultValue;
        }
        int id = referenceId(raw);
        try {
            if (id != 0) {
                return context.getResources().getDimensionPixelSize(id);
            }
            String value = raw.trim().toLowerCase(java.util.Locale.US);
            int unit = TypedValue.COMPLEX_UNIT_DIP;
            if (value.endsWith("px")) {
                unit = TypedValue.COMPLEX_UNIT_PX;
                value = value.substring(0, value.length() - 2);
            } else if (value.endsWith("sp")) {
                unit = TypedValue.COMPLEX_UNIT_SP;
                value = value.substring(0, value.length() - 2);
            } else if (value.endsWith("dip")) {
                value = value.substring(0, value.length() - 3);
            } else if (value.endsWith("dp")) {
                value = value.substring(0, value.length() - 2);
            }
            float number = Float.parseFloat(value.trim());
            return Math.round(TypedValue.applyDimension(unit, number, context.getResources().getDisplayMetrics()));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * The resource name behind an image value: "@2131230720" gives its entry name,
     * "@drawable/name" gives "name", and any other value comes back as written.
     */
    public static String e(Context context, String raw) {
        if (raw == null) {
            return null;
        }
        int id = referenceId(raw);
        if (id != 0) {
            try {
                return context.getResources().getResourceEntryName(id);
            } catch (Resources.NotFoundException e) {
                return "";
            }
        }
        int slash = raw.indexOf('/');
        if (raw.startsWith("@") && slash > 0) {
            return raw.substring(slash + 1);
        }
        return raw;
    }

    /** The resource id the named attribute refers to, else 0. */
    public static int f(AttributeSet attrs, String name) {
        if (attrs == null) {
            return 0;
        }
        return attrs.getAttributeResourceValue(NS, name, 0);
    }

    /** The string resource with this name, else defaultValue. */
    public static String i(Context context, String name, String defaultValue) {
        return ResourceHelper.resolveStringOrDefault(context, name, defaultValue);
    }
}

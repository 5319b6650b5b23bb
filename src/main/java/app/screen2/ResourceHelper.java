/*
 * Turns layout attributes, resource names and color text into Android values. It reads string and
 * integer attributes, preferring a referenced resource over the literal. It parses color ints from
 * comma lists, rgba() text, color resource names or hex strings, and it looks up resource ids by
 * name for several resource types. It also builds rounded or state-dependent drawables. Color
 * parsing falls back to resolveString, which maps a string resource name to its text, and the
 * selector builders use createRoundedDrawable for corners and strokes. Every member is static, no
 * state is shared, and most lookups catch exceptions and return 0, "" or a default.
 */
package app.screen2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import compat.ColorCompat2;
import logging.Logger2;
import util.TagBuilder;

public final class ResourceHelper {
    /**
     * Used by getStringResource, together with -1, as the "no id" marker. Resources.getIdentifier
     * also returns 0 when a name is not found, so a miss in any lookup below compares equal to
     * this value.
     */
    public static final int NO_RESOURCE = 0;

    public static String readAttributeString(Context activity, AttributeSet attrs, String namespace, String attribute) {

        if (!TextUtils.isEmpty(attrs.getAttributeValue(namespace, attribute))) {
            if (!TextUtils.isEmpty(getStringResource(attrs.getAttributeResourceValue(namespace, attribute, 0), activity))) {
                return getStringResource(attrs.getAttributeResourceValue(namespace, attribute, 0), activity);
            } else {
                return String.valueOf(attrs.getAttributeValue(namespace, attribute));
            }
        }
        return "";

    }

    /**
     * Any lookup failure is logged and gives 0, which as an ARGB int is fully transparent. Callers
     * therefore cannot tell a missing resource from a resource that is really transparent.
     */
    public static int getColorResource(Context activity, int id) {
        try {
            return ColorCompat2.getColor(id, activity);
        } catch (Resources.NotFoundException e) {
            Logger2.log("k4.a", " getColor resource " + id + " not found (default white color set) " + e.getMessage());
            return 0;
        } catch (Exception e) {
            Logger2.log("k4.a", " getColor resource " + id + " not found (default white color set) " + e.getMessage());
        }

        return 0;
    }

    // Accepts "r,g,b", "r,g,b,a" or "rgba(r,g,b,a)" (alpha as a 0..1 fraction), a color resource name,
    // or a string resource / literal holding a hex color.
    public static int getColorFromName(Context activity, int defaultColor, String name) {
        try {
            if (TextUtils.isEmpty(name)) {
                return defaultColor;
            } else if (name.contains(",")) {
                String[] colors;
                if (name.contains("rgba(")) {
                    // Only the "rgba(" prefix and ")" are stripped, so the rest must split into
                    // exactly four parts. "rgba(1,2,3)" has three parts and falls through to
                    // defaultColor.
                    String rgba = name.replace("rgba(", "");
                    if (rgba.contains(")")) {
                        rgba = rgba.replace(")", "");
                    }
                    if (!TextUtils.isEmpty(rgba)) {
                        colors = rgba.split(",");
                        if (colors != null && colors.length == 4) {
                            // Alpha is a 0..1 fraction scaled by 255 and truncated. Values above
                            // 1, such as 2.0 giving 510, are capped at 255.
                            int alp = (int) (Float.parseFloat(colors[3]) * 255);
                            if (alp > 255) {
                                alp = 255;
                            }
                            return Color.argb(alp, Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
                        }
                    }
                } else {
                    colors = name.split(",");
                    if (colors != null) {
                        if (colors.length == 3) {
                            return Color.argb(255, Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
                        } else if (colors.length == 4) {
                            int alp = (int) (Float.parseFloat(colors[3]) * 255);
                            if (alp > 255) {
                                alp = 255;
                            }
                            return Color.argb(alp, Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
                        }
                    }
                }
                return defaultColor;
            } else {
                // Without a comma, the name is first tried as a color resource. If that fails, it
                // goes through resolveString, so a string resource can hold the hex text. A bare
                // value gets a leading "#", for example "FF0000" becomes "#FF0000", which is red.
                int resourceId = 0;
                try {
                    resourceId = activity.getResources().getIdentifier(name, "color", activity.getPackageName());
                } catch (Exception e) {

                }
                if (resourceId != 0) {
                    return getColorResource(activity, resourceId);
                } else {
                    String colorValue = resolveString(activity, name);
                    if (!TextUtils.isEmpty(colorValue)) {
                        if (!colorValue.startsWith("#")) {
                            colorValue = "#" + colorValue;
                        }
                        // Color.parseColor throws on text such as "#red" (the result when "red"
                        // has no resource). The outer catch then returns defaultColor.
                        return Color.parseColor(colorValue);
                    } else {
                        return defaultColor;
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            Logger2.log("k4.a", " getColorFromName resource " + name + " not found (default white color set) " + e.getMessage());
            return defaultColor;
        } catch (NumberFormatException e) {
            Logger2.log("k4.a", " getColorFromName resource " + name + " not found (default white color set) " + e.getMessage());
            return defaultColor;
        } catch (Exception e) {
            Logger2.log("k4.a", " getColorFromName resource " + name + " not found (default white color set) " + e.getMessage());
            return defaultColor;
        }
    }

    /**
     * Follows the same steps as getColorFromName and returns what getColorFromName(activity, 0,
     * name) would. Empty names, unparsable text and failed lookups all give 0.
     */
    public static int getColorFromNameOrZero(Context activity, String name) {
        try {
            if (TextUtils.isEmpty(name)) {
                return 0;
            } else if (name.contains(",")) {
                String[] colors;
                if (name.contains("rgba(")) {
                    String rgba = name.replace("rgba(", "");
                    if (rgba.contains(")")) {
                        rgba = rgba.replace(")", "");
                    }
                    if (!TextUtils.isEmpty(rgba)) {
                        colors = rgba.split(",");
                        if (colors != null && colors.length == 4) {
                            int alp = (int) (Float.parseFloat(colors[3]) * 255);
                            if (alp > 255) {
                                alp = 255;
                            }
                            return Color.argb(alp, Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
                        }
                    }
                } else {
                    colors = name.split(",");
                    if (colors != null) {
                        if (colors.length == 3) {
                            return Color.argb(255, Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
                        } else if (colors.length == 4) {
                            int alp = (int) (Float.parseFloat(colors[3]) * 255);
                            if (alp > 255) {
                                alp = 255;
                            }
                            return Color.argb(alp, Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
                        }
                    }
                }
                return 0;
            } else {
                int resourceId = 0;
                try {
                    resourceId = activity.getResources().getIdentifier(name, "color", activity.getPackageName());
                } catch (Exception e) {

                }
                if (resourceId != 0) {
                    return getColorResource(activity, resourceId);
                } else {
                    String colorValue = resolveString(activity, name);
                    if (!TextUtils.isEmpty(colorValue)) {
                        if (!colorValue.startsWith("#")) {
                            colorValue = "#" + colorValue;
                        }
                        return Color.parseColor(colorValue);
                    } else {
                        return 0;
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            Logger2.log("k4.a", " getColorFromName resource " + name + " not found (default white color set) " + e.getMessage());
            return 0;
        } catch (NumberFormatException e) {
            Logger2.log("k4.a", " getColorFromName resource " + name + " not found (default white color set) " + e.getMessage());
            return 0;
        } catch (Exception e) {
            Logger2.log("k4.a", " getColorFromName resource " + name + " not found (default white color set) " + e.getMessage());
            return 0;
        }
    }

    /**
     * ColorStateList returns the color of the first matching spec, so pressed is listed before
     * checked. A pressed, checked view therefore shows the pressed color. A blank pressed reuses
     * normalColor, and a blank normal gives 0. Any parse failure is logged, and null is returned
     * instead of a list.
     */
    public static ColorStateList createColorStateList(final String normal, final String pressed, final String checked) {
        try {
            final int pressedColor;
            final int normalColor;
            final int checkedColor;
            if (!CITActivity.isNullOrBlank(normal)) {
                normalColor = Color.parseColor(normal);
            } else {
                normalColor = 0;
            }
            if (!CITActivity.isNullOrBlank(pressed)) {
                pressedColor = Color.parseColor(pressed);
            } else {
                pressedColor = normalColor;
            }
            if (!CITActivity.isNullOrBlank(checked)) {
                checkedColor = Color.parseColor(checked);
            } else {
                checkedColor = 0;
            }

            // Without a checked color, only two entries are built. For example, normal "#000000"
            // with pressed blank maps both entries to black.
            if (CITActivity.isNullOrBlank(checked)) {
                int[][] states = new int[2][];
                states[0] = new int[]{android.R.attr.state_pressed};
                states[1] = new int[]{};

                int[] colors = new int[]{pressedColor, normalColor};

                ColorStateList myList = new ColorStateList(states, colors);
                return myList;
            } else {
                int[][] states = new int[4][];
                states[0] = new int[]{android.R.attr.state_pressed};
                states[1] = new int[]{android.R.attr.state_checked};
                // The unchecked entry and the empty catch-all both map to normalColor. The
                // catch-all only matters for views that report neither checked nor unchecked
                // through their state set.
                states[2] = new int[]{-android.R.attr.state_checked};
                states[3] = new int[]{};

                int[] colors = new int[]{pressedColor, checkedColor, normalColor, normalColor};

                ColorStateList myList = new ColorStateList(states, colors);
                return myList;
            }
        } catch (Exception e) {
            Logger2.log(TagBuilder.join("k4.a", "#getColorState"), e.getMessage());
            return null;
        }
    }

    /**
     * Returns 0 both when no id of that name exists and when the lookup throws. getViewId below
     * performs the same lookup.
     */
    public static int getIdResource(Context activity, final String name) {
        try {
            return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Blank names return 0 before any lookup, so getIdentifier is never asked about an empty name.
     */
    public static int getDrawableResource(Context activity, String name) {
        if (CITActivity.isNullOrBlank(name)) {
            return 0;
        }
        try {
            return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getViewId(Context activity, final String name) {
        try {
            return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * attrValue is the fallback in both paths: as the default resource id and as the default int.
     * A missing or empty attribute returns attrValue unchanged. For the literal "12" with
     * attrValue 0, the resource value is 0, getStringResource gives "", and getAttributeIntValue
     * returns 12.
     */
    public static int readIntegerAttribute(int attrValue, Context activity, AttributeSet attrs, String namespace, String attribute) {
        int resVal = 0;
        if (!TextUtils.isEmpty(attrs.getAttributeValue(namespace, attribute))) {
            if (!TextUtils.isEmpty(getStringResource(attrs.getAttributeResourceValue(namespace, attribute, attrValue), activity))) {
                if (attrs.getAttributeResourceValue(namespace, attribute, attrValue) != 0) {
                    try {
                        resVal = activity.getResources().getInteger(attrs.getAttributeResourceValue(namespace, attribute, attrValue));
                    } catch (Exception e) {

                    }
                }
                // For a resource reference this returns resVal, not attrValue. When getInteger
                // throws, for instance because the referenced resource is not an integer, the
                // result is 0.
                return resVal;
            } else {
                attrValue = attrs.getAttributeIntValue(namespace, attribute, attrValue);
            }
        }
        return attrValue;
    }

    /**
     * Looks up a raw resource by name, giving 0 on a miss or an exception, like the other
     * getIdentifier wrappers.
     */
    public static int getRawResource(Context activity, String value) {
        try {
            return activity.getResources().getIdentifier(value, "raw", activity.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * setCornerRadii takes an x and a y radius for each of the four corners, so eight equal values
     * round every corner alike. Parse errors from Color.parseColor are not caught here and reach
     * the caller. For example, round 8, color "#FFFFFF", stroke 2 with "#000000" and dashes 0,0
     * gives a white rectangle with a solid 2px black border.
     */
    public static GradientDrawable createRoundedDrawable(final int round, String color, final int strokeWidth, String strokeColor, final int dashWidth, final int dashGap) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{round, round, round, round, round, round, round, round});
        if (!CITActivity.isNullOrBlank(color)) {
            shape.setColor(Color.parseColor(color));
        }
        // A stroke needs both a color and a positive width. If either dash value is positive, the
        // stroke is dashed; otherwise it is solid.
        if (!CITActivity.isNullOrBlank(strokeColor) && strokeWidth > 0) {
            if (dashGap > 0 || dashWidth > 0) {
                shape.setStroke(strokeWidth, Color.parseColor(strokeColor), dashWidth, dashGap);
            } else {
                shape.setStroke(strokeWidth, Color.parseColor(strokeColor));
            }
        }
        return shape;
    }

    /**
     * Entries are matched in insertion order, so the empty-state default must be added last. A
     * zero id skips that state. Pressed and focused are given no drawable, and addState skips a
     * null one.
     */
    public static StateListDrawable createDrawableSelector(CITCoreActivity activity, final int normal, final int checked, final int checkable) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, null);
        drawable.addState(new int[]{android.R.attr.state_focused}, null);
        if (checked != 0) {
            // Ids are not checked before getDrawable, so a nonzero id that does not resolve throws
            // Resources.NotFoundException to the caller.
            drawable.addState(new int[]{android.R.attr.state_checked}, activity.getResources().getDrawable(checked));
        }
        if (checkable != 0) {
            // Because this entry follows the checked one, a view that is both checked and
            // checkable gets the checked drawable.
            drawable.addState(new int[]{android.R.attr.state_checkable}, activity.getResources().getDrawable(checkable));
        }
        if (normal != 0) {
            drawable.addState(new int[]{}, activity.getResources().getDrawable(normal));
        }
        return drawable;
    }

    /**
     * Takes the fill as an int, so the fill color needs no parsing. A flat ColorDrawable is used
     * when both corner radius and stroke width are at most 0; otherwise a rounded GradientDrawable
     * with an optional stroke is built.
     */
    public static StateListDrawable createColorSelectorWithStroke(int colorValue, String strokeColor, int cornerRadius, int strokeWidth, int strokeDashWidth, int strokeDashGap) {
        ColorDrawable pressed = null;
        Drawable normal, checked;
        if (cornerRadius <= 0 && strokeWidth <= 0) {
            normal = new ColorDrawable(colorValue);

            if (!CITActivity.isNullOrBlank("")) {
                checked = new ColorDrawable(Color.parseColor(""));
            } else {
                checked = null;
            }

            if (!CITActivity.isNullOrBlank(""))
                pressed = new ColorDrawable(Color.parseColor(""));
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            shape.setColor(colorValue);
            // Color.parseColor on strokeColor runs outside the try block below, so malformed
            // stroke text throws to the caller.
            if (!CITActivity.isNullOrBlank(strokeColor) && strokeWidth > 0) {
                if (strokeDashGap > 0 || strokeDashWidth > 0) {
                    shape.setStroke(strokeWidth, Color.parseColor(strokeColor), strokeDashWidth, strokeDashGap);
                } else {
                    shape.setStroke(strokeWidth, Color.parseColor(strokeColor));
                }
            }
            if (!CITActivity.isNullOrBlank("")) {
                checked = createRoundedDrawable(cornerRadius, "", strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
            } else {
                checked = null;
            }
            if (!CITActivity.isNullOrBlank(""))
                checked = createRoundedDrawable(cornerRadius, "", strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
            normal = shape;
        }

        // StateListDrawable picks the first entry whose spec matches. The unchecked entry comes
        // before the checked one, and the empty spec is added last so it only catches what nothing
        // else matched. Entries guarded by null checks are skipped when that drawable was not
        // built.
        StateListDrawable listDrawable = new StateListDrawable();
        try {

            if (pressed != null && checked != null)
                listDrawable.addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_checked}, pressed);

            if (pressed != null && checked != null)
                listDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_checked}, pressed);

            listDrawable.addState(new int[]{-android.R.attr.state_checked}, normal);

            if (checked != null)
                listDrawable.addState(new int[]{android.R.attr.state_checked}, checked);

            listDrawable.addState(new int[]{}, normal);
        } catch (Exception e) {
            Logger2.log(TagBuilder.join("k4.a", "#getStateDrawableFromColor"), e.getMessage());
        }

        return listDrawable;
    }

    /**
     * Returns null when both colors are blank. The second color is registered under state_checked,
     * so for ("#FFFFFF", "#FF0000") unchecked views show white, checked views show red, and
     * anything else shows white.
     */
    public static StateListDrawable createTwoColorSelector(String colorValue, String colorValuePressed) {
        ColorDrawable normal = null, pressed = null, checked = null;

        if (!CITActivity.isNullOrBlank(colorValue))
            normal = new ColorDrawable(Color.parseColor(colorValue));

        if (!CITActivity.isNullOrBlank(colorValuePressed))
            pressed = new ColorDrawable(Color.parseColor(colorValuePressed));

        if (!CITActivity.isNullOrBlank(null))
            checked = new ColorDrawable(Color.parseColor(null));

        StateListDrawable listDrawable = new StateListDrawable();

        if (normal == null && pressed == null) {
            return null;
        } else {
            try {

                if (pressed != null && checked != null)
                    listDrawable.addState(new int[]{android.R.attr.state_pressed,
                            android.R.attr.state_checked}, checked);

                if (pressed != null && checked != null)
                    listDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_checked}, checked);
                // When only the second color is given, just the checked entry is added, and an
                // unchecked view has no drawable from this selector.
                if (normal != null)
                    listDrawable.addState(new int[]{-android.R.attr.state_checked}, normal);

                if (pressed != null)
                    listDrawable.addState(new int[]{android.R.attr.state_checked}, pressed);

                if (normal != null)
                    listDrawable.addState(new int[]{}, normal);
            } catch (Exception e) {
                Logger2.log(TagBuilder.join("k4.a", "#getStateDrawableFromColor"), e.getMessage());
            }
        }
        return listDrawable;
    }

    /**
     * With no radius and no stroke, this builds flat ColorDrawables. Otherwise each color becomes
     * a rounded shape carrying the same stroke, and the drawable built from colorValuePressed is
     * what the else branch assigns to pressed. Returns null when neither color produced a
     * drawable.
     */
    public static StateListDrawable createStrokedSelector(String colorValue, String colorValuePressed, String strokeColor, int cornerRadius, int strokeWidth, int strokeDashWidth, int strokeDashGap) {
        Drawable normal, pressed;
        ColorDrawable checked;

        if (cornerRadius <= 0 && strokeWidth <= 0) {
            if (!CITActivity.isNullOrBlank(colorValue))
                normal = new ColorDrawable(Color.parseColor(colorValue));
            else
                normal = null;

            if (!CITActivity.isNullOrBlank(colorValuePressed))
                pressed = new ColorDrawable(Color.parseColor(colorValuePressed));
            else
                pressed = null;

            if (!CITActivity.isNullOrBlank(null))
                checked = new ColorDrawable(Color.parseColor(null));
            else
                checked = null;
        } else {
            GradientDrawable roundedNormal = null, roundedChecked = null, roundedPressed;
            if (!CITActivity.isNullOrBlank(colorValue)) {
                roundedNormal = createRoundedDrawable(cornerRadius, colorValue, strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
            }
            if (!CITActivity.isNullOrBlank(colorValuePressed)) {
                roundedChecked = createRoundedDrawable(cornerRadius, colorValuePressed, strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
            }
            if (!CITActivity.isNullOrBlank(null))
                roundedPressed = createRoundedDrawable(cornerRadius, null, strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
            else
                roundedPressed = roundedChecked;
            normal = roundedNormal;
            pressed = roundedPressed;
            checked = null;
        }
        StateListDrawable listDrawable = new StateListDrawable();

        if (normal == null && pressed == null) {
            return null;
        } else {
            try {

                if (checked != null && pressed != null)
                    listDrawable.addState(new int[]{android.R.attr.state_pressed,
                            android.R.attr.state_checked}, checked);
                if (checked != null && pressed != null)
                    listDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_checked}, checked);

                if (normal != null)
                    listDrawable.addState(new int[]{-android.R.attr.state_checked}, normal);

                // As in createTwoColorSelector, the drawable from colorValuePressed is shown for
                // the checked state, and the drawable from colorValue is shown for unchecked and
                // fallback states.
                if (pressed != null)
                    listDrawable.addState(new int[]{android.R.attr.state_checked}, pressed);

                if (normal != null)
                    listDrawable.addState(new int[]{}, normal);
            } catch (Exception e) {
                Logger2.log(TagBuilder.join("k4.a", "#getStateDrawableFromColor"), e.getMessage());
            }
        }
        return listDrawable;
    }

    /**
     * Gives "" for 0, for -1 and for any id whose lookup throws. Callers therefore cannot tell a
     * missing string from one that is really empty, and readAttributeString and
     * readIntegerAttribute rely on this "" to detect a literal value.
     */
    public static String getStringResource(int id, Context activity) {
        if (id == NO_RESOURCE || id == -1) {
            return "";
        }
        try {
            return activity.getResources().getString(id);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "accept" and "decline", in any case, are returned as given without a lookup. Other names are
     * looked up as string resources, and the name itself is the fallback. For example, "app_name"
     * gives its text, "Hello world" has no resource and comes back unchanged, and null returns
     * null.
     */
    public static String resolveString(Context context, String stringName) {
        try {
            if (!TextUtils.isEmpty(stringName)) {
                if ("accept".equalsIgnoreCase(stringName) || "decline".equalsIgnoreCase(stringName)) {
                    return stringName;
                }
                String result = getStringResource(context.getResources().getIdentifier(stringName, "string", context.getPackageName()), context);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Exception e) {
            Logger2.log("k4.a", e.getMessage());
        }

        return stringName;
    }

    /**
     * Follows the same steps as resolveString but returns defaultString on a miss or an empty
     * name. "accept" and "decline" still come back as given, not as the default.
     */
    public static String resolveStringOrDefault(Context context, String stringName, String defaultString) {
        try {
            if (!TextUtils.isEmpty(stringName)) {
                if ("accept".equalsIgnoreCase(stringName) || "decline".equalsIgnoreCase(stringName)) {
                    return stringName;
                }
                String result = getStringResource(context.getResources().getIdentifier(stringName, "string", context.getPackageName()), context);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Exception e) {
            Logger2.log("k4.a", e.getMessage());
        }

        return defaultString;
    }

    /**
     * Empty names and failed lookups both give 0. An exception is printed to the stack trace
     * rather than passed to Logger2.
     */
    public static int getStyleResource(Context activity, String stringName) {
        try {
            if (!TextUtils.isEmpty(stringName)) {
                return activity.getResources().getIdentifier(stringName, "style", activity.getPackageName());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Looks up a layout id by name, giving 0 on a miss or an exception.
     */
    public static int getLayoutResource(final Context context, final String layoutName) {
        try {
            return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Alias of getLayoutResource, with the same 0 result on a miss.
     */
    public static int getLayoutId(Context context, String layoutName) {
        return getLayoutResource(context, layoutName);
    }

    /**
     * Alias of getDrawableResource, so blank names also give 0 here.
     */
    public static int getDrawableId(Context context, String name) {
        return getDrawableResource(context, name);
    }

    /**
     * The two getString overloads differ on a miss: the id form returns "", while the name form
     * below returns the name itself.
     */
    public static String getString(int id, Context context) {
        return getStringResource(id, context);
    }

    public static String getString(Context context, String name) {
        return resolveString(context, name);
    }

    /**
     * Same call as resolveString. Any localization comes from Resources choosing strings for the
     * current configuration.
     */
    public static String getLocalizedString(Context context, String name) {
        return resolveString(context, name);
    }

}

/*
 * Checks that a context's theme supplies required attributes before a component reads its styled
 * attributes, alongside small independent collection, range, character and string helpers.
 * obtainStyledAttributes is the entry point. It runs checkCompatibleTheme, which always tests for
 * colorPrimary and, when the component's enforcement flag is set, for colorSecondary, then runs
 * checkTextAppearance, and only after both pass returns the component's TypedArray. Each check
 * obtains and recycles its own TypedArray and throws IllegalArgumentException naming the missing
 * theme or attribute.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import builders.CollectionBuilder;

import collections.ArrayCollection;
import collections.ArrayUtils;
import collections.EmptyListSingleton;

import com.applovin.exoplayer2.a0_2;
import com.onesignal.i;

import components.Initializer;

import config.ConfigDefaults;
import config.Configuration;

import contracts.Marker;

import holders.Holder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ranges.IntInterval;

import res.StyleableAttrs;

import checks.KotlinChecks;

import logging.Logger2;
import util.TagBuilder;

import util.MiscUtils;

import work.WorkKey;
import work.WorkRecord;

public class ThemeEnforcement implements Marker {
    /**
     * checkTheme tests only index 0 of these arrays.
     */
    public static final int[] APPCOMPAT_CHECK_ATTRS = new int[]{com.applovin.sdk.R.attr.colorPrimary};
    public static final int[] MATERIAL_CHECK_ATTRS = new int[]{com.torvalin.oldringtone.R.attr.colorSecondary};

    /**
     * holder.value must be a MiscUtils, or the cast throws ClassCastException.
     */
    public ThemeEnforcement(Configuration configuration, Holder holder) {
        new i();
        MiscUtils utils = new MiscUtils();
        Initializer initializer = new Initializer(configuration.source, (MiscUtils)holder.value);
        Logger2 logger = configuration.logger;
    }

    /**
     * Returns a new ArrayList the caller may modify, empty when no arguments are given.
     * mutableListOf builds the same thing.
     */
    public static final ArrayList arrayListOf(Object... params) {
		ArrayList al = (ArrayList) (params.length == 0 ? new ArrayList() : new ArrayList(new ArrayCollection(params)));
		return al;
	}

	/**
	 * Freezes the builder in place. It must have no backing value, otherwise IllegalStateException
	 * is thrown, and it must still pass checkIsMutable. The same instance is returned with
	 * readOnly set.
	 */
	public static final CollectionBuilder build(CollectionBuilder builder) {
		if (builder.backing != null) {
			throw new IllegalStateException();
		} else {
			builder.checkIsMutable();
			builder.readOnly = true;
			return builder;
		}
	}

    /**
     * The enforcement flag at index 1 is read and its array recycled before checkTheme obtains its
     * own, so this method holds only one TypedArray at a time. The material check runs first, so a
     * theme missing both attributes is reported as needing Theme.MaterialComponents.
     */
    public static void checkCompatibleTheme(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.THEME_ENFORCEMENT, defStyleAttr, defStyleRes);
        boolean enforceMaterialTheme = attributes.getBoolean(1, false);
        attributes.recycle();
        if (enforceMaterialTheme) {
            checkTheme(context, MATERIAL_CHECK_ATTRS, "Theme.MaterialComponents");
        }

        checkTheme(context, APPCOMPAT_CHECK_ATTRS, "Theme.AppCompat");
    }

    /**
     * A radix outside the IntInterval from 2 to 36, such as 1 or 37, throws
     * IllegalArgumentException with a message naming the radix and the range.
     */
    public static final void checkRadix(int radix) {
		IntInterval range = new IntInterval(2, 36);
		if (!range.contains(radix)) {
			StringBuilder message = a0_2.b("radix ", radix, " was not in valid range ");
			message.append(range);
			throw new IllegalArgumentException(message.toString());
		}
	}
	
	/**
	 * Enforcement runs only when the boolean at index 2 is set. With no textAppearanceRes given,
	 * the component needs a resource id at index 0. Otherwise every listed index into styleable
	 * must resolve to a resource id, and the first missing one fails the check.
	 */
	public static void checkTextAppearance(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyle, int... textAppearanceRes) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.THEME_ENFORCEMENT, defStyleAttr, defStyle);
        boolean enforce;
        if (attributes.getBoolean(2, false)) {
            enforce = true;
        } else {
            // The array is recycled here only on the skip path. The enforcing path recycles it
            // after the checks, because index 0 may still be read.
            attributes.recycle();
            enforce = false;
        }

        if (enforce) {
            boolean hasTextAppearance = true;
            boolean valid;
            if (textAppearanceRes.length == 0) {
                label33: {
                    if (attributes.getResourceId(0, -1) != -1) {
                        hasTextAppearance = true;
                        break label33;
                    }
                    hasTextAppearance = false;
                }

                valid = hasTextAppearance;
            } else {
                valid = false;
                TypedArray styledAttributes = context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyle);
                int[] resIds = textAppearanceRes;
                int count = textAppearanceRes.length;
                int index = 0;

                // Walks the listed indices in order, and reaching the end means every one
                // resolved.
                while(true) {
                    if (index >= count) {
                        valid = true;
                        break;
                    }

                    if (styledAttributes.getResourceId(resIds[index], -1) == -1) {
                        break;
                    }

                    ++index;
                }

                styledAttributes.recycle();
            }

            attributes.recycle();
            if (!valid) {
                throw new IllegalArgumentException("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
            }
        }

    }

    public static void checkTheme(Context context, int[] themeAttributes, String themeName) {
        boolean hasValue = false;
        TypedArray attributes = context.obtainStyledAttributes(themeAttributes);
        if (attributes.hasValue(0)) {
            hasValue = true;
        }

        // The array is recycled before any throw, so it is released on both outcomes.
        attributes.recycle();
        if (!hasValue) {
            throw new IllegalArgumentException(TagBuilder.concat("The style on this component requires your app theme to be ", themeName, " (or a descendant)."));
        }
    }

    /**
     * Compares the upper-case forms and then the lower-case of those, because some characters
     * match only after both conversions. For example, 'a' and 'A' match only when ignoreCase is
     * true.
     */
    public static final boolean charEquals(char first, char second, boolean ignoreCase) {
		if (first == second) {
			return true;
		} else if (!ignoreCase) {
			return false;
		} else {
			char firstUpper = Character.toUpperCase(first);
			char secondUpper = Character.toUpperCase(second);
			return firstUpper == secondUpper || Character.toLowerCase(firstUpper) == Character.toLowerCase(secondUpper);
		}
	}

	public static final WorkKey generationalId(WorkRecord range) {
		KotlinChecks.checkNotNullParameter(range, "<this>");
		return new WorkKey(range.id, range.generation);
	}

	/**
	 * For an empty collection this yields the interval from 0 to -1.
	 */
	public static final IntInterval indices(Collection collection) {
		KotlinChecks.checkNotNullParameter(collection, "<this>");
		return new IntInterval(0, collection.size() - 1);
	}

	/**
	 * Returns -1 for an empty list.
	 */
	public static final int lastIndex(List list) {
		KotlinChecks.checkNotNullParameter(list, "<this>");
		return list.size() - 1;
	}

	/**
	 * Returns a fixed one-element list, whose add and set methods throw
	 * UnsupportedOperationException.
	 */
	public static final List singletonListOf(Object obj) {
		List singletonList = Collections.singletonList(obj);
		KotlinChecks.checkNotNullExpressionValue(singletonList, "singletonList(element)");
		return singletonList;
	}
	
	/**
	 * With no elements, every call gets the same EmptyListSingleton.INSTANCE. Otherwise the array
	 * goes through ArrayUtils.asList.
	 */
	public static final List listOf(Object... elements) {
        return elements.length > 0 ? ArrayUtils.asList(elements) : EmptyListSingleton.INSTANCE;
    }

    /**
     * str1 must be as long as str2 or exactly one character longer, and characters alternate
     * starting with str1, so "ace" and "bd" give "abcde". Any other length difference throws
     * IllegalArgumentException.
     */
    public static String interleave(String str1, String str2) {
        int lengthDifference = str1.length() - str2.length();
        if (lengthDifference >= 0 && lengthDifference <= 1) {
            StringBuilder builder = new StringBuilder(str1.length() + str2.length());

            for(int index = 0; index < str1.length(); ++index) {
                builder.append(str1.charAt(index));
                if (str2.length() > index) {
                    builder.append(str2.charAt(index));
                }
            }

            String result = builder.toString();
            return result;
        } else {
            throw new IllegalArgumentException("Invalid input received");
        }
    }

    public static final ArrayList mutableListOf(Object... params) {
		ArrayList al = (ArrayList) (params.length == 0 ? new ArrayList() : new ArrayList(new ArrayCollection(params)));
		return al;
	}

	/**
	 * Both theme checks run before the attributes are obtained, so a failing theme throws before
	 * any TypedArray exists. The caller must recycle the returned array.
	 */
	public static TypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] styleable, int attr, int style, int... lineHeightAttrs) {
		ThemeEnforcement.checkCompatibleTheme(context, set, attr, style);
		ThemeEnforcement.checkTextAppearance(context, set, styleable, attr, style, lineHeightAttrs);
		return context.obtainStyledAttributes(set, styleable, attr, style);
	}

    public ThemeEnforcement() {
        int defaultValue = ConfigDefaults.DEFAULT;
    }
}

/*
 * Maps twenty word tokens to the int constants 1 to 20 and back, and gives each constant a true or
 * false sense. parseValue turns an exact name into its constant, nameOf turns a constant back into
 * its name, and isTruthy reports whether the word is a positive form. containsName walks the
 * values from allValues and compares them through nameOf, so it depends on nameOf accepting every
 * value allValues returns. The class also satisfies g_2.a_2 through fromBundle, and resultName
 * labels three small result codes.
 */
package app.option;

import android.os.Bundle;

import com.applovin.exoplayer2.g_2;

public final class BooleanOption implements g_2.a_2 {
    /**
     * Matching is exact and case-sensitive: "YES" gives 4, while "yes" reaches the
     * IllegalArgumentException below.
     */
    public static int parseValue(String name) {
        // A null name fails here with a clear message before the string switch could dereference
        // it.
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        switch (name) {
            case "LIKE": {
                return LIKE;
            }
            case "DISLIKE": {
                return DISLIKE;
            }
            case "UNLIKE": {
                return UNLIKE;
            }
            case "YES": {
                return YES;
            }
            case "NO": {
                return NO;
            }
            case "TRUE": {
                return TRUE;
            }
            case "FALSE": {
                return FALSE;
            }
            case "FAVOURITE": {
                return FAVOURITE;
            }
            case "UNFAVOURITE": {
                return UNFAVOURITE;
            }
            case "AYE": {
                return AYE;
            }
            case "NAW": {
                return NAW;
            }
            case "FAVORITE": {
                return FAVORITE;
            }
            case "UNFAVORITE": {
                return UNFAVORITE;
            }
            case "ACTIVE": {
                return ACTIVE;
            }
            case "ACTIVATE": {
                return ACTIVATE;
            }
            case "INACTIVE": {
                return INACTIVE;
            }
            case "_1": {
                return _1;
            }
            case "_0": {
                return _0;
            }
            case "ON": {
                return ON;
            }
        }
        // OFF is matched after the switch but behaves like any other case, giving 20; every other
        // name reaching this point is unknown.
        if (name.equals("OFF")) {
            return OFF;
        }

        throw new IllegalArgumentException(
                "No enum constant com.renmetra.lib.utils.common.ConfigTags.BOOLEAN_VALUES." + name
        );
    }

    /**
     * Inverse of parseValue for 1 to 20, so nameOf(parseValue("AYE")) returns "AYE"; any other int
     * falls through to the throw below.
     */
    public static String nameOf(int option) {
        switch (option) {
            case LIKE: {
                return "LIKE";
            }
            case DISLIKE: {
                return "DISLIKE";
            }
            case UNLIKE: {
                return "UNLIKE";
            }
            case YES: {
                return "YES";
            }
            case NO: {
                return "NO";
            }
            case TRUE: {
                return "TRUE";
            }
            case FALSE: {
                return "FALSE";
            }
            case FAVOURITE: {
                return "FAVOURITE";
            }
            case UNFAVOURITE: {
                return "UNFAVOURITE";
            }
            case AYE: {
                return "AYE";
            }
            case NAW: {
                return "NAW";
            }
            case FAVORITE: {
                return "FAVORITE";
            }
            case UNFAVORITE: {
                return "UNFAVORITE";
            }
            case ACTIVE: {
                return "ACTIVE";
            }
            case ACTIVATE: {
                return "ACTIVATE";
            }
            case INACTIVE: {
                return "INACTIVE";
            }
            case _1: {
                return "_1";
            }
            case _0: {
                return "_0";
            }
            case ON: {
                return "ON";
            }
            case OFF: {
                return "OFF";
            }
        }

        // Throwing null raises a NullPointerException, so an out-of-range value fails rather than
        // returning a name.
        throw null;
    }

    /**
     * Positive words (LIKE, YES, TRUE, both spellings of FAVOURITE, AYE, ACTIVE, ACTIVATE, _1, ON)
     * give true and their negations give false; UNLIKE counts as false just as DISLIKE does, e.g.
     * isTruthy(3) is false.
     */
    public static boolean isTruthy(int option) {
        switch (option) {
            case LIKE: {
                return true;
            }
            case DISLIKE: {
                return false;
            }
            case UNLIKE: {
                return false;
            }
            case YES: {
                return true;
            }
            case NO: {
                return false;
            }
            case TRUE: {
                return true;
            }
            case FALSE: {
                return false;
            }
            case FAVOURITE: {
                return true;
            }
            case UNFAVOURITE: {
                return false;
            }
            case AYE: {
                return true;
            }
            case NAW: {
                return false;
            }
            case FAVORITE: {
                return true;
            }
            case UNFAVORITE: {
                return false;
            }
            case ACTIVE: {
                return true;
            }
            case ACTIVATE: {
                return true;
            }
            case INACTIVE: {
                return false;
            }
            case _1: {
                return true;
            }
            case _0: {
                return false;
            }
            case ON: {
                return true;
            }
            case OFF: {
                return false;
            }
        }

        // Values outside 1 to 20 end here with a NullPointerException instead of a default answer.
        throw null;
    }

    /**
     * A null or lowercase name yields false, because String.equals is case-sensitive and returns
     * false for null.
     */
    public static boolean containsName(String name) {
        for (int option: allValues()) {
            if (nameOf(option).equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The count passed here equals the twenty constants declared below.
     */
    public static int[] allValues() {
        return app.enums.AlarmTypes.ordinals(20);

    }

    /**
     * Only 1, 2 and 3 have labels; every other code returns the four-letter string "null", not a
     * null reference.
     */
    public static String resultName(int result) {
        switch (result) {
            case 1:
                return "OK";
            case 2:
                return "TRANSIENT_ERROR";
            case 3:
                return "FATAL_ERROR";
            default:
                return "null";
        }
    }

    /**
     * Satisfies g_2.a_2 by passing the bundle straight to a static method and returning its
     * result.
     */
    @Override
    public g_2 fromBundle(Bundle bundle) {
        return com.applovin.exoplayer2.h.a.a_2.a_3.a(bundle);
    }

    /**
     * The constants are distinct and run from 1 to 20 in declaration order; _1 is 17 and _0 is 18,
     * so the digit in those names is not their value.
     */
    public static final int LIKE = 1;
    public static final int DISLIKE = 2;
    public static final int UNLIKE = 3;
    public static final int YES = 4;
    public static final int NO = 5;
    public static final int TRUE = 6;
    public static final int FALSE = 7;
    public static final int FAVOURITE = 8;
    public static final int UNFAVOURITE = 9;
    public static final int AYE = 10;
    public static final int NAW = 11;
    public static final int FAVORITE = 12;
    public static final int UNFAVORITE = 13;
    public static final int ACTIVE = 14;
    public static final int ACTIVATE = 15;
    public static final int INACTIVE = 16;
    public static final int _1 = 17;
    public static final int _0 = 18;
    public static final int ON = 19;
    public static final int OFF = 20;
}

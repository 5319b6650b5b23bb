package com.onesignal;

/**
 * Enum-code helpers for the local web-service conditions. A code is the constant's ordinal + 1;
 * 0 stands for no value.
 * <p>
 * Operators (JsonQueryExecutor.buildCondition and compareValues number them by ordinal): the
 * named forms 0..20, the short forms 21..39 for the same comparisons, and further spellings 40..48
 * of the prefix, suffix and substring matches.
 * <p>
 * System values (PageValueResolver.resolveSystemValue numbers them by ordinal; the ones it does
 * not name go to DeviceInfoUtils.getDeviceInfo with the code).
 */
public final class q3_2 {
    public static final String[] OPERATORS = {
            // 0..20
            "EQUAL_TO", "GREATER_THAN", "GREATER_THAN_OR_EQUAL_TO", "LESS_THAN", "LESS_THAN_OR_EQUAL_TO",
            "NOT_EQUAL_TO", "LIKE", "STARTS_WITH", "ENDS_WITH", "CONTAINS",
            "NOT_LIKE", "NOT_STARTS_WITH", "NOT_ENDS_WITH", "NOT_CONTAINS", "IN",
            "NOT_IN", "IS_NULL", "IS_NOT_NULL", "IS_EMPTY", "IS_NOT_EMPTY",
            "HAS",
            // 21..39
            "EQ", "GT", "GTE", "LT", "LTE",
            "NEQ", "LK", "SW", "EW", "CT",
            "NLK", "NSW", "NEW", "NCT", "NIN",
            "NULL", "NOT_NULL", "EMPTY", "NOT_EMPTY",
            // 40..48
            "BEGINS_WITH", "BEGINS", "NOT_BEGINS_WITH", "ENDS", "FINISHES_WITH",
            "NOT_ENDS", "INCLUDES", "NOT_INCLUDES", "EXCLUDES"
    };

    public static final String[] SYSTEM_VALUES = {
            // 0..9
            "PLATFORM", "OS", "NETWORK_TYPE", "DEVICE_ID", "OS_VERSION",
            "DEVICE_NAME", "DEVICE_TOKEN", "TIMEZONE", "CONNECTION_TYPE", "LOCALE",
            // 10..19
            "MANUFACTURER", "DEVICE_MAKE", "DEVICE_MODEL", "DEVICE_BRAND", "SCREEN_WIDTH",
            "SCREEN_HEIGHT", "CONTACT_ID", "LATITUDE", "LONGITUDE", "CURRENT_DATE",
            // 20..29
            "CURRENT_TIME", "CURRENT_TIMESTAMP", "CURRENT_DAY", "CURRENT_MONTH", "CURRENT_YEAR",
            "CURRENT_HOUR", "CURRENT_MINUTE", "CURRENT_SECOND", "UNIX_TIMESTAMP", "APP_NAME",
            // 30..39
            "PACKAGE_NAME", "LANGUAGE", "COUNTRY", "CARRIER", "IP_ADDRESS",
            "MAC_ADDRESS", "WIFI_NAME", "IS_ROOTED", "IS_TABLET", "SCREEN_DENSITY",
            // 40..49
            "ORIENTATION", "FREE_MEMORY", "TOTAL_MEMORY", "BATTERY_STATE", "FREE_STORAGE",
            "TOTAL_STORAGE", "DEVICE_TYPE", "BATTERY_LEVEL", "AUDIO_PLAYING", "AUDIO_POSITION",
            // 50..52
            "AUDIO_DURATION", "APP_VERSION", "APP_VERSION_CODE"
    };

    private q3_2() {
    }

    /** Every operator code, in ordinal order. */
    public static int[] _values() {
        int[] codes = new int[OPERATORS.length];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    /** The name of an operator code; code 0 throws NullPointerException. */
    public static String b(int code) {
        if (code == 0) {
            throw null;
        }
        return OPERATORS[code - 1];
    }

    /** The code of an operator name; an unknown name throws IllegalArgumentException. */
    public static int e(String name) {
        return t3_2.codeOf(OPERATORS, "operator", name);
    }

    /** The code of a system value name; an unknown name throws IllegalArgumentException. */
    public static int d(String name) {
        return t3_2.codeOf(SYSTEM_VALUES, "system value", name);
    }
}

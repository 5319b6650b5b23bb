/*
 * Supplies values for ValueResolver from a parsed response list, each key looked up through
 * AppUtils.getChildMapData.
 */
package app.pagevalues;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.media.AppUtils;
import app.screen2.ValueResolver;

public final class ResponseValueLookup implements ValueResolver.ValueCallback2 {
    public final ArrayList list;
    public final PageValueResolver owner;

    public ResponseValueLookup(PageValueResolver pageValueResolver, ArrayList arrayList) {
        this.owner = pageValueResolver;
        this.list = arrayList;
    }

    @Override
    public final Object onResolve(String str) {
        // A request for APP_LUNCHES_WITH_PUSH_NOTIFICATION reads the
        // APP_LAUNCHES_WITH_PUSH_NOTIFICATION entry instead.
        if ("APP_LUNCHES_WITH_PUSH_NOTIFICATION".equalsIgnoreCase(str)) {
            str = "APP_LAUNCHES_WITH_PUSH_NOTIFICATION";
        }
        Object value = AppUtils.getChildMapData(this.list, str);
        // Non-empty lists and maps are returned as structures, not text; empty ones count as
        // missing and give "".
        if (ArrayList.class.isInstance(value)) {
            if (!((ArrayList) value).isEmpty()) {
                return value;
            }
            return "";
        } else if (LinkedHashMap.class.isInstance(value)) {
            if (!((LinkedHashMap) value).isEmpty()) {
                return value;
            }
            return "";
        } else if (String.class.isInstance(value)) {
            // The ###KEY_NOTFOUND### marker, in any case, becomes "", as does any type not handled
            // below.
            return "###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(value)) ? "" : String.valueOf(value);
        } else if (Integer.class.isInstance(value) || Boolean.class.isInstance(value) || Float.class.isInstance(value)) {
            return String.valueOf(value);
        } else {
            if (Double.class.isInstance(value)) {
                return String.valueOf(value);
            }
            return "";
        }
    }
}

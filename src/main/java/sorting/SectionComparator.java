package sorting;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders list rows (maps) by the value under one key. Two values that both read as numbers are
 * compared as numbers; otherwise as text, ignoring case when asked (section and index sorting do,
 * so "apple" and "Banana" fall under A and B). Rows without the key, and rows that are not maps,
 * come first.
 */
public class SectionComparator implements Comparator<Object> {

    public final String key;
    public final boolean ignoreCase;

    public SectionComparator(String key, boolean ignoreCase) {
        this.key = key;
        this.ignoreCase = ignoreCase;
    }

    @Override
    public int compare(Object first, Object second) {
        String a = valueOf(first);
        String b = valueOf(second);
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        Double na = number(a);
        Double nb = number(b);
        if (na != null && nb != null) {
            return Double.compare(na, nb);
        }
        return ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
    }

    private String valueOf(Object row) {
        if (!(row instanceof Map)) {
            return null;
        }
        Object value = ((Map<?, ?>) row).get(key);
        return value == null ? null : String.valueOf(value).trim();
    }

    private static Double number(String text) {
        if (text.isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

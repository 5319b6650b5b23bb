package webview;

import com.microsoft.clarity.g.I;
import com.microsoft.clarity.g.J;

import java.util.function.Predicate;

/**
 * Adapts the stored action to java.util.function.Predicate so removeIf can use it.
 */
public final class WrappedPredicate implements Predicate {

    public final I _predicate;

    public WrappedPredicate(I action) {
        _predicate = action;
    }

    @Override
    public boolean test(Object x) {
        return J.a(_predicate, x);
    }
}

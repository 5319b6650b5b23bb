// Stand-in for Kotlin's null checks under their shrunk name (e = parameter, d = expression value):
// hands on to kotlin.jvm.internal.Intrinsics.
package ma;

import kotlin.jvm.internal.Intrinsics;

public final class j_2 {
    private j_2() {
    }

    public static void e(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}

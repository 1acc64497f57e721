package i.n.c;

import kotlin.jvm.internal.Intrinsics;

/** Stand-in for a minified class of Kotlin's standard library: null checks, handing on to kotlin's Intrinsics. */
public final class j_2 {
    private j_2() {
    }

    public static void c(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String parameter) {
        Intrinsics.checkNotNullParameter(value, parameter);
    }

    public static void l(String property) {
        Intrinsics.throwUninitializedPropertyAccessException(property);
    }
}

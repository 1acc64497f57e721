package i.n.c;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/** Stand-in for a minified class of Kotlin's standard library: class references, handing on to kotlin's Reflection. */
public final class q {
    private q() {
    }

    public static <T> KClass<T> a(Class<T> type) {
        return Reflection.getOrCreateKotlinClass(type);
    }
}

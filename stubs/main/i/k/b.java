package i.k;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stand-in for a minified class of Kotlin's standard library: collection helpers, handing on to CollectionsKt. */
public final class b {
    private b() {
    }

    public static <T> List<T> k(Iterable<? extends T> items) {
        return CollectionsKt.toMutableList(items);
    }
}

package i;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** Stand-in for a minified class of Kotlin's standard library: a lazy value, handing on to kotlin.LazyKt. */
public final class b<T> implements Lazy<T> {
    private final Lazy<T> lazy;

    public b(Function0<? extends T> initializer) {
        lazy = LazyKt.lazy(initializer);
    }

    @Override
    public T getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}

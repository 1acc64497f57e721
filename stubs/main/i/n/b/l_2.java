package i.n.b;

import kotlin.jvm.functions.Function1;

/** Stand-in for a minified class of Kotlin's standard library: a one-argument function, a kotlin Function1. */
public interface l_2<P1, R> extends Function1<P1, R> {
    Object f(Object p1);

    @Override
    @SuppressWarnings("unchecked")
    default R invoke(P1 p1) {
        return (R) f(p1);
    }
}

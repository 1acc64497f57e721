package i.n.b;

import kotlin.jvm.functions.Function2;

/** Stand-in for a minified class of Kotlin's standard library: a two-argument function, a kotlin Function2. */
public interface p<P1, P2, R> extends Function2<P1, P2, R> {
    Object e(Object p1, Object p2);

    @Override
    @SuppressWarnings("unchecked")
    default R invoke(P1 p1, P2 p2) {
        return (R) e(p1, p2);
    }
}

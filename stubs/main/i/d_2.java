package i;

import kotlin.Pair;

/** Stand-in for a minified class of Kotlin's standard library: a pair, handing on to kotlin.Pair. */
public final class d_2<A, B> {
    public final Pair<A, B> pair;

    public d_2(A first, B second) {
        pair = new Pair<>(first, second);
    }
}

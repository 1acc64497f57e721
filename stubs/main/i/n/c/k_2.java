package i.n.c;

/** Stand-in for a minified class of Kotlin's standard library: the base of a compiled lambda, holding its arity. */
public abstract class k_2 {
    public final int arity;

    public k_2(int arity) {
        this.arity = arity;
    }
}

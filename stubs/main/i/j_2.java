package i;

/** Stand-in for a minified class of Kotlin's standard library: Unit, handing on to kotlin.Unit. */
public final class j_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private j_2() {
    }
}

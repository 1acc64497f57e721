package d.a.b.a.h;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import i.d_2;
import kotlin.Pair;

/** Stand-in for a minified class of core-ktx: bundleOf, handing on to androidx.core.os.BundleKt. */
public final class g_2 {
    private g_2() {
    }

    public static Bundle f(d_2<String, ?>... pairs) {
        Pair<String, ?>[] items = new Pair[pairs.length];
        for (int index = 0; index < pairs.length; index++) {
            items[index] = pairs[index].pair;
        }
        return BundleKt.bundleOf(items);
    }
}

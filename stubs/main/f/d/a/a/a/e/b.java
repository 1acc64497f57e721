package f.d.a.a.a.e;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import f.d.a.a.a.e.f.c_2;

/** Stand-in for a minified class of a small animation library: the animations queued for one view, run by Android's animators. */
public final class b {
    public final List<Object> a = new ArrayList<>();

    public void start(View view) {
        for (Object animation : a) {
            if (animation instanceof c_2) {
                ((c_2) animation).start(view);
            }
        }
    }
}

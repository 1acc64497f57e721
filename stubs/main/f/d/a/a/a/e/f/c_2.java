package f.d.a.a.a.e.f;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

/** Stand-in for a minified class of a small animation library: a view's background tint animated to one colour. */
public final class c_2 {
    public final int color;

    public c_2(int color) {
        this.color = color;
    }

    public void start(View view) {
        ColorStateList from = view.getBackgroundTintList();
        ValueAnimator animator = ValueAnimator.ofArgb(from == null ? Color.TRANSPARENT : from.getDefaultColor(), color);
        animator.addUpdateListener(update -> view.setBackgroundTintList(ColorStateList.valueOf((int) update.getAnimatedValue())));
        animator.start();
    }
}

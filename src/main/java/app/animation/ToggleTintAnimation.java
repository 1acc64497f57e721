/*
 * Callback run on an f.d.a.a.a.e.b receiver that tints one TextView according to two flags fixed
 * at construction. With $navbarAccents set, it adds a c_2 built from the accent colour to the
 * receiver's a collection, tints the view with that colour and sets its selected state to
 * $toggled. Otherwise it tints the view with the title colour when toggled and the subtitle colour
 * when not.
 */
package app.animation;

import android.content.Context;
import android.widget.TextView;

import com.kannada.musicplayer.R;

import app.extensions.ViewExtensions;
import f.d.a.a.a.e.f.c_2;
import app.extensions.ExtensionsKt;

import i.j_2;
import i.n.b.l_2;
import i.n.c.k_2;

public final class ToggleTintAnimation extends k_2 implements l_2<f.d.a.a.a.e.b, j_2> {
    public final boolean $navbarAccents;
    public final TextView $this_backgroundTintAnimate;
    public final boolean $toggled;

    public ToggleTintAnimation(boolean navbarAccents, TextView textView, boolean toggled) {
        super(1);
        this.$navbarAccents = navbarAccents;
        this.$this_backgroundTintAnimate = textView;
        this.$toggled = toggled;
    }

    @Override // i.n.b.l_2
    public Object f(Object obj) {
        f.d.a.a.a.e.b animation = (f.d.a.a.a.e.b) obj;
        i.n.c.j_2.e(animation, "$this$animate");
        // Only the accent branch touches setSelected, so with $navbarAccents false a view keeps
        // whatever selected state it already had.
        if (this.$navbarAccents) {
            Context context = this.$this_backgroundTintAnimate.getContext();
            i.n.c.j_2.d(context, "view.context");
            int accentColor = ExtensionsKt.attrColor(context, R.attr.colorAccent);
            c_2 colorChange = new c_2(accentColor);
            animation.a.add(colorChange);
            // The fourth argument is the inverse of $toggled: a toggled-on view passes false and a
            // toggled-off view passes true.
            ViewExtensions.applyTint(this.$this_backgroundTintAnimate, accentColor, false, !this.$toggled);
            this.$this_backgroundTintAnimate.setSelected(this.$toggled);
        } else {
            TextView textView = this.$this_backgroundTintAnimate;
            Context context2 = textView.getContext();
            i.n.c.j_2.d(context2, "view.context");
            int colorAttr = this.$toggled ? R.attr.titleTextColor : R.attr.subTitleTextColor;
            ViewExtensions.applyTint(textView, ExtensionsKt.attrColor(context2, colorAttr), false, false);
        }
        return j_2.a;
    }
}

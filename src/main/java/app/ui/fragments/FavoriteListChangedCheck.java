package app.ui.fragments;

import app.models.Favorite;
import app.ui.adapters.FavoriteAdapter;

import i.n.b.l_2;
import i.n.c.k_2;

import java.util.List;

/**
 * This is the change test for incoming favourite lists. The result is the negation of equals on the
 * adapter's current items and the new list.
 */
public final class FavoriteListChangedCheck extends k_2 implements l_2<List<? extends Favorite>, Boolean> {
    public final FavoriteFragment $fragment;

    public FavoriteListChangedCheck(FavoriteFragment favoriteFragment) {
        super(1);
        this.$fragment = favoriteFragment;
    }

    @Override // i.n.b.l_2
    public Object f(Object obj) {
        List list = (List) obj;
        i.n.c.j_2.e(list, "it");
        FavoriteAdapter favoriteAdapter = this.$fragment.favoriteAdapter;
        // An unset favoriteAdapter throws instead of producing a result.
        if (favoriteAdapter != null) {
            return Boolean.valueOf(!favoriteAdapter.items.equals(list));
        }
        i.n.c.j_2.l("favoriteAdapter");
        throw null;
    }
}

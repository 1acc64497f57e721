package app.ui.fragments;

import app.models.Artist;
import app.ui.adapters.ArtistAdapter;

import i.n.b.l_2;
import i.n.c.k_2;

import java.util.List;

/**
 * This is the change test for incoming artist lists. The result is the negation of equals applied
 * to the adapter's current items and the new list.
 */
public final class ArtistListChangedCheck extends k_2 implements l_2<List<? extends Artist>, Boolean> {
    public final ArtistFragment $fragment;

    public ArtistListChangedCheck(ArtistFragment artistFragment) {
        super(1);
        this.$fragment = artistFragment;
    }

    @Override // i.n.b.l_2
    public Object f(Object obj) {
        List list = (List) obj;
        i.n.c.j_2.e(list, "it");
        ArtistAdapter artistAdapter = this.$fragment.artistAdapter;
        // An unset artistAdapter throws instead of producing a result.
        if (artistAdapter != null) {
            return Boolean.valueOf(!artistAdapter.items.equals(list));
        }
        i.n.c.j_2.l("artistAdapter");
        throw null;
    }
}

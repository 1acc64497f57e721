package app.ui.fragments;

import app.menu.sort.SortOption;

import i.j_2;
import i.n.b.l_2;
import i.n.c.k_2;

public final class SortSongCountAction extends k_2 implements l_2<SortOption, j_2> {
    public final ArtistFragment $fragment;

    public SortSongCountAction(ArtistFragment artistFragment) {
        super(1);
        this.$fragment = artistFragment;
    }

    @Override // i.n.b.l_2
    public Object f(Object obj) {
        SortOption sortOption = (SortOption) obj;
        i.n.c.j_2.e(sortOption, "it");
        // The tapped option is flagged selected, then artists are sorted by the "number_of_tracks"
        // key, ascending.
        sortOption.selected = true;
        this.$fragment.getViewModel().sortBy("number_of_tracks");
        return j_2.a;
    }
}

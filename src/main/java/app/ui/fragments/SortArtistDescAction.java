/*
 * Sort-menu callback for ArtistFragment: it flags the chosen SortOption as selected, then asks the
 * fragment's view model to sort by "artist DESC", the reverse of the plain "artist" key.
 */
package app.ui.fragments;

import app.menu.sort.SortOption;

import i.j_2;
import i.n.b.l_2;
import i.n.c.k_2;

public final class SortArtistDescAction extends k_2 implements l_2<SortOption, j_2> {
    public final ArtistFragment $fragment;

    public SortArtistDescAction(ArtistFragment artistFragment) {
        super(1);
        this.$fragment = artistFragment;
    }

    @Override // i.n.b.l_2
    public Object f(Object obj) {
        SortOption sortOption = (SortOption) obj;
        i.n.c.j_2.e(sortOption, "it");
        sortOption.selected = true;
        this.$fragment.getViewModel().sortBy("artist DESC");
        return j_2.a;
    }
}

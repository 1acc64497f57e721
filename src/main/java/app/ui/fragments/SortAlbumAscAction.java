/*
 * Sort-menu callback for SongListFragment: it sets the received SortOption's selected flag to
 * true, then asks the fragment's view model to re-sort using the key "album", with no DESC suffix.
 */
package app.ui.fragments;

import app.menu.sort.SortOption;

import i.j_2;
import i.n.b.l_2;
import i.n.c.k_2;

public final class SortAlbumAscAction extends k_2 implements l_2<SortOption, j_2> {
    public final SongListFragment $fragment;

    public SortAlbumAscAction(SongListFragment songListFragment) {
        super(1);
        this.$fragment = songListFragment;
    }

    @Override // i.n.b.l_2
    public Object f(Object obj) {
        SortOption sortOption = (SortOption) obj;
        i.n.c.j_2.e(sortOption, "it");
        sortOption.selected = true;
        this.$fragment.getViewModel().sortBy("album");
        return j_2.a;
    }
}

package app.ui.fragments;

import app.models.Song;
import app.ui.adapters.SongAdapter;

import i.n.b.l_2;
import i.n.c.k_2;

import java.util.List;

/**
 * This is the change test for song lists in AlbumDetailFragment. The result is the negation of
 * equals on the adapter's items and the new list.
 */
public final class SongListChangedCheckPlayer extends k_2 implements l_2<List<? extends Song>, Boolean> {
    public final AlbumDetailFragment $fragment;

    public SongListChangedCheckPlayer(AlbumDetailFragment albumDetailFragment) {
        super(1);
        this.$fragment = albumDetailFragment;
    }

    @Override // i.n.b.l_2
    public Object f(Object obj) {
        List list = (List) obj;
        i.n.c.j_2.e(list, "it");
        SongAdapter songAdapter = this.$fragment.songAdapter;
        // An unset songAdapter throws instead of producing a result.
        if (songAdapter != null) {
            return Boolean.valueOf(!songAdapter.items.equals(list));
        }
        i.n.c.j_2.l("songAdapter");
        throw null;
    }
}

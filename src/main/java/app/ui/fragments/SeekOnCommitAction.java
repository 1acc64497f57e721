/*
 * Two-argument callback that converts a percentage into a position in the now-playing track and
 * passes it to the song view model's updatePosition. It does this only when its Boolean argument
 * is true; with false it does nothing.
 */
package app.ui.fragments;

import app.models.Lyric;

import i.j_2;
import i.n.b.p;
import i.n.c.k_2;

public final class SeekOnCommitAction extends k_2 implements p<Float, Boolean, j_2> {
    public final SongDetailFragment $fragment;

    public SeekOnCommitAction(SongDetailFragment songDetailFragment) {
        super(2);
        this.$fragment = songDetailFragment;
    }

    @Override // i.n.b.p
    public Object e(Object obj, Object obj2) {
        float floatValue = ((Number) obj).floatValue();
        if (((Boolean) obj2).booleanValue()) {
            Lyric lyric = this.$fragment.getSongViewModel().nowPlaying.getValue();
            if (lyric == null) {
                lyric = new Lyric(0L, null, null, null, 0L, 0, null);
            }
            // For example, 50.0 with a duration of 180000 gives 50 * 180000 / 100 = 90000, and the
            // int cast truncates any fraction.
            this.$fragment.getSongViewModel().updatePosition((int) (floatValue * lyric.duration / 100));
        }
        return j_2.a;
    }
}

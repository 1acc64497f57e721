/*
 * Seeks playback to a share of the current track. The Float argument is multiplied by the
 * now-playing Lyric's duration and divided by 100, so it acts as a percentage.
 */
package app.ui.fragments;

import android.support.v4.media.session.MediaControllerCompat;

import app.models.Lyric;

import i.j_2;
import i.n.b.l_2;
import i.n.c.k_2;

public final class SeekByFractionAction extends k_2 implements l_2<Float, j_2> {
    public final SongDetailFragment $fragment;

    public SeekByFractionAction(SongDetailFragment songDetailFragment) {
        super(1);
        this.$fragment = songDetailFragment;
    }

    @Override // i.n.b.l_2
    public Object f(Object obj) {
        float floatValue = ((Number) obj).floatValue();
        Lyric lyric = this.$fragment.getSongViewModel().nowPlaying.getValue();
        // When nothing is playing, a placeholder Lyric built from zero and null values stands in,
        // so the seek still runs.
        if (lyric == null) {
            lyric = new Lyric(0L, null, null, null, 0L, 0, null);
        }
        MediaControllerCompat.TransportControls transportControls = this.$fragment.getPlaybackViewModel().getTransportControls();
        if (transportControls != null) {
            // For example, 25.0 with a duration of 200000 gives 25 * 200000 / 100 = 50000, and the
            // long cast drops any fraction. Without transport controls, nothing happens.
            transportControls.seekTo((long) (floatValue * lyric.duration / 100));
        }
        return j_2.a;
    }
}

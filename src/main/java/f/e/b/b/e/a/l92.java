package f.e.b.b.e.a;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

import app.extensions.MediaExtensionsKt;
import app.models.Song;
import kotlin.ResultKt;

/** The app's helpers under the names that its Java files call them by; each hands on to the named function. */
public final class l92 {
    private l92() {
    }

    /** Rethrows the failure that a coroutine resumed with. */
    public static void G1(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static List<Long> K1(List<MediaSessionCompat.QueueItem> queue) {
        return MediaExtensionsKt.toQueueIds(queue);
    }

    public static List<MediaBrowserCompat.MediaItem> O1(List<Song> songs) {
        return MediaExtensionsKt.toMediaItems(songs);
    }
}

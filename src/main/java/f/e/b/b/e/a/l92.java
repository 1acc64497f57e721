package f.e.b.b.e.a;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import java.util.List;

import app.extensions.ExtensionsKt;
import app.extensions.MediaExtensionsKt;
import app.models.Song;
import app.repository.SongStore;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.Koin;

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

    /** True when the two lists hold the same items, in the same order. */
    public static boolean L(List<?> items, List<?> other) {
        return items.equals(other);
    }

    public static List<MediaBrowserCompat.MediaItem> O1(List<Song> songs) {
        return MediaExtensionsKt.toMediaItems(songs);
    }

    public static List<Song> S1(List<Long> ids, SongStore store) {
        return ExtensionsKt.toSongList(ids, store);
    }

    public static <T> LiveData<T> T(LiveData<T> liveData, Function1<? super T, Boolean> predicate) {
        return ExtensionsKt.filter(liveData, predicate);
    }

    public static int Z(Context context, int attr) {
        return ExtensionsKt.attrColor(context, attr);
    }

    public static <T> void c1(List<T> items, List<T> newItems) {
        ExtensionsKt.setAll(items, newItems);
    }

    public static void d(FragmentActivity activity, int id, Fragment fragment, String tag, boolean addToBackStack, Bundle args) {
        ExtensionsKt.doNavigate(activity, id, fragment, tag, addToBackStack, args);
    }

    public static Koin h0(ComponentCallbacks component) {
        return ComponentCallbackExtKt.getKoin(component);
    }

    /** inflateWithBinding with Kotlin's default-argument mask: bit 4 leaves attachToRoot at false. */
    public static <T extends ViewDataBinding> T n0(LayoutInflater inflater, int layout, ViewGroup root, boolean attachToRoot, int mask) {
        return ExtensionsKt.inflateWithBinding(inflater, layout, root, attachToRoot && (mask & 4) == 0);
    }
}

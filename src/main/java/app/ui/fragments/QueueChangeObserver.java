/*
 * Callback that takes a Queue and refreshes a QueueAdapter belonging to SongDetailFragment. It
 * turns the queue's ids into songs through the SongStore obtained from Koin and replaces the
 * adapter's items. It then observes the now-playing item, the playback state and the recycler view
 * data on the adapter's lifecycle owner. The last observer receives the recycler view only after
 * it passes both filters, together with the scroll position saved at this moment.
 */
package app.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import app.models.Queue;
import app.models.Song;
import app.repository.SongStore;
import app.ui.adapters.QueueAdapter;
import app.ui.adapters.RecyclerViewPresentFilter;
import app.ui.adapters.RecyclerViewReadyFilter;
import app.extensions.ExtensionsKt;
import org.koin.android.ext.android.ComponentCallbackExtKt;

import i.j_2;
import i.n.b.l_2;
import i.n.c.k_2;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;

import java.util.List;

public final class QueueChangeObserver extends k_2 implements l_2<Queue, j_2> {
    public final QueueAdapter $adapterHolder;
    public final SongDetailFragment $fragment;

    public QueueChangeObserver(QueueAdapter queueAdapter, SongDetailFragment songDetailFragment) {
        super(1);
        this.$adapterHolder = queueAdapter;
        this.$fragment = songDetailFragment;
    }

    @Override // i.n.b.l_2
    public Object f(Object obj) {
        Queue queue = (Queue) obj;
        i.n.c.j_2.e(queue, "queue");
        QueueAdapter adapter = this.$adapterHolder;
        // The SongStore is fetched from Koin on each call rather than kept in a field.
        List<Song> list = ExtensionsKt.toSongList(queue.ids, (SongStore) ComponentCallbackExtKt.getKoin(this.$fragment).get(Reflection.getOrCreateKotlinClass(SongStore.class), null, null));
        // A null adapter is only detected after the song list has been built.
        if (adapter == null) {
            throw null;
        }
        i.n.c.j_2.e(list, "newList");
        ExtensionsKt.setAll(adapter.items, CollectionsKt.toMutableList(list));
        adapter.notifyDataSetChanged();
        adapter.viewModel.nowPlaying.observe(adapter.lifecycleOwner, value -> QueueAdapter.onNowPlayingChanged(adapter, value));
        adapter.viewModel.playbackState.observe(adapter.lifecycleOwner, value -> QueueAdapter.onPlaybackStateChanged(adapter, value));
        // scrollPosition is read now and captured by value, so the ready callback uses the
        // position from the time this queue arrived, not a later one.
        int scrollPosition = adapter.scrollPosition;
        ExtensionsKt.filter(ExtensionsKt.filter(adapter.recyclerViewData, RecyclerViewPresentFilter.INSTANCE), RecyclerViewReadyFilter.INSTANCE)
                .observe(adapter.lifecycleOwner, value -> QueueAdapter.onRecyclerViewReady(scrollPosition, adapter, (RecyclerView) value));
        return j_2.a;
    }
}

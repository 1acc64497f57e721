/*
 * Appends to a caller-supplied list the media items for the songs of one genre. The genre id is
 * read from the request's value and looked up through the service's genre repository. invoke
 * copies the task through create and runs invokeSuspend immediately on the calling thread, so the
 * songs are in the list when invoke returns.
 */
package app.playback.sync;

import android.support.v4.media.MediaBrowserCompat;

import com.kannada.musicplayer.playback.services.KannadaMusicService;
import com.player.app.model.ItemRequest;
import app.repository.GenreRepository;

import app.extensions.MediaExtensionsKt;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.kannada.musicplayer.playback.services.KannadaMusicService$loadChildren$3", f = "SyncPlayerService.kt", l = {}, m = "invokeSuspend")
public final class LoadChildrenBySource extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    // The caller's list; results are appended after its current contents.
    public final List<MediaBrowserCompat.MediaItem> items;
    public final KannadaMusicService service;

    public final ItemRequest request;

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);

        // A null value means genre id 0; otherwise the value is parsed as a decimal long. For
        // example, "5" looks up genre 5, and a non-numeric value throws NumberFormatException
        // before the list changes.
        items.addAll(MediaExtensionsKt.toMediaItems(((GenreRepository) this.service.genreRepository.getValue()).getSongsForGenre(request.value == null ? 0L : Long.parseLong(this.request.value))));
        return Unit.INSTANCE;
    }
    public LoadChildrenBySource(List<MediaBrowserCompat.MediaItem> items, KannadaMusicService consumer, ItemRequest itemRequest,Continuation<? super LoadChildrenBySource> continuation) {
        super(2, (Continuation) continuation);
        this.items=items;
        this.service = consumer;
        this.request = itemRequest;

    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        LoadChildrenBySource task = (LoadChildrenBySource) (Object) create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LoadChildrenBySource( items, service, this.request, (Continuation) continuation);
    }
}

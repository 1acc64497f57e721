/*
 * Appends to a caller-supplied list the media items for the songs of one album, whose id comes
 * from the request's value. invoke copies the task via create and runs invokeSuspend
 * synchronously, so the shared list holds the album's songs when invoke returns.
 */
package app.playback.sync;

import android.support.v4.media.MediaBrowserCompat;

import com.kannada.musicplayer.playback.services.KannadaMusicService;
import com.player.app.model.ItemRequest;
import app.repository.AlbumRepository;

import app.extensions.MediaExtensionsKt;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.kannada.musicplayer.playback.services.KannadaMusicService$loadChildren$2", f = "SyncPlayerService.kt", l = {}, m = "invokeSuspend")
public final class LoadChildrenById extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final List<MediaBrowserCompat.MediaItem> items;
    public final KannadaMusicService service;

    public final ItemRequest request;

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A null value asks for album 0. Any other value must be a decimal long: "42" loads album
        // 42, while "abc" throws NumberFormatException before anything is added.
        items.addAll(MediaExtensionsKt.toMediaItems(((AlbumRepository) this.service.albumRepository.getValue()).getSongsByAlbum(request.value == null ? 0L : Long.parseLong(this.request.value))));
        return Unit.INSTANCE;
    }
    public LoadChildrenById(List<MediaBrowserCompat.MediaItem> items, KannadaMusicService consumer, ItemRequest itemRequest,Continuation<? super LoadChildrenById> continuation) {
        super(2, (Continuation) continuation);
        this.items=items;
        this.service = consumer;
        this.request = itemRequest;

    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // create passes the same list, service and request to the copy, so the results land in the
        // caller's list rather than a new one.
        LoadChildrenById task = (LoadChildrenById) (Object) create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {

        return (Continuation<Unit>) (Continuation) new LoadChildrenById( items,service, request, (Continuation) continuation);
    }
}

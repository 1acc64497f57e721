/*
 * Appends to a caller-supplied list the media items for a set of songs picked by id, with the ids
 * given as JSON text in the request's value. invoke copies the task through create and runs
 * invokeSuspend synchronously, so the list is filled when invoke returns.
 */
package app.playback.sync;

import android.support.v4.media.MediaBrowserCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kannada.musicplayer.playback.services.KannadaMusicService;
import com.player.app.model.ItemRequest;
import app.repository.SongRepository;

import app.extensions.MediaExtensionsKt;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.kannada.musicplayer.playback.services.KannadaMusicService$loadChildren$4", f = "SyncPlayerService.kt", l = {}, m = "invokeSuspend")
public final class LoadChildrenByIds extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final  List<MediaBrowserCompat.MediaItem> items;
    public final ItemRequest request;
    public final KannadaMusicService service;

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The request value holds a JSON array of ids; a missing value means no ids
        Object fromJson = new Gson().fromJson(this.request.value == null ? "[]" : this.request.value, new TypeToken<long[]>() { }.getType());
        items.addAll(MediaExtensionsKt.toMediaItems(((SongRepository) this.service.songRepository.getValue()).getSongsForIds((long[])fromJson)));
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {

        LoadChildrenByIds task = (LoadChildrenByIds) (Object) create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }


    // Unlike the sibling loaders, the request comes first here; create keeps that order when it
    // builds the copy.
    public LoadChildrenByIds(ItemRequest itemRequest,List<MediaBrowserCompat.MediaItem> items, KannadaMusicService consumer,Continuation<? super LoadChildrenByIds> continuation) {
        super(2, (Continuation) continuation);
        this.request = itemRequest;
        this.items=items;
        this.service = consumer;


    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {

        return (Continuation<Unit>) (Continuation) new LoadChildrenByIds(this.request, items, service, (Continuation) continuation);
    }
}

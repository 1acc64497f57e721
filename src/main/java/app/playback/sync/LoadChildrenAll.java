/*
 * Fills a caller-supplied list with media items for all songs from the service's song repository.
 * The caller builds the task with the target list and the service, then runs it through invoke.
 * invoke makes a fresh copy via create and runs invokeSuspend straight away on the calling thread,
 * so the list is complete when invoke returns.
 */
package app.playback.sync;

import android.support.v4.media.MediaBrowserCompat;

import com.kannada.musicplayer.playback.services.KannadaMusicService;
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

@DebugMetadata(c = "com.kannada.musicplayer.playback.services.KannadaMusicService$loadChildren$1", f = "SyncPlayerService.kt", l = {}, m = "invokeSuspend")
public final class LoadChildrenAll extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final KannadaMusicService service;
    // Owned by the caller and changed here: songs are appended after any items already in the
    // list, and nothing is cleared.
    public final  List<MediaBrowserCompat.MediaItem> items;

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.items.addAll(MediaExtensionsKt.toMediaItems(((SongRepository) this.service.songRepository.getValue()).getSongs()));
        return Unit.INSTANCE;
    }
    public LoadChildrenAll(List<MediaBrowserCompat.MediaItem> items, KannadaMusicService consumer, Continuation<? super LoadChildrenAll> continuation) {
        super(2, (Continuation) continuation);
        this.items=items;
        this.service = consumer;

    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The scope argument is ignored; the copy shares this task's list and service.
        LoadChildrenAll task = (LoadChildrenAll) (Object) create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LoadChildrenAll( items,service, (Continuation) continuation);
    }
}

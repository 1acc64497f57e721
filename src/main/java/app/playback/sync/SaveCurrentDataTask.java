/*
 * Saves the media session's current queue and playback position to the service's queue
 * preferences. invokeSuspend reads everything from the session's controller and builds a QueueInfo
 * from the current media id, queue title, repeat and shuffle modes, position and state. It then
 * writes two JSON strings to shared preferences: the queue ids and that QueueInfo. Like the
 * loaders, invoke runs the body synchronously through a copy made by create.
 */
package app.playback.sync;

import android.content.SharedPreferences;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.gson.Gson;
import com.kannada.musicplayer.R;
import com.kannada.musicplayer.playback.services.KannadaMusicService;
import com.player.app.model.QueueInfo;
import com.player.app.preferences.QueuePreferences;

import app.extensions.MediaExtensionsKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.kannada.musicplayer.playback.services.KannadaMusicService$saveCurrentData$1", f = "SyncPlayerService.kt", l = {}, m = "invokeSuspend")
public final class SaveCurrentDataTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final KannadaMusicService service;

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MediaSessionCompat mediaSession = KannadaMusicService.getSessionHolder(this.service).getMediaSession();
        MediaControllerCompat controller = mediaSession.getController();
        // With no controller, no playback state or
        // nothing loaded, nothing is written and earlier saved data stays.
        if (controller != null && controller.getPlaybackState() != null && controller.getPlaybackState().getState() != PlaybackStateCompat.STATE_NONE) {
            MediaMetadataCompat metadata = controller.getMetadata();
            long position = 0L;
            String mediaId;
            long currentId;
            // The media id text must be numeric, so "15" gives 15, and a non-numeric id throws
            // NumberFormatException with nothing saved. Missing metadata or a missing id falls
            // back to 0.
            if (metadata != null && (mediaId = metadata.getString("android.media.metadata.MEDIA_ID")) != null) {
                currentId = Long.parseLong(mediaId);
            } else {
                currentId = 0L;
            }
            // Nothing is saved while this media id is current
            if (currentId == -7173L) {
                return Unit.INSTANCE;
            }
            PlaybackStateCompat playbackState = controller.getPlaybackState();
            // The state is fetched again here even though it was checked above, so position stays
            // 0 only if this second read returns null.
            if (playbackState != null) {
                position = playbackState.getPosition();
            }
            int repeatMode = controller.getRepeatMode();
            int shuffleMode = controller.getShuffleMode();
            PlaybackStateCompat currentState = controller.getPlaybackState();
            int state;
            if (currentState == null) {
                state = 0;
            } else {
                state = currentState.getState();
            }
            CharSequence queueTitle = controller.getQueueTitle();
            String title;
            if (queueTitle == null) {
                title = null;
            } else {
                title = queueTitle.toString();
            }
            // With no queue title, the saved title is the all_songs string resource, so
            // QueueInfo's title is never null here.
            if (title == null) {
                title = this.service.getString(R.string.all_songs);
            }
            // The argument order is id, title, repeat, shuffle, position, state. For example, id
            // 15 paused 30000 ms into the track stores position 30000 with the paused state code.
            QueueInfo queueInfo = new QueueInfo(currentId, title, repeatMode, shuffleMode, position, state);
            QueuePreferences queuePreferences = (QueuePreferences) this.service.queuePreferences.getValue();
            // The queue is reduced to ids by toQueueIds and serialized with Gson for
            // queue_list_key.
            String queueJson = new Gson().toJson(MediaExtensionsKt.toQueueIds(mediaSession.getController().getQueue()));
            SharedPreferences.Editor editor = queuePreferences.sharedPreferences.edit();
            editor.putString("queue_list_key", queueJson);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background. The queue and the info go through two separate editors, so they are not
            // stored as one atomic change.
            editor.apply();
            QueuePreferences infoPreferences = (QueuePreferences) this.service.queuePreferences.getValue();
            String infoJson = new Gson().toJson(queueInfo);
            SharedPreferences.Editor infoEditor = infoPreferences.sharedPreferences.edit();
            infoEditor.putString("queue_info_key", infoJson);
            infoEditor.apply();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    public SaveCurrentDataTask(KannadaMusicService consumer, Continuation<? super SaveCurrentDataTask> continuation) {
        super(2, (Continuation) continuation);
        this.service = consumer;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        SaveCurrentDataTask task = (SaveCurrentDataTask) (Object) create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SaveCurrentDataTask( service,(Continuation) continuation);
    }
}

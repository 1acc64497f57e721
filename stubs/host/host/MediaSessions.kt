package host

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSession.QueueItem
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.ReflectionHelpers

/**
 * Stand-in for the device's media session service, which Robolectric leaves out: a media controller
 * reaches the session of its token in this process. A session's metadata and queue go to its
 * controllers and their callbacks; transport controls run the session's callback on its handler.
 * Registered as shadows in robolectric.properties.
 */
class SessionState {
    var callback: MediaSession.Callback? = null
    var handler = Handler(Looper.getMainLooper())
    var metadata: MediaMetadata? = null
    var queue: List<QueueItem>? = null
    var queueTitle: CharSequence? = null
    val listeners = mutableListOf<MediaController.Callback>()

    /**
     * Posts each change on the session's handler, where a real MediaController delivers callbacks
     * on the handler given to registerCallback.
     */
    fun tell(event: MediaController.Callback.() -> Unit) = listeners.toList().forEach { handler.post { it.event() } }

    companion object {
        val sessions = mutableMapOf<MediaSession.Token, SessionState>()
    }
}

@Implements(MediaSession::class)
class HostMediaSession : ShadowMediaSession() {
    @RealObject
    private lateinit var session: MediaSession

    private val state get() = SessionState.sessions.getOrPut(session.sessionToken) { SessionState() }

    @Implementation
    fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
        state.callback = callback
        handler?.let { state.handler = it }
    }

    @Implementation
    fun setMetadata(metadata: MediaMetadata?) {
        state.metadata = metadata
        state.tell { onMetadataChanged(metadata) }
    }

    @Implementation
    fun setQueue(queue: List<QueueItem>?) {
        state.queue = queue
        state.tell { onQueueChanged(queue) }
    }

    @Implementation
    fun setQueueTitle(title: CharSequence?) {
        state.queueTitle = title
        state.tell { onQueueTitleChanged(title) }
    }

    @Implementation
    fun getCurrentControllerInfo() = RemoteUserInfo("android", Process.myPid(), Process.myUid())
}

@Implements(MediaController::class)
class HostMediaController : ShadowMediaController() {
    @RealObject
    private lateinit var controller: MediaController

    private val state get() = SessionState.sessions[controller.sessionToken]

    @Implementation
    public override fun getMetadata() = state?.metadata

    @Implementation
    fun getQueue() = state?.queue

    @Implementation
    fun getQueueTitle() = state?.queueTitle

    @Implementation
    public override fun registerCallback(callback: MediaController.Callback, handler: Handler?) {
        super.registerCallback(callback, handler)
        state?.listeners?.add(callback)
    }

    @Implementation
    public override fun unregisterCallback(callback: MediaController.Callback) {
        super.unregisterCallback(callback)
        state?.listeners?.remove(callback)
    }
}

@Implements(MediaController.TransportControls::class)
class HostTransportControls {
    @RealObject
    private lateinit var controls: MediaController.TransportControls

    private fun dispatch(call: MediaSession.Callback.() -> Unit) {
        val controller = ReflectionHelpers.getField<MediaController>(controls, "this$0")
        val state = SessionState.sessions[controller.sessionToken] ?: return
        state.callback?.let { callback -> state.handler.post { callback.call() } }
    }

    @Implementation fun play() = dispatch { onPlay() }

    @Implementation fun pause() = dispatch { onPause() }

    @Implementation fun stop() = dispatch { onStop() }

    @Implementation fun seekTo(position: Long) = dispatch { onSeekTo(position) }

    @Implementation fun skipToNext() = dispatch { onSkipToNext() }

    @Implementation fun skipToPrevious() = dispatch { onSkipToPrevious() }

    @Implementation fun playFromMediaId(mediaId: String, extras: Bundle?) = dispatch { onPlayFromMediaId(mediaId, extras) }

    @Implementation fun sendCustomAction(action: String, args: Bundle?) = dispatch { onCustomAction(action, args ?: Bundle()) }
}

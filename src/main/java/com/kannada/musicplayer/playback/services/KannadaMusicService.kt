/*
 * Serves the media library to browser clients. onCreate builds a SessionHolder and publishes its
 * session token. The root and every parent id are an ItemRequest as JSON, and onLoadChildren reads
 * that request back to choose a loader task. Each task fills one shared list on the IO dispatcher,
 * inside the service's MainScope, and the list is then sent to the client. The session calls
 * saveCurrentData when playback stops, and onDestroy also saves before it releases the session and
 * cancels the scope.
 */
package com.kannada.musicplayer.playback.services

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.media.MediaBrowserServiceCompat
import app.playback.sync.LoadChildrenAll
import app.playback.sync.LoadChildrenById
import app.playback.sync.LoadChildrenByIds
import app.playback.sync.LoadChildrenByKey
import app.playback.sync.LoadChildrenBySource
import app.playback.sync.SaveCurrentDataTask
import app.repository.AlbumRepository
import app.repository.ArtistRepository
import app.repository.GenreRepository
import app.repository.SongRepository
import com.google.gson.Gson
import com.player.app.model.ItemRequest
import com.player.app.preferences.QueuePreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

/** The media browser service: serves the library to browser clients and plays through its session. */
class KannadaMusicService : MediaBrowserServiceCompat(), CoroutineScope by MainScope() {
    /**
     * Injected lazily by Koin and exposed as Java fields, so code that is handed the service, such
     * as the loader tasks given this, can reach them.
     */
    @JvmField val songRepository: Lazy<SongRepository> = inject()
    @JvmField val albumRepository: Lazy<AlbumRepository> = inject()
    @JvmField val artistRepository: Lazy<ArtistRepository> = inject()
    @JvmField val genreRepository: Lazy<GenreRepository> = inject()
    @JvmField val queuePreferences: Lazy<QueuePreferences> = inject()
    private lateinit var sessionHolder: SessionHolder

    override fun onCreate() {
        super.onCreate()
        // SessionHolder needs the song repository at once, so that lazy value is resolved here;
        // saveCurrentData is the callback the session runs when playback stops.
        sessionHolder = SessionHolder(this, songRepository.value, ::saveCurrentData)
        // Browser clients reach the session through this token, so it is set here in onCreate.
        sessionToken = sessionHolder.mediaSession.sessionToken
    }

    /**
     * Every client gets the same root id: ItemRequest(ALL, null) as JSON. Gson leaves out null
     * fields by default, so the id is {"kind":"all"}.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) =
        BrowserRoot(Gson().toJson(ItemRequest(ItemRequest.ALL, null)), null)

    /** The parent id is an ItemRequest as JSON; its kind picks the task that loads the songs. */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaItem>>) {
        val request = Gson().fromJson(parentId, ItemRequest::class.java)
        val items = mutableListOf<MediaItem>()
        // Any kind other than the four listed, including ALL, falls to LoadChildrenAll. Every task
        // gets the same items list to fill.
        val task: Any = when (request.kind) {
            ItemRequest.ALBUM -> LoadChildrenById(items, this, request, null)
            ItemRequest.GENRE -> LoadChildrenBySource(items, this, request, null)
            ItemRequest.IDS -> LoadChildrenByIds(request, items, this, null)
            ItemRequest.ARTIST -> LoadChildrenByKey(items, this, request, null)
            else -> LoadChildrenAll(items, this, null)
        }
        // Detaching lets this method return before the list is filled. sendResult must then be
        // called exactly once, which the coroutine below does, also after a caught
        // NumberFormatException.
        result.detach()
        launch {
            try {
                // The task runs on the IO dispatcher. The coroutine resumes on the main thread
                // from MainScope, and sendResult is called there.
                withContext(Dispatchers.IO, block(task))
            } catch (e: NumberFormatException) {
                // an id that is no number finds no songs
            }
            result.sendResult(items)
        }
    }

    /** Stores the queue and the playback info, at once. */
    fun saveCurrentData() {
        // UNDISPATCHED runs the save at once on the calling thread until its first suspension, so
        // in onDestroy it starts before cancel() ends the scope.
        launch(start = CoroutineStart.UNDISPATCHED, block = block(SaveCurrentDataTask(this, null)))
    }

    override fun onDestroy() {
        saveCurrentData()
        sessionHolder.release()
        // Ends MainScope, which cancels any children loads still running.
        cancel()
        super.onDestroy()
    }

    /** The tasks are compiled suspend lambdas: Function2 of a scope and a continuation. */
    @Suppress("UNCHECKED_CAST")
    private fun block(task: Any) = task as suspend CoroutineScope.() -> Unit

    companion object {
        @JvmStatic
        fun getSessionHolder(service: KannadaMusicService) = service.sessionHolder
    }
}

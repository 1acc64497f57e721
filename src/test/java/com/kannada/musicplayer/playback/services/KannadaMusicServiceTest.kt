/*
 * Exercises KannadaMusicService through a MediaBrowserCompat client bound to it in-process. Browse
 * requests are JSON ItemRequests passed as subscription parent ids. Playback, queue and custom
 * actions go through a MediaControllerCompat built on the browser's session token. Before each
 * test, connect seeds the media library, starts the service, connects and idles, so the token
 * exists before any controller is made.
 */
package com.kannada.musicplayer.playback.services

import android.content.ComponentName
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.os.bundleOf
import app.AppTest
import app.idle
import com.google.gson.Gson
import com.player.app.model.ItemRequest
import com.player.app.preferences.QueuePreferences
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class KannadaMusicServiceTest : AppTest() {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var service: KannadaMusicService
    private lateinit var browser: MediaBrowserCompat

    @Before
    fun connect() {
        library()
        service = Host.serveMusicService()
        browser = MediaBrowserCompat(context, ComponentName(context, KannadaMusicService::class.java), MediaBrowserCompat.ConnectionCallback(), null)
        browser.connect()
        idle()
    }

    /**
     * Children may arrive only after several looper turns, so the test idles in a loop for up to 5
     * seconds. If nothing has arrived by then, loaded!! throws.
     */
    private fun children(kind: String, value: String?): List<Long> {
        var loaded: List<Long>? = null
        browser.subscribe(Gson().toJson(ItemRequest(kind, value)), object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
                loaded = children.map { it.mediaId!!.toLong() }
            }
        })
        val deadline = System.currentTimeMillis() + 5000
        while (loaded == null && System.currentTimeMillis() < deadline) idle().also { Thread.sleep(5) }
        return loaded!!
    }

    /**
     * A new controller is built on each access from the connected browser's token, so connect must
     * have run first.
     */
    private val session get() = MediaControllerCompat(context, browser.sessionToken)

    private fun queueIds() = session.queue.map { it.description.mediaId!!.toLong() }

    private fun playingId() = session.metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).toLong()

    /**
     * These are the extras read by playFromMediaId and the shuffle action: the queue's song ids,
     * its title (Mix) and the start position.
     */
    private fun bundle(vararg ids: Long) = bundleOf("queue_info_key" to ids, "song_list_name" to "Mix", "seek_to_pos" to 0)

    @Test
    fun browserClientsLoadEachKindOfChildren() {
        assertEquals(6, children(ItemRequest.ALL, null).size)
        // IDS keeps the order of its JSON array, 5 before 3. A non-numeric album id gives no
        // children rather than an error.
        assertEquals(listOf(4L, 6L), children(ItemRequest.ALBUM, "12"))
        assertEquals(listOf(1L, 2L), children(ItemRequest.GENRE, "1"))
        assertEquals(listOf(5L, 3L), children(ItemRequest.IDS, "[5,3]"))
        assertEquals(listOf(1L, 2L, 5L), children(ItemRequest.ARTIST, "1"))
        assertEquals(emptyList<Long>(), children(ItemRequest.ALBUM, "twelve"))
    }

    @Test
    fun playingAQueueAndStoppingSavesIt() {
        val preferences = koin<QueuePreferences>().sharedPreferences
        // Before anything has played, saving writes no queue.
        service.saveCurrentData()
        assertFalse(preferences.contains("queue_info_key"))
        session.transportControls.playFromMediaId("2", bundle(1, 2, 3))
        idle()
        session.transportControls.stop()
        idle()
        // Stop saves the queue ids as a JSON array, and the queue info with the playing song (2),
        // the title, and state 1, which is PlaybackStateCompat's STATE_STOPPED.
        assertEquals("[1,2,3]", preferences.getString("queue_list_key", null))
        assertEquals(
            """{"id":2,"title":"Mix","repeatMode":0,"shuffleMode":0,"position":0,"state":1}""",
            preferences.getString("queue_info_key", null)
        )
    }

    @Test
    fun playShuffleAndSwapWorkOnTheQueue() {
        session.transportControls.playFromMediaId("2", bundle(1, 2, 3))
        idle()
        assertEquals(2L, playingId())
        assertEquals(listOf(1L, 2L, 3L), queueIds())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.playbackState.state)
        assertEquals("Mix", session.queueTitle)

        session.transportControls.sendCustomAction("action_play_all_shuffled", bundle(1, 2, 3, 4, 5, 6))
        idle()
        assertNotEquals(listOf(1L, 2L, 3L, 4L, 5L, 6L), queueIds())
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L, 6L), queueIds().sorted())
        // After a shuffle, the first song of the new order is the one that plays.
        assertEquals(queueIds().first(), playingId())

        val before = queueIds()
        session.transportControls.sendCustomAction("swap_action", bundleOf("from_position_key" to 0, "to_position_key" to 2))
        idle()
        // Swapping positions 0 and 2 exchanges only those two ids. Playback stays on the song that
        // was first and is now third.
        assertEquals(listOf(before[2], before[1], before[0]) + before.drop(3), queueIds())
        assertEquals(before[0], playingId())
    }
}

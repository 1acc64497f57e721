/*
 * Drives the main screen under Robolectric against a library the tests expect to hold six songs,
 * checking visible text, queue ids, stored preferences and playlist contents. Each test calls
 * start() first, then acts through taps, long clicks and menu item clicks. After any action that
 * posts work, Host.settle() runs the main looper for ten 50 ms steps so that results land before
 * the asserts. Tests that check persistence call app.recreate() and then settle again before
 * reading the rebuilt screen.
 */
package app.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.core.view.isVisible
import app.AppTest
import app.models.Song
import app.repository.GenreRepository
import app.repository.SettingsRepository
import app.ui.fragments.PlaylistDetailFragment
import app.ui.fragments.SongDetailFragment
import app.ui.fragments.SongListFragment
import app.ui.fragments.TabsFragment
import app.ui.fragments.base.BaseItemFragment
import com.skydoves.powermenu.PowerMenuItem
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class MainScreenTest : AppTest() {
    /**
     * Listed in the same order as the queue ids 1 to 6, so Chandra, the third title, is expected
     * to play as id 3.
     */
    private val titles = listOf("Amma", "Baa Baaro", "Chandra", "Dhwani", "Ele", "Gaali")

    /**
     * single() throws unless exactly one SongListFragment sits among the tab fragment's children.
     */
    private fun songList() = shown<TabsFragment>().childFragmentManager.fragments.filterIsInstance<SongListFragment>().single()

    @Test
    fun theSongsTabListsEverySongAndQueuesThem() {
        start()
        assertTrue(screen().containsAll(titles))
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L, 6L), queue())
        assertEquals("All songs", controller.queueTitle)
    }

    @Test
    fun eachSortOptionResortsTheSongsAndIsCheckedNextTime() {
        start()
        // mapOf keeps insertion order, and "A to Z" comes last, so it is the sort still chosen
        // when the activity is recreated below.
        val orders = mapOf<String, Comparator<Song>>(
            "Z to A" to compareByDescending { it.title }, "Album" to compareBy { it.albumName },
            "Artist" to compareBy { it.artistName }, "Duration" to compareByDescending { it.duration },
            "Year" to compareBy { it.year }, "Last added" to compareByDescending { it.dateAdded },
            "A to Z" to compareBy { it.title }
        )
        for ((option, order) in orders) {
            menuSort()
            tapInDialog(option)
            val songs = songList().songAdapter.songs
            // The option name is the assertion message, so a failure names the sort that broke.
            assertEquals(option, songs.sortedWith(order), songs)
        }
        app.recreate()
        Host.settle()
        menuSort()
        // Filtering every option expects exactly one checked row, and the cast assumes Host.find
        // returns the CheckedTextView itself rather than a clickable parent.
        assertEquals(listOf("A to Z"), orders.keys.filter { (Host.find(dialog(), it) as CheckedTextView).isChecked })
    }

    @Test
    fun aTappedSongPlaysWithTheListAsQueueAndPlayAllAndShuffleWork() {
        start()
        tap("Chandra")
        assertEquals(3L, playing())
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L, 6L), queue())
        tap("Play all")
        assertEquals(1L, playing())
        tap("Shuffle")
        assertNotEquals(listOf(1L, 2L, 3L, 4L, 5L, 6L), queue())
        // After a shuffle, playback is expected to start at the new first queue entry.
        assertEquals(queue().first(), playing())
    }

    @Test
    fun aSongsMenuListsThePlaylistsAndAddsTheSongToThePickedOne() {
        start()
        // Host.find returns the nearest ancestor with a click listener, or the text view itself if
        // none has one, so the long click reaches that view.
        Host.find(main.window.decorView, "Ele")!!.performLongClick()
        Host.settle()
        val menu = songList().powerMenu!!
        assertTrue(menu.isShowing)
        assertEquals(listOf("Morning", "Travel"), menu.itemList.map { (it as PowerMenuItem).title.toString() })
        // Position 0 is "Morning", and the next line expects playlist id 1 to end with Ele.
        menu.menuListView.performItemClick(null, 0, 0)
        assertEquals(listOf("Chandra", "Amma", "Ele"), koin<GenreRepository>().getSongsByPlaylistId(1).map { it.title })
        assertEquals("Song added to the playlist", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPlaylistsSongAndAQueueRowHaveTheSameMenu() {
        // playlist is a list position, not an id: position 1 is "Travel", which the asserts read
        // back as playlist id 2.
        fun pick(fragment: BaseItemFragment<*>, row: View, playlist: Int) {
            row.performLongClick()
            Host.settle()
            val menu = fragment.powerMenu!!
            assertEquals(listOf("Morning", "Travel"), menu.itemList.map { (it as PowerMenuItem).title.toString() })
            menu.menuListView.performItemClick(null, playlist, 0)
        }
        start()
        tap("Playlists")
        tap("Morning")
        pick(shown<PlaylistDetailFragment>(), find("1. Chandra")!!, 1)
        // Chandra, id 3, is appended after the song already there, id 5.
        assertEquals(listOf(5L, 3L), koin<GenreRepository>().getSongsByPlaylistId(2).map { it.id })
        tap("2. Amma")
        main.onBackPressed()
        main.binding.nowPlaying.performClick()
        Host.settle()
        tap("Queue")
        // Amma, id 1, is taken from the queue dialog, so the expected list becomes 5, 3, 1.
        pick(shown<SongDetailFragment>(), Host.find(dialog(), "Amma")!!, 1)
        assertEquals(listOf(5L, 3L, 1L), koin<GenreRepository>().getSongsByPlaylistId(2).map { it.id })
    }

    @Test
    fun theChosenPageIsKeptAndOnlyPageOneShowsTheActionView() {
        start()
        tap("Artists")
        // Artists is stored as page index 1, the only page expected to show the action view.
        assertEquals(1, koin<SettingsRepository>().preferences.getInt("last_option_selected", 0))
        assertTrue(main.binding.actionView.isVisible)
        tap("Albums")
        assertFalse(main.binding.actionView.isVisible)
        app.recreate()
        Host.settle()
        // Albums was the last page tapped, so these names are expected on the restored page.
        assertTrue(screen().containsAll(listOf("Hoovu", "Kadalu", "Male", "Chandana")))
    }

    @Test
    fun searchListsSongsAlbumsAndArtists() {
        start()
        main.binding.search.setText("chand")
        main.binding.search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Host.settle()
        // The lowercase query is expected to match capitalised names, with one line each for
        // songs, albums and artists.
        assertEquals("Songs: Chandra\nAlbums: Chandana\nArtists: Chandan", main.binding.searchResults.text.toString())
    }

    @Test
    fun aTabLabelsTintFollowsItsToggle() {
        // The literal is a Long because it exceeds Int range, and toInt() keeps its ARGB bits.
        val accent = 0xFFE91E63.toInt()
        val title = 0xFF212121.toInt()
        val subtitle = 0xFF757575.toInt()
        start()
        fun colour(label: String) = (find(label) as TextView).currentTextColor
        assertEquals(listOf(accent, subtitle), listOf(colour("Songs"), colour("Artists")))
        tap("Artists")
        assertEquals(listOf(subtitle, accent), listOf(colour("Songs"), colour("Artists")))
        // commit() writes synchronously, so the recreated activity reads the flag as off, and the
        // selected label is then expected in the title colour instead of the accent.
        koin<SettingsRepository>().preferences.edit().putBoolean("navbar_accents", false).commit()
        app.recreate()
        Host.settle()
        assertEquals(listOf(subtitle, title), listOf(colour("Songs"), colour("Artists")))
    }
}

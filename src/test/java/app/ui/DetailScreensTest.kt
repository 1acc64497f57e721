package app.ui

import android.app.Activity
import android.widget.CheckedTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppTest
import app.models.Artist
import app.models.Favorite
import app.repository.ArtistRepository
import app.repository.GenreRepository
import app.ui.fragments.AlbumDetailFragment
import app.ui.fragments.ArtistDetailFragment
import app.ui.fragments.ArtistFragment
import app.ui.fragments.FavoriteDetailFragment
import app.ui.fragments.FolderDetailFragment
import app.ui.fragments.PlaylistDetailFragment
import app.ui.fragments.TabsFragment
import com.kannada.musicplayer.R
import com.kannada.musicplayer.ui.activities.SelectSongActivity
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Drives the detail screens through the UI: albums, artists, favourites of each kind, folders and
 * playlists. Each test starts the app and taps by visible text. It then checks the screen's texts,
 * the session's queue and current song, the repositories through Koin, or which fragment the nav
 * host shows.
 */
class DetailScreensTest : AppTest() {
    @Test
    fun anAlbumShowsItsSongsAndDurationAndTogglesItsFavourite() {
        start()
        tap("Albums")
        tap("Male")
        // The header joins title, artist and year, and "5:00" is the duration shown for the album.
        assertTrue(screen().containsAll(listOf("Male, Chandan, 2010", "5:00", "1. Dhwani", "2. Gaali")))
        // Opening the album already sets the queue to its songs, ids 4 and 6, without playing.
        assertEquals(listOf(4L, 6L), queue())
        tap("Favourite")
        assertEquals("Album added to favourites", ShadowToast.getTextOfLatestToast())
        // The favourite is checked in ArtistRepository by the album's id, 12.
        assertTrue(koin<ArtistRepository>().isFavorite(12))
        tap("Favourite")
        assertEquals("Album removed from favourites", ShadowToast.getTextOfLatestToast())
        assertFalse(koin<ArtistRepository>().isFavorite(12))
        tap("Play all")
        assertEquals(4L, playing())
        // Play all starts the first song and titles the queue with the album's name.
        assertEquals("Male", controller.queueTitle)
    }

    @Test
    fun anEmptiedAlbumLosesItsFavouriteAndCloses() {
        start()
        // A favourite album with id 99, whose title matches no album with songs; opening it must
        // remove the favourite and return to the tabs.
        koin<ArtistRepository>().insertFavorite(Favorite(99, "Gone", "Nobody", 1990, null, 0, "Album"))
        tap("Favourites")
        tap("Gone")
        assertFalse(koin<ArtistRepository>().isFavorite(99))
        // The cast throws, and the test fails, unless TabsFragment is shown again.
        shown<TabsFragment>()
    }

    @Test
    fun artistsSortFourWaysAndOpenTheirAlbums() {
        start()
        tap("Artists")
        // Entering the tab opens no dialog.
        assertNull(ShadowDialog.getLatestDialog())
        fun artists() = shown<TabsFragment>().childFragmentManager.fragments.filterIsInstance<ArtistFragment>().single()
        val artists = artists()
        // Artists are laid out in a grid of 2 columns.
        assertEquals(2, (artists.requireView() as RecyclerView).let { (it.layoutManager as GridLayoutManager).spanCount })
        val orders = mapOf<String, Comparator<Artist>>(
            "Z to A" to compareByDescending { it.name }, "Album count" to compareBy { it.albumCount },
            "A to Z" to compareBy { it.name }, "Song count" to compareBy { it.songCount }
        )
        // The activity's action view opens the sort dialog.
        fun sort() = main.binding.actionView.performClick().also { Host.settle() }
        for ((option, order) in orders) {
            sort()
            tapInDialog(option)
            // Each option must leave the adapter's items already in that option's order; the
            // option's name is the failure message.
            assertEquals(option, artists.artistAdapter.items.sortedWith(order), artists.artistAdapter.items)
        }
        app.recreate()
        Host.settle()
        sort()
        // mapOf keeps insertion order, so "Song count" was picked last; after recreation it must
        // be the only checked option, and the new fragment must keep its order.
        assertEquals(listOf("Song count"), orders.keys.filter { (Host.find(dialog(), it) as CheckedTextView).isChecked })
        assertEquals(artists.artistAdapter.items, artists().artistAdapter.items)
        tap("Anand")
        shown<ArtistDetailFragment>()
        assertTrue(screen().containsAll(listOf("Hoovu", "Kadalu")))
        tap("Hoovu")
        shown<AlbumDetailFragment>()
        assertTrue(screen().containsAll(listOf("1. Amma", "2. Baa Baaro")))
    }

    @Test
    fun eachKindOfFavouriteOpensItsOwnScreen() {
        start()
        // Computed like a MediaStore bucket id: the hash of the folder's lowercased path, here
        // under filesDir.
        val folk = "Music/Folk".let { main.filesDir.resolve(it).path.lowercase().hashCode().toLong() }
        listOf(Favorite(10, "Hoovu", "", 0, null, 2, "Album"), Favorite(1, "Anand", "", 0, null, 3, "Artist"),
            Favorite(folk, "Folk", "", 0, null, 2, "Folder"), Favorite(5, "Ele", "", 0, null, 1, "Song"))
            .forEach { koin<ArtistRepository>().insertFavorite(it) }
        tap("Favourites")
        val screens = mapOf("Hoovu" to AlbumDetailFragment::class, "Anand" to ArtistDetailFragment::class,
            "Folk" to FolderDetailFragment::class, "Ele" to FavoriteDetailFragment::class)
        for ((title, screen) in screens) {
            tap(title)
            assertEquals(screen, shown<Any>()::class)
            // Going back returns to Favourites, so the next title can be tapped.
            main.onBackPressed()
            Host.settle()
        }
        tap("Ele")
        // A song favourite opens a screen that shows the song's artist.
        assertTrue(screen().contains("Anand"))
    }

    @Test
    fun aFolderOpensToItsSongs() {
        start()
        tap("Folders")
        tap("Folk")
        shown<FolderDetailFragment>()
        assertTrue(screen().containsAll(listOf("Amma", "Baa Baaro")))
        tap("Baa Baaro")
        assertEquals(2L, playing())
        // Tapping a song plays it, with the folder's songs, ids 1 and 2, as the queue.
        assertEquals(listOf(1L, 2L), queue())
    }

    @Test
    fun aPlaylistPlaysShufflesAndTakesSongsFromSelectSongActivity() {
        start()
        tap("Playlists")
        tap("Morning")
        shown<PlaylistDetailFragment>()
        assertTrue(screen().containsAll(listOf("Morning", "1. Chandra", "2. Amma")))
        tap("Play all")
        assertEquals(3L, playing())
        assertEquals(listOf(3L, 1L), queue())
        tap("Shuffle")
        // With two songs, shuffle must give the other order, since the shuffle action never keeps
        // the given order when there are two or more ids.
        assertEquals(listOf(1L, 3L), queue())
        tap("Add songs")
        val request = shadowOf(main).nextStartedActivityForResult
        // MainActivity handles results only for request code 1.
        assertEquals(1, request.requestCode)
        // The picker is built from the very intent the screen started, so it carries the playlist
        // id.
        val picker = Robolectric.buildActivity(SelectSongActivity::class.java, request.intent).setup().get()
        Host.settle()
        Host.tap(picker.window.decorView, "Gaali")
        Host.tap(picker.window.decorView, "Add songs")
        // Hands the picker's result intent to MainActivity's onActivityResult.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        Host.settle()
        // The picked song is added after the playlist's two songs.
        assertEquals(listOf(3L, 1L, 6L), koin<GenreRepository>().getSongsByPlaylistId(1).map { it.id })
        assertTrue(screen().contains("3. Gaali"))
        // After its detach and attach, the playlist screen is still the fragment in the nav host.
        assertEquals(R.id.nav_host_fragment, shown<PlaylistDetailFragment>().id)
    }
}

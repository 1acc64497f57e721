package app.viewmodels

import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.MutableLiveData
import app.AppTest
import app.await
import app.models.Artist
import app.models.Favorite
import app.models.Song
import app.repository.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RuntimeEnvironment

class ViewModelJobsTest : AppTest() {
    private inline fun <reified T : Any> koin(): T = get(T::class.java)

    private fun titles(songs: List<Song>) = songs.map { it.title }

    @Test
    fun songsLoadAndSortByEachKey() {
        library()
        val viewModel = koin<SongListViewModel>()
        assertEquals(listOf("Amma", "Baa Baaro", "Chandra", "Dhwani", "Ele", "Gaali"), titles(viewModel.songs.await()))
        val orders = mapOf<String, Comparator<Song>>(
            "title DESC" to compareByDescending { it.title }, "album" to compareBy { it.albumName },
            "artist" to compareBy { it.artistName }, "duration DESC" to compareByDescending { it.duration },
            "year" to compareBy { it.year }, "date_added DESC" to compareByDescending { it.dateAdded },
            "title" to compareBy { it.title }
        )
        for ((key, order) in orders) {
            viewModel.sortBy(key)
            viewModel.songs.await { it == it.sortedWith(order) }
            assertEquals(key, koin<SettingsRepository>().songSortOrder)
        }
    }

    @Test
    fun anEmptySongLoadKeepsTheShownSongs() {
        val viewModel = koin<SongListViewModel>()
        val shown = listOf(Song(id = 9, title = "Shown"))
        (viewModel.songs as MutableLiveData).value = shown
        runBlocking { SongUpdateCoroutine(viewModel).update() }
        assertEquals(shown, viewModel.songs.value)
    }

    @Test
    fun artistsSortByEachKeyAndListTheirAlbums() {
        library()
        val viewModel = koin<ArtistViewModel>()
        assertEquals(listOf("Anand", "Bharathi", "Chandan"), viewModel.artists.await().map { it.name })
        val orders = mapOf<String, Comparator<Artist>>(
            "numsongs" to compareBy { it.songCount }, "artist DESC" to compareByDescending { it.name },
            "number_of_albums" to compareBy { it.albumCount }, "artist" to compareBy { it.name }
        )
        for ((key, order) in orders) {
            viewModel.sortBy(key)
            viewModel.artists.await { it == it.sortedWith(order) }
            assertEquals(key, koin<SettingsRepository>().artistSortOrder())
        }
        viewModel.loadArtistAlbums(1)
        assertEquals(listOf("Hoovu", "Kadalu"), viewModel.artistAlbums.await().map { it.title })
    }

    @Test
    fun searchFillsAllThreeSections() {
        library()
        val viewModel = koin<SearchViewModel>()
        viewModel.search("chand")
        val result = viewModel.resultLiveData.await { it.songs.isNotEmpty() && it.albums.isNotEmpty() && it.artists.isNotEmpty() }
        assertEquals(listOf("Chandra"), titles(result.songs))
        assertEquals(listOf("Chandana"), result.albums.map { it.title })
        assertEquals(listOf("Chandan"), result.artists.map { it.name })
    }

    @Test
    fun forwardRewindTimeIsReadFromSettings() {
        koin<SettingsRepository>().preferences.edit().putInt("forward_rewind_time", 30).commit()
        assertEquals(30, koin<SettingsViewModel>().forwardRewindTimeLiveData.await())
    }

    @Test
    fun playlistsAndTheirSongsLoad() {
        library()
        val viewModel = koin<PlaylistViewModel>()
        assertEquals(listOf("Morning", "Travel"), viewModel.playLists().await().map { it.title })
        assertEquals(listOf("Chandra", "Amma"), titles(viewModel.getSongs(1).await()))
    }

    @Test
    fun favouritesAreAddedListedAndRemoved() {
        library()
        val viewModel = koin<FavoriteViewModel>()
        assertEquals(1, viewModel.addFavorite(Favorite(10, "Hoovu", "Anand", 2001, null, 2, "Album")))
        assertEquals(0, viewModel.addFavorite(Favorite(10, "Hoovu", "Anand", 2001, null, 2, "Album")))
        assertTrue(viewModel.isFavorite(10))
        assertEquals(listOf("Hoovu"), viewModel.loadFavorites().await().map { it.title })
        assertEquals(listOf("Amma", "Baa Baaro"), titles(viewModel.loadFavoriteSongs(10).await()))
        assertEquals(1, viewModel.removeFavorites(longArrayOf(10)))
        assertFalse(viewModel.isFavorite(10))
    }

    @Test
    fun aFavouritesTableErrorGivesAnEmptyList() {
        val viewModel = koin<FavoriteViewModel>()
        viewModel.isFavorite(1)
        val file = RuntimeEnvironment.getApplication().getDatabasePath("favorites.db")
        SQLiteDatabase.openDatabase(file.path, null, 0).use { it.execSQL("DROP TABLE favorites") }
        assertEquals(emptyList<Favorite>(), viewModel.loadFavorites().await())
    }
}

/*
 * Runs the view models' loading and saving jobs against the app's repositories and databases,
 * awaiting each LiveData result: songs, the forward/rewind setting, playlists and favourites. Most
 * tests seed the media library with library() first. The first and last tests do not, and the last
 * one breaks the favourites database under the view model to reach the error path.
 */
package app.viewmodels

import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.MutableLiveData
import app.AppTest
import app.await
import app.models.Favorite
import app.models.Song
import app.repository.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ViewModelJobsTest : AppTest() {
    private fun titles(songs: List<Song>) = songs.map { it.title }

    @Test
    fun anEmptySongLoadEmptiesTheShownSongs() {
        val viewModel = koin<SongListViewModel>()
        (viewModel.songs as MutableLiveData).value = listOf(Song(id = 9, title = "Gone"))
        runBlocking { SongUpdateCoroutine(viewModel).update() }
        assertEquals(emptyList<Song>(), viewModel.songs.value)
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
        // Chandra comes before Amma, so playlist 1's songs are not sorted by title.
        assertEquals(listOf("Chandra", "Amma"), titles(viewModel.getSongs(1).await()))
    }

    @Test
    fun favouritesAreAddedListedAndRemoved() {
        library()
        val viewModel = koin<FavoriteViewModel>()
        assertEquals(1, viewModel.addFavorite(Favorite(10, "Hoovu", "Anand", 2001, null, 2, "Album")))
        // Adding the same id again gives 0, so a duplicate is not stored twice.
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
        // This call opens the favourites database first. openDatabase with flags 0 only opens an
        // existing file for writing, and would fail if the file had not been made yet.
        viewModel.isFavorite(1)
        val file = RuntimeEnvironment.getApplication().getDatabasePath("favorites.db")
        SQLiteDatabase.openDatabase(file.path, null, 0).use { it.execSQL("DROP TABLE favorites") }
        assertEquals(emptyList<Favorite>(), viewModel.loadFavorites().await())
    }
}

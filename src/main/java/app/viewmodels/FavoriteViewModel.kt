/*
 * Manages favorites for the UI: direct calls insert, delete and check favorites synchronously on
 * the caller's thread, while the load methods fetch on Dispatchers.IO in a launched coroutine and
 * publish into LiveData fields.
 */
package app.viewmodels

import android.database.sqlite.SQLiteException
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.models.Favorite
import app.models.Song
import app.repository.ArtistRepository
import app.viewmodels.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoriteViewModel(private val repository: ArtistRepository) : BaseViewModel(Dispatchers.Main) {
    val favorites = MutableLiveData<List<Favorite>>()
    val favoriteSongs = MutableLiveData<List<Song>>()

    /**
     * Runs on the calling thread and passes the repository's Int result straight back.
     */
    fun addFavorite(favorite: Favorite): Int {
        return repository.insertFavorite(favorite)
    }

    fun removeFavorites(ids: LongArray): Int {
        return repository.deleteFavorites(ids)
    }

    fun isFavorite(songId: Long): Boolean {
        return repository.isFavorite(songId)
    }

    fun loadFavorites(): LiveData<List<Favorite>> {
        launch {
            val favorites = withContext(Dispatchers.IO) {
                // A SQLiteException or IllegalStateException yields an empty list instead of
                // failing the coroutine; any other exception still propagates.
                try {
                    repository.getFavorites()
                } catch (e: SQLiteException) {
                    emptyList()
                } catch (e: IllegalStateException) {
                    emptyList()
                }
            }
            // The local name hides the field, hence the qualified receiver.
            this@FavoriteViewModel.favorites.setValue(favorites)
        }
        return favorites
    }

    fun loadFavoriteSongs(favoriteId: Long): LiveData<List<Song>> {
        launch {
            val songs = withContext(Dispatchers.IO) {
                repository.getSongsByFavorite(favoriteId)
            }
            this@FavoriteViewModel.favoriteSongs.setValue(songs)
        }
        return favoriteSongs
    }
}

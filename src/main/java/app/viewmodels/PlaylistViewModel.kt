/*
 * Exposes playlists and one playlist's songs as LiveData; each request launches a coroutine that
 * queries the genre repository on the IO dispatcher and then sets the held value.
 */
package app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.models.Playlist
import app.models.Song
import app.repository.GenreRepository
import app.viewmodels.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaylistViewModel(val repository: GenreRepository) : BaseViewModel(Dispatchers.Main) {
    private val playlists = MutableLiveData<List<Playlist>>()
    private val songs = MutableLiveData<List<Song>>()

    /**
     * Returns the LiveData at once, before the load finishes; calls for different ids share it, so
     * whichever load finishes last sets its value.
     */
    fun getSongs(id: Long): LiveData<List<Song>> {
        launch {
            val songs = withContext(Dispatchers.IO) { repository.getSongsByPlaylistId(id) }
            this@PlaylistViewModel.songs.value = songs
        }

        return songs
    }

    /**
     * Each call starts a fresh load, even when playlists are already held.
     */
    fun playLists(): LiveData<List<Playlist>> {
        launch {
            val playlists = withContext(Dispatchers.IO) { repository.getPlaylists() }
            this@PlaylistViewModel.playlists.value = playlists
        }

        return playlists
    }
}

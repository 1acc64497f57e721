/*
 * Loads albums, and the songs of one album, off the main thread and publishes them through
 * LiveData fields that callers observe. Both load methods share one pattern: launch, fetch inside
 * withContext(Dispatchers.IO), then setValue after returning from it.
 */
package app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.models.Album
import app.models.Song
import app.repository.AlbumRepository
import app.viewmodels.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumViewModel(val repository: AlbumRepository) : BaseViewModel(Dispatchers.Main) {
    val albums = MutableLiveData<List<Album>>()
    val albumSongs = MutableLiveData<List<Song>>()
    fun loadAlbums(): LiveData<List<Album>> {
        launch {
            val albums = withContext(Dispatchers.IO) {
                repository.getAlbums()
            }
            this@AlbumViewModel.albums.setValue(albums)
        }
        // Returned before the fetch finishes, so observers first see no new value.
        return albums
    }

    fun loadSongsByAlbum(albumId: Long): LiveData<List<Song>> {
        launch {
            val songs = withContext(Dispatchers.IO) {
                repository.getSongsByAlbum(albumId)
            }
            this@AlbumViewModel.albumSongs.value = songs
        }
        return albumSongs
    }
}

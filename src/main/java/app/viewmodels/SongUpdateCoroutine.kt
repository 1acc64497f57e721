/*
 * Reloads songs on the IO dispatcher and publishes them by casting the view model's songs to
 * MutableLiveData, which must hold at runtime.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import app.models.Song
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SongUpdateCoroutine(private val songViewModel: SongListViewModel) {
    suspend fun update() {
        val songs = withContext(Dispatchers.IO) {
            songViewModel.repository.getSongs()
        }
        (songViewModel.songs as MutableLiveData<List<Song>>).setValue(songs)
    }
}

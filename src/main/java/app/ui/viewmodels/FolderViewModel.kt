/*
 * Loads folders and folder songs on the IO dispatcher and publishes them on the main thread,
 * through two LiveData that every call reuses.
 */
package app.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.models.Folder
import app.models.Song
import app.repository.SongRepository
import app.viewmodels.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FolderViewModel(private val repository: SongRepository) : BaseViewModel(Dispatchers.Main) {
    private val folders = MutableLiveData<List<Folder>>()
    private val folderSongs = MutableLiveData<List<Song>>()

    fun loadFolders(): LiveData<List<Folder>> {
        launch { folders.value = withContext(Dispatchers.IO) { repository.getFolders() } }
        return folders
    }

    fun loadFolderSongs(folderId: Long): LiveData<List<Song>> {
        // Every folder id shares one LiveData, so overlapping loads end with whichever finishes
        // last.
        launch { folderSongs.value = withContext(Dispatchers.IO) { repository.getSongsByFolder(folderId) } }
        return folderSongs
    }
}

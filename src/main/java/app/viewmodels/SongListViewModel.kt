/*
 * Loads the songs once when made and again on each update or sortBy, each time by a new coroutine
 * task on the main dispatcher that is handed this view model.
 */
package app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.models.Song
import app.repository.SettingsRepository
import app.repository.SongRepository
import app.viewmodels.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SongListViewModel(val repository: SongRepository, private val settings: SettingsRepository) :
    BaseViewModel(Dispatchers.Main) {
    /**
     * Typed as read-only LiveData but made as a MutableLiveData, so only code that knows the
     * concrete type can set it.
     */
    val songs: LiveData<List<Song>> = MutableLiveData()

    init {
        update()
    }

    fun update() {
        launch { SongUpdateCoroutine(this@SongListViewModel).update() }
    }

    /** Keeps [sortOrder] as the songs' sort order and loads the songs again in it. */
    fun sortBy(sortOrder: String) {
        // The order is stored before the reload starts, because the reload is launched only after
        // this line.
        settings.songSortOrder = sortOrder
        update()
    }
}

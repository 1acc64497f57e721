/*
 * Loads artists when created and again after each re-sort, and loads an artist's albums on
 * request, each through a helper coroutine launched on the main dispatcher.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import app.models.Album
import app.models.Artist
import app.repository.ArtistRepository
import app.repository.SettingsRepository
import app.viewmodels.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ArtistViewModel(val repository: ArtistRepository, private val settings: SettingsRepository) :
    BaseViewModel(Dispatchers.Main) {
    val artists = MutableLiveData<List<Artist>>()
    /**
     * ArtistDetailFragment observes this for the albums that loadArtistAlbums asks for.
     */
    val artistAlbums = MutableLiveData<List<Album>>()

    init {
        // Artists start loading as soon as the view model exists.
        update()
    }

    fun update() {
        launch { ArtistUpdateCoroutine(this@ArtistViewModel).update() }
    }

    /** Keeps [sortOrder] as the artists' sort order and loads the artists again in it. */
    fun sortBy(sortOrder: String) {
        settings.setArtistSortOrder(sortOrder)
        update()
    }

    fun loadArtistAlbums(artistId: Long) {
        launch { ArtistAlbumsCoroutine(this@ArtistViewModel, artistId).getArtistAlbums() }
    }
}

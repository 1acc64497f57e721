/*
 * Runs each search as three coroutines on the main dispatcher, one per section: songs, albums and
 * artists. Each task is handed this view model, and so the repositories, the shared result and
 * resultLiveData. The three tasks are not ordered against one another.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import app.models.SearchResult
import app.repository.AlbumRepository
import app.repository.ArtistRepository
import app.repository.SongRepository
import app.viewmodels.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchViewModel(
    val songRepository: SongRepository,
    val albumRepository: AlbumRepository,
    val artistRepository: ArtistRepository
) : BaseViewModel(Dispatchers.Main) {
    /**
     * The same object for every search and for all three tasks.
     */
    val result = SearchResult()
    val resultLiveData = MutableLiveData<SearchResult>()

    /** Searches songs, albums and artists at once; each section is published as it arrives. */
    fun search(query: String) {
        launch { SearchSongsTask(this@SearchViewModel, query).run() }
        launch { SearchAlbumsTask(this@SearchViewModel, query).run() }
        launch { SearchArtistsTask(this@SearchViewModel, query).run() }
    }
}

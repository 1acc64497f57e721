/*
 * Searches albums for the query on the IO dispatcher, stores the list in the view model's shared
 * result and republishes that whole result.
 */
package app.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchAlbumsTask(private val viewModel: SearchViewModel, private val query: String) {
    suspend fun run() {
        val albums = withContext(Dispatchers.IO) { viewModel.albumRepository.search(query, 10).toList() }
        viewModel.result.albums = albums
        viewModel.resultLiveData.value = viewModel.result
    }
}

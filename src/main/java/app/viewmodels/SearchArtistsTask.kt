/*
 * Searches artists on the IO dispatcher and writes them into the shared result, then republishes
 * it, so albums or songs already stored there stay visible.
 */
package app.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchArtistsTask(private val viewModel: SearchViewModel, private val query: String) {
    suspend fun run() {
        val artist = withContext(Dispatchers.IO) { viewModel.artistRepository.search(query, 10).toList() }
        viewModel.result.artists = artist
        viewModel.resultLiveData.value = viewModel.result
    }
}

/*
 * Searches songs on the IO dispatcher, sets only the songs field of the shared result and reposts
 * the whole result to its LiveData.
 */
package app.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchSongsTask(private val viewModel: SearchViewModel, private val query: String) {
    suspend fun run() {
        val songs = withContext(Dispatchers.IO) { viewModel.songRepository.search(query, 10).toList() }
        viewModel.result.songs = songs
        viewModel.resultLiveData.value = viewModel.result
    }
}

/*
 * Reloads all artists on the IO dispatcher and then publishes them through the view model's
 * artists LiveData.
 */
package app.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArtistUpdateCoroutine(private val artistViewModel: ArtistViewModel) {
    suspend fun update() {
        val artists = withContext(Dispatchers.IO) {
            artistViewModel.repository.getArtists()
        }
        artistViewModel.artists.setValue(artists)
    }
}

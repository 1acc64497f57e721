/*
 * Fetches one artist's albums on the IO dispatcher, then sets them on the view model's
 * artistAlbums once withContext has returned.
 */
package app.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArtistAlbumsCoroutine(
    private val artistViewModel: ArtistViewModel,
    private val artistId: Long
) {
    suspend fun getArtistAlbums() {
        val artistAlbums = withContext(Dispatchers.IO) {
            artistViewModel.repository.getAlbumsByArtist(artistId)
        }
        artistViewModel.artistAlbums.setValue(artistAlbums)
    }
}

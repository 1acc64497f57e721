/*
 * SongRepository implements it; Koin binds that instance to this type.
 */
package app.repository

import app.models.Song

/** Resolves song ids to songs, in the order of the ids; ids of no song are left out. */
interface SongStore {
    fun getSongsForIds(ids: LongArray): List<Song>
}

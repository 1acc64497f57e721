/*
 * Artist rows: the name over, e.g., "2 albums, 15 songs".
 */
package app.ui.adapters

import android.content.Context
import app.models.Artist

class ArtistAdapter(context: Context?) :
    ItemAdapter<Artist>(context, { it.name to "${it.albumCount} albums, ${it.songCount} songs" })

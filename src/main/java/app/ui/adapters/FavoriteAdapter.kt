/*
 * Favourites as grid tiles: the title over the type and subtitle.
 */
package app.ui.adapters

import android.content.Context
import app.models.Favorite

class FavoriteAdapter(context: Context?) : ItemAdapter<Favorite>(context, { it.title to "${it.type}, ${it.subtitle}" }) {
    init {
        isGrid = true
    }
}

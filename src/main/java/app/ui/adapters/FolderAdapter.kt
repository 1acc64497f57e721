/*
 * Folder rows: the name over its song count, e.g. "12 songs".
 */
package app.ui.adapters

import android.content.Context
import app.models.Folder

class FolderAdapter(context: Context?) : ItemAdapter<Folder>(context, { it.name to "${it.songCount} songs" })

/*
 * Reads and writes sort orders, the pager transformer name and display options in the private
 * "settings" preferences file. Each setting has a default when unset; for example, songs sort by
 * title until a value is stored.
 */
package app.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/** The app's settings, kept in its preferences. */
class SettingsRepository(context: Context) {
    /**
     * Exposed so that other code can use the same file.
     */
    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /** MediaStore's sort order of the songs list. */
    var songSortOrder: String
        get() = preferences.getString("song_sort_order", "title")!!
        set(value) = preferences.edit { putString("song_sort_order", value) }

    /** MediaStore's sort order of the artists list. */
    fun artistSortOrder(): String = preferences.getString("artist_sort_order", "artist")!!

    /**
     * edit applies the change in the background, without waiting for the disk write.
     */
    fun setArtistSortOrder(order: String) = preferences.edit { putString("artist_sort_order", order) }

    /** The name of the now-playing pager's page transformer. */
    fun transformerName(): String = preferences.getString("transformer_name", "default")!!

    fun setTransformerName(name: String) = preferences.edit { putString("transformer_name", name) }

    /** Whether the navigation labels take the accent colour. */
    fun navbarAccents(): Boolean = preferences.getBoolean("navbar_accents", true)

    /** How far forward and rewind move, in seconds. */
    fun getForwardRewindTime(): Int = preferences.getInt("forward_rewind_time", 10)
}

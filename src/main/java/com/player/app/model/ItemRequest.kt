package com.player.app.model

/** What a media browser client asks for, carried as JSON in the parent id: a [kind] and its [value]. */
data class ItemRequest(@JvmField val kind: String, @JvmField val value: String?) {
    companion object {
        const val ALL = "all"
        const val ALBUM = "album"
        const val GENRE = "genre"
        const val IDS = "ids"
        const val ARTIST = "artist"
    }
}

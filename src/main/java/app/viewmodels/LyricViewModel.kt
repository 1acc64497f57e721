/*
 * Keeps the lyric text for LyricFragment across configuration changes.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LyricViewModel : ViewModel() {
    /** The lyrics of the song playing, or the text that tells there are none. */
    val lyricLiveData = MutableLiveData<String>()
}

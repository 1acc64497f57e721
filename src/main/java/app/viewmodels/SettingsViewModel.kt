/*
 * Loads the forward and rewind step once, when the view model is made, by a task on the main
 * dispatcher that is handed this view model.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import app.repository.SettingsRepository
import app.viewmodels.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsViewModel(val settingsRepository: SettingsRepository) : BaseViewModel(Dispatchers.Main) {
    /** The forward and rewind step, in seconds. */
    val forwardRewindTimeLiveData = MutableLiveData<Int>()

    init {
        launch { ForwardRewindTimeTask(this@SettingsViewModel).run() }
    }
}

/*
 * Loads the forward/rewind time from the settings repository on the IO dispatcher and publishes it
 * to the view model's LiveData.
 */
package app.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ForwardRewindTimeTask(private val viewModel: SettingsViewModel) {
    suspend fun run() {
        val time = withContext(Dispatchers.IO) { viewModel.settingsRepository.getForwardRewindTime() }
        viewModel.forwardRewindTimeLiveData.value = time
    }
}

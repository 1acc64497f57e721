package app.viewmodels.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** A view model whose coroutines run on [dispatcher] until it is cleared. */
abstract class BaseViewModel(dispatcher: CoroutineDispatcher) : ViewModel(), CoroutineScope {
    override val coroutineContext = dispatcher + SupervisorJob()

    override fun onCleared() {
        cancel()
    }
}

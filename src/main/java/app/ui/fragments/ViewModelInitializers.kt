/*
 * Wraps Koin's getViewModel for the favorite and folder view models in function objects, so
 * callers can hold them as initializers returning the view model.
 */
package app.ui.fragments

import androidx.fragment.app.Fragment
import app.ui.viewmodels.FolderViewModel
import app.viewmodels.FavoriteViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** The lazy lookups of the Java screens' view models, with Koin's qualifier and parameters. */
class FavoriteViewModelInitializer(
    private val owner: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> FavoriteViewModel {
    /**
     * Each call asks the fragment's view model store, which hands back the same instance for this
     * owner and type.
     */
    override fun invoke() = owner.getViewModel<FavoriteViewModel>(qualifier, parameters = parameters)
}

class FolderViewModelInitializer(
    private val owner: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> FolderViewModel {
    /**
     * Same lookup as the favorite initializer, for FolderViewModel.
     */
    override fun invoke() = owner.getViewModel<FolderViewModel>(qualifier, parameters = parameters)
}

/*
 * Starts dependency injection when the process starts and declares how every repository and view
 * model is built. Repositories and the settings view model are singletons shared by everything
 * that asks for them, while the other view models are made per owning screen. Each get() resolves
 * a constructor argument by its type from this same module.
 */
package app

import android.app.Application
import app.repository.AlbumRepository
import app.repository.ArtistRepository
import app.repository.GenreRepository
import app.repository.SettingsRepository
import app.repository.SongRepository
import app.repository.SongStore
import app.ui.viewmodels.FolderViewModel
import app.viewmodels.AlbumViewModel
import app.viewmodels.ArtistViewModel
import app.viewmodels.FavoriteViewModel
import app.viewmodels.LyricViewModel
import app.viewmodels.PlayerViewModel
import app.viewmodels.PlaylistViewModel
import app.viewmodels.SearchViewModel
import app.viewmodels.SettingsViewModel
import app.viewmodels.SongListViewModel
import com.player.app.preferences.QueuePreferences
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.bind
import org.koin.dsl.module

/** The application: starts Koin with every repository and view model. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Runs once per process, before any screen asks Koin for a dependency.
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
    }
}

val appModule = module {
    single { SettingsRepository(androidContext()) }
    single { QueuePreferences(androidContext()) }
    // bind makes a request for SongStore return this same SongRepository instance.
    single { SongRepository(androidContext(), get()) } bind SongStore::class
    single { AlbumRepository(androidContext()) }
    single { ArtistRepository(androidContext(), get(), get()) }
    single { GenreRepository(androidContext()) }
    // A single, not a viewModel, so every screen shares one SettingsViewModel.
    single { SettingsViewModel(get()) }
    viewModel { SongListViewModel(get(), get()) }
    viewModel { AlbumViewModel(get()) }
    viewModel { ArtistViewModel(get(), get()) }
    viewModel { FavoriteViewModel(get()) }
    viewModel { PlaylistViewModel(get()) }
    viewModel { SearchViewModel(get(), get(), get()) }
    viewModel { FolderViewModel(get()) }
    viewModel { PlayerViewModel() }
    viewModel { LyricViewModel() }
}

package app

import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import host.MediaLibraryProvider
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs under Robolectric, with the app's Application (and so Koin) made anew for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun stopApp() {
        stopKoin()
    }

    /** Registers the stand-in media library. */
    fun library(): MediaLibraryProvider =
        Robolectric.setupContentProvider(MediaLibraryProvider::class.java, MediaStore.AUTHORITY)
}

/** Runs the main looper until it has nothing left to do. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper, while IO work finishes on other threads, until the value passes [until]. */
fun <T> LiveData<T>.await(until: (T) -> Boolean = { true }): T {
    val deadline = System.currentTimeMillis() + 5000
    while (true) {
        idle()
        value?.let { if (until(it)) return it }
        check(System.currentTimeMillis() < deadline) { "no value came" }
        Thread.sleep(5)
    }
}

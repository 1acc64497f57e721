/*
 * A base class for UI tests. AppTest starts MainActivity through Host and reaches its views,
 * dialogs, menu and media controller, and it stops Koin after each test so the next test's app can
 * start Koin again. idle and await drive the main looper. await polls a LiveData, sleeping briefly
 * between looks, until a value passes its check or five seconds have gone by.
 */
package app

import android.os.Looper
import android.provider.MediaStore
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import androidx.lifecycle.LiveData
import com.kannada.musicplayer.R
import com.kannada.musicplayer.ui.activities.MainActivity
import host.Host
import host.MediaLibraryProvider
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Runs under Robolectric, with the app's Application (and so Koin) made anew for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var app: ActivityController<MainActivity>
    val main: MainActivity get() = app.get()
    /**
     * Valid only once MainActivity has connected to the service and set its controller.
     */
    val controller: MediaControllerCompat get() = MediaControllerCompat.getMediaController(main)

    @After
    fun stopApp() {
        stopKoin()
    }

    /** Registers the stand-in media library. */
    fun library(): MediaLibraryProvider =
        Robolectric.setupContentProvider(MediaLibraryProvider::class.java, MediaStore.AUTHORITY)

    fun start() {
        app = Host.start()
    }

    fun screen() = Host.texts(main.window.decorView)

    fun tap(text: String) = Host.tap(main.window.decorView, text)

    fun find(text: String): View? = Host.find(main.window.decorView, text)

    fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    fun tapInDialog(text: String) = Host.tap(dialog(), text)

    fun menuSort() = shadowOf(main).clickMenuItem(R.id.sort).also { Host.settle() }

    /**
     * The queue as song ids, read from each item's media id.
     */
    fun queue() = controller.queue.map { it.description.mediaId!!.toLong() }

    /**
     * The id of the song the session currently plays, from its metadata.
     */
    fun playing() = controller.metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).toLong()

    inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    inline fun <reified T> shown(): T = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as T
}

/** Runs the main looper until it has nothing left to do. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper, while IO work finishes on other threads, until the value passes [until]. */
fun <T> LiveData<T>.await(until: (T) -> Boolean = { true }): T {
    // Gives up 5000 milliseconds after the first look.
    val deadline = System.currentTimeMillis() + 5000
    while (true) {
        idle()
        // A null value, or one that fails until, keeps the loop going.
        value?.let { if (until(it)) return it }
        check(System.currentTimeMillis() < deadline) { "no value came" }
        // A short sleep lets IO work on other threads move on between runs of the looper.
        Thread.sleep(5)
    }
}

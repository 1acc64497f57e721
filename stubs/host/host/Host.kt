package host

import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import com.kannada.musicplayer.playback.services.KannadaMusicService
import com.kannada.musicplayer.ui.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The host's part of running the app under Robolectric: what a device would do by itself. */
object Host {
    /** Makes the media browser service, and lets the app's bindService calls reach it. */
    fun serveMusicService(): KannadaMusicService {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)
        val service = Robolectric.buildService(KannadaMusicService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, KannadaMusicService::class.java), service.onBind(intent)
        )
        return service
    }

    /** Lets time pass on the main thread while background work finishes, as a device would. */
    fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }

    /** Every text that the screen shows, top to bottom, and left to right on a line. */
    fun texts(view: View): List<String> = shown(view).sortedWith(compareBy({ it.first.top }, { it.first.left })).map { it.second }

    private fun shown(view: View): List<Pair<Rect, String>> {
        val rect = Rect()
        return when {
            !view.isShown || !view.getGlobalVisibleRect(rect) -> emptyList()
            view is TextView -> listOf(rect to view.text.toString()).filter { it.second.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
            else -> emptyList()
        }
    }

    /** Starts the app: the media library, the playback service, then MainActivity, shown. */
    fun start(): ActivityController<MainActivity> {
        Robolectric.setupContentProvider(MediaLibraryProvider::class.java, MediaStore.AUTHORITY)
        serveMusicService()
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { settle() }
    }

    /** The shown view with [text], or the view around it that takes taps. */
    fun find(view: View, text: String): View? = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> null
        view is TextView && view.text.toString() == text ->
            generateSequence<View>(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps what shows [text], and lets the app answer. */
    fun tap(view: View, text: String) {
        checkNotNull(find(view, text)) { "nothing shows $text" }.performClick()
        settle()
    }
}

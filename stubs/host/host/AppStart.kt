package host

import app.AppTest
import com.kannada.musicplayer.ui.activities.MainActivity
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The app's start in its host (README): MainActivity under Robolectric, with the stand-in media library
 * and the playback service; taps the tab named by -Dtab when given, then prints every visible text.
 */
class AppStart : AppTest() {
    @Test
    fun start() {
        library()
        Host.serveMusicService()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()
        System.getProperty("tab")?.let { tab ->
            check(Host.tap(activity.window.decorView, tab)) { "no tab $tab" }
            Host.settle()
        }
        println(Host.texts(activity.window.decorView).joinToString("\n"))
    }
}

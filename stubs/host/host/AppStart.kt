package host

import app.AppTest
import org.junit.Test

/**
 * The app's start in its host (README): MainActivity under Robolectric, with the stand-in media library
 * and the playback service; taps the tab named by -Dtab when given, then prints every visible text.
 */
class AppStart : AppTest() {
    @Test
    fun show() {
        start()
        System.getProperty("tab")?.let(::tap)
        println(screen().joinToString("\n"))
    }
}

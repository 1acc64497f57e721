package host

import android.content.ComponentName
import android.content.Intent
import androidx.media.MediaBrowserServiceCompat
import com.kannada.musicplayer.playback.services.KannadaMusicService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host's part of starting the app under Robolectric, which binds no service by itself. */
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
}

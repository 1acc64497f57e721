package com.player.app.preferences

import android.content.Context
import android.content.SharedPreferences

/** Where the playback service keeps the queue and its playback info between runs. */
class QueuePreferences(context: Context) {
    @JvmField
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("queue", Context.MODE_PRIVATE)
}

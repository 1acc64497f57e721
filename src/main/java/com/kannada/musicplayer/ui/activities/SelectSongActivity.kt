/*
 * Shows all songs in a SongAdapter whose rows can be selected. The songs are loaded on the IO
 * dispatcher within the activity's lifecycleScope and handed to the adapter on the main thread.
 * The done button returns RESULT_OK with the selected ids and the playlist id that came in, then
 * finishes the activity.
 */
package com.kannada.musicplayer.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.repository.SongRepository
import app.ui.adapters.SongAdapter
import com.kannada.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get

/**
 * Lists every song for the user to pick some; returns their ids ("selected_songs") with the playlist
 * id that came in ("play_list_detail").
 */
class SelectSongActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_song)
        val adapter = SongAdapter(this).apply { isSelectable = true }
        findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // If the activity is destroyed first, lifecycleScope cancels the load.
        lifecycleScope.launch { adapter.setSongs(withContext(Dispatchers.IO) { get<SongRepository>().getSongs() }) }
        findViewById<View>(R.id.done).setOnClickListener {
            // The playlist id is 0 when the launching intent has none.
            val result = Intent().putExtra("play_list_detail", intent.getLongExtra("play_list_detail", 0))
                .putExtra("selected_songs", adapter.songs.filter { it in adapter.selected }.map { it.id }.toLongArray())
            setResult(RESULT_OK, result)
            finish()
        }
    }
}

/*
 * Builds the main screen's pager of six list pages and a row of clickable labels, tinting the
 * selected label as pages change. The pager starts at the stored "last_option_selected" page, and
 * the activity's action view forwards sort clicks to whichever page shows its menu. Pages and
 * labels both come from PAGES by index, so their order always matches.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.extensions.backgroundTintAnimate
import app.repository.SettingsRepository
import app.ui.fragments.base.BaseItemFragment
import com.kannada.musicplayer.R
import com.kannada.musicplayer.ui.activities.MainActivity
import org.koin.android.ext.android.inject

/** The main screen: a page per list, under a row of labels; the page last chosen comes back. */
class TabsFragment : Fragment() {
    val settings: SettingsRepository by inject()

    fun getMainActivity() = requireActivity() as MainActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tabs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = view.findViewById<ViewPager>(R.id.pager)
        // Only the current page is resumed; the other pages stay started.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = PAGES.size

            // Called only when the fragment manager holds no fragment for that position, so each
            // call makes a fresh page.
            override fun getItem(position: Int) = PAGES[position].second()
        }
        val labels = PAGES.mapIndexed { index, (title, _) ->
            TextView(context).apply {
                setText(title)
                setPadding(24, 24, 24, 24)
                // Passing false jumps without the scroll animation; the page listener then does
                // the tinting.
                setOnClickListener { pager.setCurrentItem(index, false) }
                view.findViewById<LinearLayout>(R.id.tabs).addView(this)
            }
        }
        pager.addOnPageChangeListener(PlayerPageChangeListener(this))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = tint(labels, position)
        })
        pager.currentItem = settings.preferences.getInt("last_option_selected", 0)
        // Tints explicitly, since staying on page 0 fires no page selection.
        tint(labels, pager.currentItem)
        // The action view sorts the page shown, the one whose menu is visible.
        getMainActivity().binding.actionView.setOnClickListener { button ->
            (childFragmentManager.fragments.firstOrNull { it.isMenuVisible } as? BaseItemFragment<*>)?.onSortClick(button)
        }
    }

    private fun tint(labels: List<TextView>, selected: Int) =
        labels.forEachIndexed { index, label -> label.backgroundTintAnimate(settings.navbarAccents(), index == selected) }

    private companion object {
        val PAGES = listOf<Pair<Int, () -> Fragment>>(
            R.string.songs to ::SongListFragment,
            R.string.artists to ::ArtistFragment,
            R.string.albums to ::AlbumsFragment,
            R.string.playlists to ::PlaylistsFragment,
            R.string.favorites to ::FavoriteFragment,
            R.string.folders to ::FolderFragment
        )
    }
}

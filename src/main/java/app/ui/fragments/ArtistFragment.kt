/*
 * Shows the artist list as a grid that the user can re-sort and tap to open an artist.
 * onCreateView must run first, because it creates the binding. onActivityCreated then builds the
 * adapter and the grid from an orientation-based span count. It also subscribes the filtered
 * artist stream to updateArtists and prebuilds the sort dialog, in which the saved order is
 * preselected. A tap reaches onItemClick, which opens the detail screen with the artist's id.
 * onSortClick only shows the dialog built earlier.
 */
package app.ui.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.FragmentArtistBinding
import app.menu.sort.SortOption
import app.dialogs.types.SortOrder
import app.extensions.doNavigate
import app.extensions.filter
import app.extensions.inflateWithBinding
import app.models.Artist
import app.models.ListItem
import app.ui.adapters.ArtistAdapter
import app.ui.fragments.base.BaseItemFragment
import app.viewmodels.ArtistViewModel
import com.kannada.musicplayer.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArtistFragment : BaseItemFragment<ListItem>() {

    /**
     * The getter is emitted for the JVM under the name getViewModel instead of the default one
     * derived from the property name.
     */
    @get:JvmName("getViewModel") val artistListViewModel: ArtistViewModel by viewModel()
    /**
     * Assigned in onCreateView; onActivityCreated reads it, so that call order is required.
     */
    private lateinit var binding: FragmentArtistBinding
    lateinit var artistAdapter: ArtistAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Two columns in portrait and five in any other orientation. The same value goes to the
        // adapter, the layout manager and ArtistSpanSizeLookup so that all three agree on the
        // column count.
        val spanCount = if (requireActivity().resources.configuration.orientation ==
            Configuration.ORIENTATION_PORTRAIT) 2 else 5
        artistAdapter = ArtistAdapter(context).apply {
            isGrid = true
            listener = this@ArtistFragment
            this.spanCount = spanCount
        }
        binding.artistList.apply {
            layoutManager = GridLayoutManager(context!!, spanCount).apply {
                spanSizeLookup = ArtistSpanSizeLookup(spanCount)
            }
            adapter = artistAdapter
        }
        // Only emissions that pass ArtistListChangedCheck reach updateArtists, and delivery stops
        // with the view's lifecycle.
        artistListViewModel.artists
            .filter(ArtistListChangedCheck(this))
            .observe(viewLifecycleOwner, this@ArtistFragment::updateArtists)
        binding.apply {
            viewModel = artistListViewModel
            lifecycleOwner = this@ArtistFragment
            executePendingBindings()
        }

        // Each option is marked selected by comparing the saved sort string with one fixed value.
        // If the saved value is "number_of_tracks", only the song-count option starts checked; an
        // unrecognised value leaves all four unchecked.
        val sortOptions = listOf(
            SortOption(
                    context!!.getString(R.string.sort_az),
                    settingsUtility.artistSortOrder() == "artist",
                    SortOrder.DEFAULT,
                    onSelected = SortArtistAscAction(this),
            ),
                SortOption(
                        context!!.getString(R.string.sort_za),
                        settingsUtility.artistSortOrder() == "artist DESC",
                        SortOrder.DEFAULT,
                        onSelected = SortArtistDescAction(this),
                ),
                SortOption(
                        context!!.getString(R.string.song_count),
                        settingsUtility.artistSortOrder() == "number_of_tracks",
                        SortOrder.DEFAULT,
                        onSelected = SortSongCountAction(this),
                ),
                SortOption(
                        context!!.getString(R.string.album_count),
                        settingsUtility.artistSortOrder() == "number_of_albums",
                        SortOrder.DEFAULT,
                        onSelected = SortAlbumCountAction(this),
                ),
        )

        sortDialog = (createSortDialog(
                getString(R.string.sort_title),
                getString(R.string.sort_msg),
                sortOptions
        ))

        setHasOptionsMenu(true)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflater.inflateWithBinding(R.layout.fragment_artist, container)
        return binding.root
    }

    override fun onItemClick(view: View, position: Int, item: ListItem) {
        // The adapter's items are expected to be Artist; any other ListItem makes this cast throw.
        onArtistClick(view, item as Artist)
    }

    override fun onSortClick(view: View) {
        // sortDialog is created in onActivityCreated, so this works only after that has run.
        sortDialog.show(activity as AppCompatActivity)
    }

    fun onArtistClick(view: View, item: Artist) {
        // The detail screen is opened under the tag "artist_detail" and receives only the artist
        // id, under "artist_key".
        activity!!.doNavigate(R.id.nav_host_fragment, ArtistDetailFragment(),
        "artist_detail", true, bundleOf("artist_key" to item.id))
    }

    private fun updateArtists(it: List<Artist>) {
        // The adapter gets its own mutable copy of the list, and the whole list is then redrawn.
        artistAdapter.items = it.toMutableList()
        artistAdapter.notifyDataSetChanged()
    }

}

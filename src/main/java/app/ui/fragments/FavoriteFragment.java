/*
 * Shows favourites in a grid and opens a detail screen for the tapped one. onCreateView inflates
 * the layout and stores the binding. onActivityCreated must run after it: it builds the adapter,
 * feeds the filtered favourites stream from the lazily created FavoriteViewModel into
 * onFavoritesChanged, gives the recycler view a GridLayoutManager and the adapter, and hands the
 * view model to the binding. Clicks arrive at onItemClick, which casts the item to Favorite and
 * routes it through openItem by its type string.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kannada.musicplayer.R;

import app.databinding.FragmentFavoriteBinding;
import app.models.Favorite;
import app.models.ListItem;
import app.ui.adapters.FavoriteAdapter;
import app.ui.fragments.base.BaseItemFragment;
import app.viewmodels.FavoriteViewModel;
import app.extensions.ExtensionsKt;

import i.n.c.j_2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class FavoriteFragment extends BaseItemFragment {
    public FragmentFavoriteBinding binding;
    public FavoriteAdapter favoriteAdapter;
    /**
     * The view model is created on the first getValue() call, and later calls return that same
     * instance, so the stream and the binding share one view model.
     */
    public final Lazy<FavoriteViewModel> viewModel = LazyKt.lazy(new FavoriteViewModelInitializer(this, null, null));

    /**
     * Swaps in a mutable copy of the new list and redraws every row with notifyDataSetChanged,
     * without per-item change events. It is called by the observer registered in
     * onActivityCreated. If favoriteAdapter is null, it never returns normally.
     */
    public static final void onFavoritesChanged(FavoriteFragment favoriteFragment, List list) {
        j_2.e(favoriteFragment, "this$0");
        FavoriteAdapter adapter = favoriteFragment.favoriteAdapter;
        if (adapter != null) {
            j_2.d(list, "it");
            j_2.e(list, "newList");
            adapter.items = CollectionsKt.toMutableList(list);
            adapter.notifyDataSetChanged();
            return;
        }
        j_2.l("favoriteAdapter");
        throw null;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        int spanCount;
        super.onActivityCreated(bundle);
        Context context = requireActivity();
        j_2.d(context, "requireActivity()");
        j_2.e(context, "context");
        // two columns in portrait, five otherwise
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            spanCount = 2;
        } else {
            spanCount = 5;
        }
        // The adapter is stored before the observer is registered below, because
        // FavoriteListChangedCheck and onFavoritesChanged both read favoriteAdapter when an
        // emission arrives.
        FavoriteAdapter newAdapter = new FavoriteAdapter(getContext());
        newAdapter.listener = this;
        // The same spanCount goes to the adapter and to the GridLayoutManager, so both use the
        // same column count. For example, portrait gives 2 for each.
        newAdapter.spanCount = spanCount;
        this.favoriteAdapter = newAdapter;
        // The stream is observed with the view lifecycle owner, while the binding below gets the
        // fragment itself as its lifecycle owner.
        ExtensionsKt.filter(this.viewModel.getValue().loadFavorites(), new FavoriteListChangedCheck(this)).observe(getViewLifecycleOwner(), list -> onFavoritesChanged(this, (List) list));
        FragmentFavoriteBinding fragmentBinding = this.binding;
        // binding is assigned in onCreateView. If it is still unset here, the method throws.
        if (fragmentBinding != null) {
            RecyclerView recyclerView = fragmentBinding.recyclerView;
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
            FavoriteAdapter adapter = this.favoriteAdapter;
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
                FragmentFavoriteBinding currentBinding = this.binding;
                if (currentBinding != null) {
                    currentBinding.setViewModel(this.viewModel.getValue());
                    currentBinding.setLifecycleOwner(this);
                    // executePendingBindings applies the view model to the layout immediately
                    // rather than waiting for the next frame.
                    currentBinding.executePendingBindings();
                    // The options menu is enabled only when the binding and the adapter are both
                    // set.
                    setHasOptionsMenu(true);
                    return;
                }
                j_2.l("binding");
                throw null;
            }
            j_2.l("favoriteAdapter");
            throw null;
        }
        j_2.l("binding");
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        j_2.e(layoutInflater, "inflater");
        FragmentFavoriteBinding fragmentBinding = ExtensionsKt.inflateWithBinding(layoutInflater, R.layout.fragment_favorite, viewGroup, false);
        this.binding = fragmentBinding;
        if (fragmentBinding != null) {
            return fragmentBinding.getRoot();
        }
        j_2.l("binding");
        throw null;
    }

    /**
     * Picks a route by the hash code of favorite.type and then confirms it with equals, because
     * different strings can share a hash. "Album", "Artist" and "Folder" open their detail
     * fragments with favorite.id in the bundle. Any other type falls through to
     * FavoriteDetailFragment under "favorite_key", and so does a matching hash whose equals check
     * fails.
     */
    public void openItem(View view, Favorite favorite) {
        j_2.e(view, "view");
        j_2.e(favorite, "item");
        String type = favorite.type;
        int hashCode = type.hashCode();
        FragmentActivity activity;
        BaseItemFragment fragment;
        Bundle bundle;
        String tag;
        // hash codes of "Album", "Artist" and "Folder"
        if (hashCode != 63344207) {
            if (hashCode != 1969736551) {
                if (hashCode == 2109868174 && type.equals("Folder")) {
                    activity = getActivity();
                    j_2.c(activity);
                    fragment = new FolderDetailFragment();
                    bundle = BundleKt.bundleOf(new Pair<>("folder_key", favorite.id));
                    // The folder route uses "folder_key" as both the bundle key and the navigation
                    // tag, as the fallback route does with "favorite_key".
                    tag = "folder_key";
                    ExtensionsKt.doNavigate(activity, R.id.nav_host_fragment, fragment, tag, true, bundle);
                    return;
                }
            } else if (type.equals("Artist")) {
                activity = getActivity();
                j_2.c(activity);
                fragment = new ArtistDetailFragment();
                bundle = BundleKt.bundleOf(new Pair<>("artist_key", favorite.id));
                // Unlike the folder route, the tag "artist_detail" differs from the bundle key
                // "artist_key".
                tag = "artist_detail";
                ExtensionsKt.doNavigate(activity, R.id.nav_host_fragment, fragment, tag, true, bundle);
                return;
            }
        } else if (type.equals("Album")) {
            FragmentActivity albumActivity = getActivity();
            j_2.c(albumActivity);
            AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
            ExtensionsKt.doNavigate(albumActivity, R.id.nav_host_fragment, albumDetailFragment, "album_detail_fragment", true, BundleKt.bundleOf(new Pair<>("album_key", favorite.id)));
            return;
        }
        activity = getActivity();
        j_2.c(activity);
        fragment = new FavoriteDetailFragment();
        bundle = BundleKt.bundleOf(new Pair<>("favorite_key", favorite.id));
        tag = "favorite_key";
        ExtensionsKt.doNavigate(activity, R.id.nav_host_fragment, fragment, tag, true, bundle);
    }

    @Override
    public void onItemClick(View view, int position, ListItem listItem) {
        // If the adapter passes a ListItem that is not a Favorite, this cast throws
        // ClassCastException.
        openItem(view, (Favorite) listItem);
    }
}

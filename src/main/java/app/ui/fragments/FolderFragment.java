/*
 * Lists folders vertically and opens FolderDetailFragment for the tapped folder. onCreateView
 * inflates the layout and stores the binding. onViewCreated then creates the adapter, finds the
 * recycler view at R.id.list inside the root view, attaches a LinearLayoutManager and the adapter,
 * subscribes onFoldersChanged to the filtered folder stream, and gives the view model to the
 * binding.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kannada.musicplayer.R;

import app.databinding.FragmentFolderBinding;
import app.models.Folder;
import app.models.ListItem;
import app.ui.adapters.FolderAdapter;
import app.ui.fragments.base.BaseItemFragment;
import app.ui.viewmodels.FolderViewModel;
import app.extensions.ExtensionsKt;

import i.n.c.j_2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class FolderFragment extends BaseItemFragment {
    public FragmentFolderBinding binding;
    public FolderAdapter folderAdapter;
    public final Lazy<FolderViewModel> viewModel = LazyKt.lazy(new FolderViewModelInitializer(this, null, null));

    /**
     * Replaces the adapter's items with a mutable copy of the new list and redraws every row. If
     * folderAdapter is null, the method never returns normally.
     */
    public static final void onFoldersChanged(FolderFragment folderFragment, List list) {
        j_2.e(folderFragment, "this$0");
        FolderAdapter adapter = folderFragment.folderAdapter;
        if (adapter != null) {
            j_2.d(list, "it");
            j_2.e(list, "newList");
            adapter.items = CollectionsKt.toMutableList(list);
            adapter.notifyDataSetChanged();
            return;
        }
        j_2.l("folderAdapter");
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        j_2.e(layoutInflater, "inflater");
        FragmentFolderBinding folderBinding = ExtensionsKt.inflateWithBinding(layoutInflater, R.layout.fragment_folder, viewGroup, false);
        this.binding = folderBinding;
        if (folderBinding != null) {
            return folderBinding.getRoot();
        }
        j_2.l("binding");
        throw null;
    }

    public void openItem(View view, Folder folder) {
        j_2.e(view, "view");
        j_2.e(folder, "item");
        FragmentActivity activity = getActivity();
        j_2.c(activity);
        FolderDetailFragment folderDetailFragment = new FolderDetailFragment();
        // The folder id is sent under "folder_key", and the same string serves as the navigation
        // tag.
        Bundle bundle = BundleKt.bundleOf(new Pair<>("folder_key", folder.id));
        ExtensionsKt.doNavigate(activity, R.id.nav_host_fragment, folderDetailFragment, "folder_key", true, bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        j_2.e(view, "view");
        FolderAdapter newAdapter = new FolderAdapter(getContext());
        newAdapter.listener = this;
        // The adapter is assigned before the observer is registered below, because
        // FolderListChangedCheck and onFoldersChanged read this field on each emission.
        this.folderAdapter = newAdapter;
        // getView() returns the view that onCreateView returned, so the lookup searches inside the
        // inflated binding root.
        View rootView = getView();
        // The root view must already contain R.id.list, because the lookup result is used
        // without a null check.
        RecyclerView recyclerView = (RecyclerView) (rootView == null ? null : rootView.findViewById(R.id.list));
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        FolderAdapter adapter = this.folderAdapter;
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            // The observer is tied to the view lifecycle owner, and it is registered only after
            // the recycler view already has its adapter.
            ExtensionsKt.filter(this.viewModel.getValue().loadFolders(), new FolderListChangedCheck(this)).observe(getViewLifecycleOwner(), list -> onFoldersChanged(this, (List) list));
            FragmentFolderBinding folderBinding = this.binding;
            if (folderBinding != null) {
                folderBinding.setViewModel(this.viewModel.getValue());
                folderBinding.setLifecycleOwner(this);
                // executePendingBindings pushes the view model into the layout at once instead of
                // on the next frame.
                folderBinding.executePendingBindings();
                setHasOptionsMenu(true);
                return;
            }
            j_2.l("binding");
            throw null;
        }
        j_2.l("folderAdapter");
        throw null;
    }

    @Override
    public void onItemClick(View view, int position, ListItem listItem) {
        // If the adapter passes a ListItem that is not a Folder, this cast throws
        // ClassCastException.
        openItem(view, (Folder) listItem);
    }
}

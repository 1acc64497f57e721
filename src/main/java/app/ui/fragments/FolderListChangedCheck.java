package app.ui.fragments;

import app.models.Folder;
import app.ui.adapters.FolderAdapter;

import i.n.b.l_2;
import i.n.c.k_2;

import java.util.List;

/**
 * This is the change test for incoming folder lists. The result is the negation of equals on the
 * adapter's current items and the new list.
 */
public final class FolderListChangedCheck extends k_2 implements l_2<List<? extends Folder>, Boolean> {
    public final FolderFragment $fragment;

    public FolderListChangedCheck(FolderFragment folderFragment) {
        super(1);
        this.$fragment = folderFragment;
    }

    @Override // i.n.b.l_2
    public Object f(Object obj) {
        List list = (List) obj;
        i.n.c.j_2.e(list, "it");
        FolderAdapter folderAdapter = this.$fragment.folderAdapter;
        // An unset folderAdapter throws instead of producing a result.
        if (folderAdapter != null) {
            return Boolean.valueOf(!folderAdapter.items.equals(list));
        }
        i.n.c.j_2.l("folderAdapter");
        throw null;
    }
}

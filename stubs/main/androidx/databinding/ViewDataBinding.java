package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for Android data binding's runtime, which no registry serves: the base of the app's
 * hand-written bindings. A binding applies its variables to its views in executePendingBindings.
 */
public abstract class ViewDataBinding {
    private final View root;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        // Only stores the owner; the library also observes bound LiveData through it.
        lifecycleOwner = owner;
    }

    public void executePendingBindings() {
    }
}

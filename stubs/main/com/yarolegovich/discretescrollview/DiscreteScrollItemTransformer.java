package com.yarolegovich.discretescrollview;

import android.view.View;

/** Stand-in for the discrete-scroll view library: changes an item by its distance from the middle, in items. */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}

/*
 * Reacts to page selection in TabsFragment's ViewPager; the scroll callbacks are left empty. Each
 * selected index is saved under "last_option_selected" in the settings preferences. Page 1 shows
 * the main activity's actionView and makes it clickable and focusable, and every other page hides
 * it through hideActionView.
 */
package app.ui.fragments;

import android.content.SharedPreferences;

import androidx.viewpager.widget.ViewPager;

import app.databinding.ActivityMainBinding;
import app.extensions.ViewExtensions;

public final class PlayerPageChangeListener implements ViewPager.OnPageChangeListener {
    public final TabsFragment $fragment;

    public PlayerPageChangeListener(TabsFragment tabsFragment) {
        this.$fragment = tabsFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        SharedPreferences.Editor editor = this.$fragment.getSettings().preferences.edit();
        editor.putInt("last_option_selected", position);
        // apply() writes in the background, so the stored index can lag briefly behind the page on
        // screen.
        editor.apply();
        if (position == 1) {
            ActivityMainBinding mainBinding = this.$fragment.getMainActivity().getBinding();
            ViewExtensions.show(mainBinding.actionView, true, true);
            mainBinding.actionView.setClickable(true);
            mainBinding.actionView.setFocusable(true);
            return;
        }
        this.$fragment.getMainActivity().hideActionView();
    }
}

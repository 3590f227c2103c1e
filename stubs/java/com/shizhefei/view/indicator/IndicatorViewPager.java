// Stand-in for shizhefei ViewPagerIndicator: joins a ScrollIndicatorView to a ViewPager of fragments;
// tapping a tab shows its page and paging selects its tab.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class IndicatorViewPager {
    private final ScrollIndicatorView indicator;
    private final ViewPager viewPager;
    private IndicatorFragmentPagerAdapter adapter;

    public IndicatorViewPager(ScrollIndicatorView indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        // Only page selection reaches the indicator in this stub; the library also passes scroll
        // offsets, so its bar slides between tabs while paging.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicator.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter.pagerAdapter);
        updateTabs();
    }

    /** Rebuilds the pages and the tabs from the adapter. */
    public void notifyDataSetChanged() {
        adapter.pagerAdapter.notifyDataSetChanged();
        updateTabs();
    }

    private void updateTabs() {
        ViewGroup strip = indicator.tabStrip;
        int count = adapter.getCount();
        while (strip.getChildCount() > count) {
            strip.removeViewAt(strip.getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            View old = strip.getChildAt(i);
            View tab = adapter.getViewForTab(i, old, strip);
            if (tab != old) {
                if (old != null) {
                    strip.removeViewAt(i);
                }
                strip.addView(tab, i);
            }
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
        }
        indicator.setCurrentItem(viewPager.getCurrentItem());
    }

    /** Gives a tab view and a fragment for each position. */
    public abstract static class IndicatorFragmentPagerAdapter {
        final PagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }
}

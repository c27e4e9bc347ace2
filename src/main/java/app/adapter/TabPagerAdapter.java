/*
 * Feeds a ViewPager with fragments kept in a list and titles each tab from the fragment's
 * BaseFragment title. Pages are appended with addPages or dropped with clearPages, and each change
 * is followed by notifyDataSetChanged.
 */
package app.adapter;

import app.purchase.BaseFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList pages = new ArrayList();

    public TabPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public int getItemPosition(Object obj) {
        // -2 is POSITION_NONE, so after every notifyDataSetChanged the pager treats each existing
        // page as gone and recreates it from getItem.
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page must be a BaseFragment, or this cast throws when titles are read.
        BaseFragment page = (BaseFragment) this.pages.get(position);
        return page.title;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.pages.get(position);
    }

    public void addPages(List pages) {
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }

    public void clearPages() {
        this.pages.clear();
        this.pages = new ArrayList();
        notifyDataSetChanged();
    }
}

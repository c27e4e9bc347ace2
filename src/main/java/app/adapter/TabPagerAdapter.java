package app.adapter;

import app.purchase.BaseFragment;

import androidx.fragment.app.C_2;
import androidx.fragment.app.o_2;
import androidx.fragment.app.w_2;

import java.util.ArrayList;

public class TabPagerAdapter extends C_2 {

    private ArrayList pages = new ArrayList();

    public TabPagerAdapter(w_2 manager) {
        super(manager);
    }

    @Override
    public int d() {
        return this.pages.size();
    }

    /**
     * This returns a fixed value for every page.
     */
    @Override
    public int e(Object obj) {
        return -2;
    }

    @Override
    public CharSequence f(int position) {
        // Pages must be BaseFragment instances, because the tab title is read from their title
        // field.
        BaseFragment page = (BaseFragment) this.pages.get(position);
        return page.title;
    }

    @Override
    public o_2 t(int position) {
        return (o_2) this.pages.get(position);
    }

    /**
     * Pages are appended after any already present.
     */
    public void addPages(ArrayList pages) {
        this.pages.addAll(pages);
        j();
    }

    public void clearPages() {
        this.pages.clear();
        this.pages = new ArrayList();
        j();
    }
}

/*
 * Lets the user drag entries of the "more" sheet's active list to reorder them; swiping is
 * disabled by the fragment passing 0. Each move rewrites the active adapter's backing list, and
 * the order only persists when the fragment's save handler writes it to prefs.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.Collections;

class MenuItemTouchCallback extends ItemTouchHelper.SimpleCallback {

    final HomeFragment2 fragment;

    MenuItemTouchCallback(HomeFragment2 args, int i, int j) {
        super(i, j);
        fragment = args;
    }

    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    public boolean onMove(RecyclerView recyclerview, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int i = source.getAdapterPosition();
        int j = target.getAdapterPosition();
        // Adjacent swaps shift the items in between by one; moving 1 to 3 in A,B,C,D swaps (1,2)
        // then (2,3), giving A,C,D,B.
        if (i < j) {
            for (int k = i; k < j; k++) {
                Collections.swap(fragment.getActiveMenuAdapter(fragment)
                        .getItems(), k, k + 1);
            }

        } else {
            for (int l = i; l > j; l--) {
                Collections.swap(fragment.getActiveMenuAdapter(fragment)
                        .getItems(), l, l - 1);
            }

        }
        fragment.getActiveMenuAdapter(fragment).notifyItemMoved(i, j);
        return true;
    }
}

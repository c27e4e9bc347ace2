package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts half the space on every side of each item, so neighbours are one space apart in linear and
 * grid lists alike.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int half;

    public SpaceItemDecoration(int spacePx) {
        half = spacePx / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}

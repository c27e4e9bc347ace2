/*
 * Draws one circle per adapter page, centred in a row, with the current page's circle dark.
 * setViewPager keeps the pager and redraws whenever a new page is selected. Until a pager with an
 * adapter is set, nothing is drawn.
 */
package id.te.bisabayar.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of page dots under a ViewPager; the current page's dot is dark.
 */
public class IndicatorsView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3 dp in pixels; dot centres are 3 radii apart and the view is 4 radii tall.
     */
    private final float radius = 3 * getResources().getDisplayMetrics().density;
    private ViewPager pager;

    public IndicatorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent's spec; height asks for 4 radii.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize((int) (4 * radius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no pager or adapter the count is 0, the loop is skipped and pager is never read.
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // The centres span (count - 1) * 3r, so the first sits half the leftover width in, e.g.
        // width 300, radius 6, count 3 gives x = 132 and centres at 132, 150 and 168.
        float x = (getWidth() - (count - 1) * 3 * radius) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pager.getCurrentItem() ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * 3 * radius, getHeight() / 2f, radius, paint);
        }
    }
}

/*
 * Draws a string, usually an icon glyph, in one of three icon fonts loaded through FontLoader, as
 * a Drawable. Its size, style and color defaults come from the theme's textAppearance, and the
 * text is laid out in one StaticLayout as wide as the text needs. The layout sets the intrinsic
 * size, draw paints it at the top-left of the bounds, and state changes switch the paint color
 * from the ColorStateList. Changing the text, size or typeface rebuilds the layout and invalidates
 * the drawable.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextIconDrawable extends Drawable {
    /**
     * The attributes that we use from TextAppearance.
     *
     * @see #TEXT_ATTRS
     */
    private static final int TEXT_SIZE_INDEX = 0;
    /**
     * The index constants are positions in TEXT_ATTRS, because TypedArray.getIndex returns a
     * position in the requested attribute array; reordering TEXT_ATTRS would break the switch in
     * init.
     */
    private static final int TYPEFACE_INDEX = 1;
    private static final int TEXT_STYLE_INDEX = 2;
    private static final int TEXT_COLOR_INDEX = 3;
    /**
     * The framework TextAppearance theme attribute used by TextView.
     */
    private static final int TEXT_APPEARANCE_ATTRS[] = new int[]{
            android.R.attr.textAppearance,
    };
    /**
     * The attributes that we use from Android's TextAppearance.
     */
    private static final int TEXT_ATTRS[] = new int[]{
            android.R.attr.textSize,
            android.R.attr.typeface,
            android.R.attr.textStyle,
            android.R.attr.textColor
    };
    private StaticLayout layout;
    private TextPaint paint;
    private CharSequence text;
    private Path path;
    private ColorStateList colors;
    private Rect bounds;

    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    private Resources resources;

    public TextIconDrawable(Context context, String text, boolean isSolid, boolean isBrands) {
        // Text starts as "" because setTextSize and setTypefaceStyle in init rebuild the layout
        // before setText runs, and building a layout on null text would fail.
        this.text = "";
        init(context, text, isSolid, isBrands);
    }

    private void init(Context context, String text, boolean isSolid, boolean isBrands) {
        resources = context.getResources();

        bounds = new Rect();

        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = resources.getDisplayMetrics().density;
        paint.setDither(true);

        // Get default fields from theme TextAppearance attribute.
        final Resources.Theme theme = context.getTheme();
        TypedArray a;
        a = theme.obtainStyledAttributes(TEXT_APPEARANCE_ATTRS);
        // ap is -1 when the theme sets no textAppearance, and then all the defaults below are
        // kept.
        int ap = a.getResourceId(0, -1);
        a.recycle();
        TypedArray appearance;
        if (ap != -1)
            appearance = context.obtainStyledAttributes(ap, TEXT_ATTRS);
        else
            appearance = null;

        // The default of 15 goes straight to Paint.setTextSize, so it is 15 pixels and not scaled
        // for density.
        int textSize = 15;
        int typefaceIndex = -1;
        int styleIndex = -1;
        ColorStateList textColor = null;
        if (appearance != null) {
            for (int i = 0; i < appearance.getIndexCount(); i++) {
                int attr = appearance.getIndex(i);
                switch (attr) {
                    case TEXT_SIZE_INDEX:
                        textSize = appearance.getDimensionPixelSize(attr, textSize);
                        break;
                    case TYPEFACE_INDEX:
                        typefaceIndex = appearance.getInt(attr, typefaceIndex);
                        break;
                    case TEXT_STYLE_INDEX:
                        styleIndex = appearance.getInt(attr, styleIndex);
                        break;
                    case TEXT_COLOR_INDEX:
                        textColor = appearance.getColorStateList(attr);
                        break;
                }
            }
            appearance.recycle();
        }
        // Black is used when the appearance gives no text color.
        if (textColor == null)
            textColor = ColorStateList.valueOf(0xFF000000);

        // Colors are set first because updateStateColor reads the colors field.
        setTextColors(textColor);
        setTextSize(textSize);
        // isSolid wins when both flags are true; if the chosen font fails to load, the typeface is
        // null and setTypefaceStyle handles that case.
        setTypefaceStyle(
                isSolid ? FontLoader.getSolidTypeface(context) :
                        isBrands ? FontLoader.getBrandsTypeface(context) :
                                FontLoader.getRegularTypeface(context), styleIndex);
        setText(text);
    }

    /**
     * The path branch leaves no layout and empty bounds, so both intrinsic sizes become -1;
     * otherwise the width is the desired width rounded up, for example 14.2 becomes 15.
     */
    private void updateLayout() {
        if (path != null) {
            layout = null;
            bounds.setEmpty();
        } else {
            int boundsWidth = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
            // Line spacing multiplier 1 and extra spacing 0, with no font padding, so the height
            // is the plain text height.
            layout = new StaticLayout(text, paint, boundsWidth, alignment, 1, 0, false);
            bounds.set(0, 0, layout.getWidth(), layout.getHeight());
        }
        invalidateSelf();
    }

    private void setTextSize(float size) {
        // The layout is rebuilt only when the size really changes.
        if (size != paint.getTextSize()) {
            paint.setTextSize(size);
            updateLayout();
        }
    }

    /**
     * Returns true only when the color changes, which lets onStateChange tell the framework
     * whether to redraw.
     */
    private boolean updateStateColor(int[] state) {
        int textColor = colors.getColorForState(state, -1);
        if (paint.getColor() != textColor) {
            paint.setColor(textColor);
            return true;
        }
        return false;
    }

    public void setText(CharSequence text) {
        this.text = (text == null ? "" : text);
        updateLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        // Uses the bounds the framework set, not the field, and saves and restores the canvas so
        // the translate does not affect later drawing.
        Rect bounds = getBounds();
        int saved = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        if (path == null) {
            // layout is set whenever path is null, because init always runs updateLayout.
            layout.draw(canvas);
        } else {
            canvas.drawTextOnPath(text.toString(), path, 0, 0, paint);
        }
        canvas.restoreToCount(saved);
    }

    public void setTextColor(int color) {
        setTextColors(ColorStateList.valueOf(color));
    }

    public void setTextColors(ColorStateList textColors) {
        colors = textColors;
        updateStateColor(getState());
    }

    public void setTypeface(Typeface typeface) {
        if (paint.getTypeface() != typeface) {
            paint.setTypeface(typeface);
            updateLayout();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // -1 tells the framework there is no intrinsic height.
        return bounds.isEmpty() ? -1 : bounds.bottom - bounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.isEmpty() ? -1 : bounds.right - bounds.left;
    }

    @Override
    public int getOpacity() {
        // Translucent because the glyph leaves the pixels around it transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Follows the TextView style logic: any style bits the typeface cannot supply are faked on the
     * paint. For example, BOLD_ITALIC (3) on a typeface whose style is BOLD (1) gives need = 3 &
     * ~1 = 2, so only italic is faked, with a -0.25 skew. A style of 0, or the unset -1 from init,
     * takes the else branch and clears both fakes.
     */
    public void setTypefaceStyle(Typeface typeface, int style) {
        if (style > 0) {
            if (typeface == null)
                typeface = Typeface.defaultFromStyle(style);
            else
                typeface = Typeface.create(typeface, style);
            setTypeface(typeface);
            // now compute what (if any) algorithmic styling is needed
            int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
            int need = style & ~typefaceStyle;
            paint.setFakeBoldText((need & Typeface.BOLD) != 0);
            paint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0);
            setTypeface(typeface);
        }
    }

    @Override
    public boolean isStateful() {
        // The drawable reacts to state changes only when its colors differ by state.
        return colors.isStateful();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // After setBounds, the intrinsic size reports the bounds set by the framework until the
        // next layout rebuild overwrites this field.
        this.bounds.set(bounds);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateStateColor(state);
    }

    @Override
    public void setAlpha(int alpha) {
        // The new alpha is stored on the paint and takes effect the next time the drawable is
        // drawn.
        if (paint.getAlpha() != alpha)
            paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (paint.getColorFilter() != cf)
            paint.setColorFilter(cf);
    }
}

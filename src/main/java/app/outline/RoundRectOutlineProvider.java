/*
 * Gives a view a rounded-rectangle outline built from the bounds and ShapeAppearanceModel held by
 * OutlineStrategy. updateOutline works out the corner radius and whether the shape can be drawn as
 * a plain rounded rectangle, either directly or by pushing one edge's square corners outside the
 * bounds. That result sets clipApplied, which decides shouldClipToOutline, and the installed
 * provider then draws from the updated bounds and cornerRadius.
 */
package app.outline;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Outline provider for rounded rectangle shapes.
 */
class RoundRectOutlineProvider extends OutlineStrategy {

    /**
     * clipApplied is true when the outline alone describes the shape; cornerRadius is the radius
     * getOutline draws with, refreshed by every updateOutline.
     */
    private boolean clipApplied = false;
    private float cornerRadius = 0f;

    RoundRectOutlineProvider(View view) {
        setupOutline(view);
    }

    /**
     * Only the top-left corner size is used here; applyEdgeInset replaces it in the one-edge
     * cases.
     */
    private float computeRadius() {
        if (shapeModel != null && bounds != null) {
            return shapeModel.getTopLeftCornerSize().getCornerSize(bounds);
        }
        return 0f;
    }

    private void setupOutline(View v) {
        v.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (shapeModel == null || bounds.isEmpty()) {
                    return;
                }
                outline.setRoundRect(
                        (int) bounds.left,
                        (int) bounds.top,
                        (int) bounds.right,
                        (int) bounds.bottom,
                        cornerRadius
                );
            }
        });
    }

    private boolean isUniformRoundRect() {
        if (bounds.isEmpty() || shapeModel == null) {
            return false;
        }
        return shapeModel.isRoundRect(bounds);
    }

    /**
     * Handles shapes rounded on one side only: when both corners of one edge are zero and the two
     * opposite corners are equal, that edge of bounds moves outward by the radius, so its rounded
     * corners fall outside the view and it looks square. E.g. top-left = bottom-left = 0 and
     * top-right = bottom-right = 16 move left out by 16 and set cornerRadius to 16. Corner sizes
     * are compared with exact float equality, and bounds is changed in place.
     */
    private boolean applyEdgeInset() {
        if (bounds.isEmpty() || shapeModel == null || !edgeInsetEnabled ||
                shapeModel.isRoundRect(bounds) || !allCornersCurved(shapeModel)) {
            return false;
        }

        final float topLeftCorner = shapeModel.getTopLeftCornerSize().getCornerSize(bounds);
        final float topRightCorner = shapeModel.getTopRightCornerSize().getCornerSize(bounds);
        final float bottomLeftCorner = shapeModel.getBottomLeftCornerSize().getCornerSize(bounds);
        final float bottomRightCorner = shapeModel.getBottomRightCornerSize().getCornerSize(bounds);

        // applying inset on 4 edges depending on specific corner states of square shape
        // BEGIN EDGE
        if (topLeftCorner == 0f && bottomLeftCorner == 0f && topRightCorner == bottomRightCorner) {
            bounds.set(bounds.left - topRightCorner, bounds.top, bounds.right, bounds.bottom);
            this.cornerRadius = topRightCorner;
        }
        // TOP EDGE
        else if (topLeftCorner == 0f && topRightCorner == 0f && bottomLeftCorner == bottomRightCorner) {
            bounds.set(bounds.left, bounds.top - bottomLeftCorner, bounds.right, bounds.bottom);
            this.cornerRadius = bottomLeftCorner;
        }
        // END EDGE
        else if (topRightCorner == 0f && bottomRightCorner == 0f && topLeftCorner == bottomLeftCorner) {
            bounds.set(bounds.left, bounds.top, bounds.right + topLeftCorner, bounds.bottom);
            this.cornerRadius = topLeftCorner;
        }
        // BOTTOM EDGE
        else if (bottomLeftCorner == 0f && bottomRightCorner == 0f && topLeftCorner == topRightCorner) {
            bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom + topLeftCorner);
            this.cornerRadius = topLeftCorner;
        } else {
            // Any other uneven combination returns false, leaving clipApplied false.
            return false;
        }

        return true;
    }

    private static boolean allCornersCurved(ShapeAppearanceModel shapeModel) {
        return shapeModel.getTopLeftCorner() instanceof RoundedCornerTreatment &&
                shapeModel.getTopRightCorner() instanceof RoundedCornerTreatment &&
                shapeModel.getBottomLeftCorner() instanceof RoundedCornerTreatment &&
                shapeModel.getBottomRightCorner() instanceof RoundedCornerTreatment;
    }

    @Override
    void updateOutline(View view) {
        // The radius must be computed before applyEdgeInset, which may overwrite it; because of
        // the short-circuit, the inset is tried only for shapes that aren't uniform round rects.
        cornerRadius = computeRadius(); // save radius value for the outline provider
        clipApplied = isUniformRoundRect() || applyEdgeInset();
        view.setClipToOutline(!shouldClipToOutline());
        if (shouldClipToOutline()) {
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }

    @Override
    boolean shouldClipToOutline() {
        // skip clip if is not forced (clipEnabled) and outline clip is applied (clipApplied)
        return !clipApplied || clipEnabled;
    }

}

package app.outline;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Shared state of the outline providers: the shape, its bounds and path, and the clip settings.
 */
abstract class OutlineStrategy {
    final Path path = new Path();
    final RectF bounds = new RectF();
    ShapeAppearanceModel shapeModel;
    boolean clipEnabled;
    boolean edgeInsetEnabled;

    abstract void updateOutline(View view);

    abstract boolean shouldClipToOutline();
}

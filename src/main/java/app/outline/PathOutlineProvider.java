/*
 * Gives a view an outline taken from the path held by OutlineStrategy. The constructor installs a
 * ViewOutlineProvider that reads the shared path each time the view asks for its outline, and
 * updateOutline refreshes the view after the path or the clip flag changes.
 */
package app.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline provider for any type of shape, using Outline setPath method.
 */
class PathOutlineProvider extends OutlineStrategy {

    PathOutlineProvider(View view) {
        setupPathOutline(view);
    }

    private void setupPathOutline(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // An empty path leaves the outline unset.
                if (path.isEmpty()) {
                    return;
                }
                outline.setPath(path);
            }
        });
    }

    @Override
    void updateOutline(View view) {
        view.setClipToOutline(!shouldClipToOutline());
        if (shouldClipToOutline()) {
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }

    @Override
    boolean shouldClipToOutline() {
        return clipEnabled;
    }

}

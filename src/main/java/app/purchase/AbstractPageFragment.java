/*
 * Abstract base fragment; every subclass must implement refreshContent to redraw itself.
 */
package app.purchase;

public abstract class AbstractPageFragment extends BaseFragment {

    public abstract void refreshContent();
}

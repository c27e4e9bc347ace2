/*
 * A link span that hands each click to a listener set on the span, with its URL, instead of
 * opening the link itself.
 */
package app.util;

import android.text.style.URLSpan;
import android.view.View;

public class LinkSpan extends URLSpan {
    private LinkSpan.LinkClickListener listener;

    /**
     * Create a URLSpan from url
     *
     * @param url link url
     */
    public LinkSpan(String url) {
        super(url);
    }

    public void setOnLinkClickListener(LinkSpan.LinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a click does nothing, because the overridden URLSpan behaviour is
        // not called.
        if (listener != null)
            listener.onLinkClick(view, getURL());
    }

    public interface LinkClickListener {
        void onLinkClick(View view, String linkUrl);
    }
}

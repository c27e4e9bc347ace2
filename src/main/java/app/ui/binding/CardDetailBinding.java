/*
 * Holds one card view tree and direct references to its twelve child views, so callers use fields
 * instead of repeated lookups. Control enters through inflate, which builds the tree and hands its
 * root to bind; bind can also be called on its own for a tree inflated elsewhere. bind finds each
 * child by id and stops at the first absent one by throwing the exception missingId builds. Only
 * after all twelve are found does it cast the root to ScrollView and call the private constructor.
 * Every field is final and set once, so an instance stays tied to that one tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class CardDetailBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot; typed ScrollView because bind casts the view it
     * receives to that class.
     */
    private final ScrollView rootView;

    /**
     * Each public view field is non-null in any instance, because bind throws before reaching the
     * constructor if a lookup returns null.
     */
    public final MaterialCardView cardView;
    public final MaterialButton actionButton;
    public final ImageView imageView;
    public final MaterialButton secondaryButton;
    public final TextView dateText;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;
    public final TextView statusText;
    public final TextView authorText;
    public final TextView sourceText;
    public final TextView footerText;

    /**
     * Private, so instances come only from bind, which has already checked every argument against
     * null.
     */
    private CardDetailBinding(ScrollView rootView, MaterialCardView cardView,
                              MaterialButton actionButton, ImageView imageView,
                              MaterialButton secondaryButton, TextView dateText, TextView titleText,
                              TextView subtitleText, TextView priceText, TextView statusText,
                              TextView authorText, TextView sourceText, TextView footerText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.actionButton = actionButton;
        this.imageView = imageView;
        this.secondaryButton = secondaryButton;
        this.dateText = dateText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.statusText = statusText;
        this.authorText = authorText;
        this.sourceText = sourceText;
        this.footerText = footerText;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attaching.
     */
    public static CardDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CardDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; parent only lets it build layout params for the
        // root, and the addView call below does the attaching.
        View root = inflater.inflate(R.layout.card_detail, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * ViewBindings.findChildViewById returns null when no view under the root has the id. The
     * first null ends the method with a NullPointerException naming that id, so with both dateText
     * and footerText absent, only dateText is reported.
     */
    public static CardDetailBinding bind(View rootView) {
        MaterialCardView cardView = ViewBindings.findChildViewById(rootView, R.id.cardView);
        if (cardView == null) {
            throw missingId(rootView, R.id.cardView);
        }
        MaterialButton actionButton = ViewBindings.findChildViewById(rootView, R.id.actionButton);
        if (actionButton == null) {
            throw missingId(rootView, R.id.actionButton);
        }
        // The imageView field is filled from the id cardImage, not from an id named imageView.
        ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.cardImage);
        if (imageView == null) {
            throw missingId(rootView, R.id.cardImage);
        }
        MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, R.id.secondaryButton);
        if (secondaryButton == null) {
            throw missingId(rootView, R.id.secondaryButton);
        }
        TextView dateText = ViewBindings.findChildViewById(rootView, R.id.dateText);
        if (dateText == null) {
            throw missingId(rootView, R.id.dateText);
        }
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
        if (titleText == null) {
            throw missingId(rootView, R.id.titleText);
        }
        TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitleText);
        if (subtitleText == null) {
            throw missingId(rootView, R.id.subtitleText);
        }
        TextView priceText = ViewBindings.findChildViewById(rootView, R.id.priceText);
        if (priceText == null) {
            throw missingId(rootView, R.id.priceText);
        }
        TextView statusText = ViewBindings.findChildViewById(rootView, R.id.statusText);
        if (statusText == null) {
            throw missingId(rootView, R.id.statusText);
        }
        TextView authorText = ViewBindings.findChildViewById(rootView, R.id.authorText);
        if (authorText == null) {
            throw missingId(rootView, R.id.authorText);
        }
        TextView sourceText = ViewBindings.findChildViewById(rootView, R.id.sourceText);
        if (sourceText == null) {
            throw missingId(rootView, R.id.sourceText);
        }
        TextView footerText = ViewBindings.findChildViewById(rootView, R.id.footerText);
        if (footerText == null) {
            throw missingId(rootView, R.id.footerText);
        }
        // The root is cast only after all twelve lookups succeed, so a missing child is reported
        // before a root that is not a ScrollView can raise ClassCastException.
        return new CardDetailBinding((ScrollView) rootView, cardView, actionButton, imageView,
                secondaryButton, dateText, titleText, subtitleText, priceText, statusText,
                authorText, sourceText, footerText);
    }

    /**
     * Returns the exception instead of throwing it, so each call site reads throw missingId(...).
     * getResourceName gives the full name as package:type/entry, so a missing titleText yields a
     * message ending in :id/titleText. An id the resources do not know raises
     * Resources.NotFoundException here instead.
     */
    private static NullPointerException missingId(View rootView, int resId) {
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}

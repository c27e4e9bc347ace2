/*
 * Turns the card_stats layout into a holder of typed view references. The inflate overloads load
 * the layout and pass its root to bind. bind looks up four text views by id and wraps them, with
 * the CardView root, in an instance whose fields are final. The constructor is private, so
 * instances come only from inflate or bind, and each holds non-null views found in one pass. A
 * missing id ends bind with a NullPointerException naming the resource, and a view of the wrong
 * class ends it with a ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for {@code R.layout.card_stats}.
 */
public final class CardStatsBinding implements ViewBinding {

    /**
     * Root of the inflated tree. bind casts whatever view it receives to CardView, so the layout
     * root must be a CardView or a subclass.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final MaterialTextView firstStat;

    @NonNull
    public final MaterialTextView secondStat;

    @NonNull
    public final MaterialTextView thirdStat;

    @NonNull
    public final MaterialTextView fourthStat;

    /**
     * Private, so bind is the only place an instance is built; the four text views arrive already
     * checked for null.
     */
    private CardStatsBinding(
            @NonNull CardView rootView,
            @NonNull MaterialTextView firstStat,
            @NonNull MaterialTextView secondStat,
            @NonNull MaterialTextView thirdStat,
            @NonNull MaterialTextView fourthStat) {

        this.rootView = rootView;
        this.firstStat = firstStat;
        this.secondStat = secondStat;
        this.thirdStat = thirdStat;
        this.fourthStat = fourthStat;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardStatsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root view gets no LayoutParams from a container and is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardStatsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching. The parent only supplies
        // LayoutParams here, and the explicit addView below does the attach, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.card_stats, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardStatsBinding bind(@NonNull View rootView) {
        int id;

        // id is reassigned before each lookup so that a throw reports exactly the id that failed.
        // Checks run in this order, so if both first_stat and third_stat were absent, only
        // first_stat would be named.
        id = R.id.first_stat;
        MaterialTextView firstStat = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (firstStat == null) {
            throw missingId(rootView, id);
        }

        id = R.id.second_stat;
        MaterialTextView secondStat = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (secondStat == null) {
            throw missingId(rootView, id);
        }

        id = R.id.third_stat;
        MaterialTextView thirdStat = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (thirdStat == null) {
            throw missingId(rootView, id);
        }

        id = R.id.fourth_stat;
        MaterialTextView fourthStat = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (fourthStat == null) {
            throw missingId(rootView, id);
        }

        // The root cast happens only after every child is found, so a wrong root type surfaces
        // only when all four ids are present.
        return new CardStatsBinding(
                (CardView) rootView,
                firstStat,
                secondStat,
                thirdStat,
                fourthStat);
    }

    /** Always throws; the return type lets callers write {@code throw missingId(...)}. */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // getResourceName turns the int id into its package:type/entry name for the message. It
        // throws Resources.NotFoundException instead if rootView's resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

/*
 * Turns the edit_form layout into a holder of typed references to a header, avatar image, two text
 * inputs, a submit button, a card and three labels, under a RelativeLayout root. inflate loads the
 * layout and delegates to bind. bind finds each child by id in a fixed order and stops at the
 * first one absent with a NullPointerException naming it. It then builds the immutable holder
 * through the private constructor, whose parameter order follows those lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for {@code R.layout.edit_form}.
 */
public final class EditFormBinding implements ViewBinding {

    /**
     * bind casts the incoming root to RelativeLayout, so the layout root must be one.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView footerText;

    /**
     * Filled from R.id.header_image, so the layout entry for this image carries that id, not one
     * named after the field.
     */
    @NonNull
    public final ImageView avatarView;

    /**
     * A LinearLayout child found by id, separate from the RelativeLayout root returned by getRoot.
     */
    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final MaterialButton submitButton;

    /**
     * nameInput and emailInput are both EditText. Because they share a type, only the ids in bind
     * keep them apart.
     */
    @NonNull
    public final EditText nameInput;

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final TextView hintLabel;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final CardView cardPanel;

    /**
     * Order matches bind's lookups. nameInput and emailInput, and the three TextView parameters,
     * share types, so reordering arguments in bind still compiles but swaps views.
     */
    private EditFormBinding(
            @NonNull RelativeLayout rootView,
            @NonNull LinearLayout headerLayout,
            @NonNull MaterialButton submitButton,
            @NonNull CardView cardPanel,
            @NonNull EditText nameInput,
            @NonNull EditText emailInput,
            @NonNull TextView hintLabel,
            @NonNull ImageView avatarView,
            @NonNull TextView summaryText,
            @NonNull TextView footerText) {

        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.submitButton = submitButton;
        this.cardPanel = cardPanel;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.hintLabel = hintLabel;
        this.avatarView = avatarView;
        this.summaryText = summaryText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditFormBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the RelativeLayout root comes back detached and without
        // container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditFormBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is passed as false so the parent only supplies LayoutParams. The addView
        // below attaches when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.edit_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditFormBinding bind(@NonNull View rootView) {
        int id;

        // Lookups run in this order, and the first absent id is the one reported. Later ids are
        // not checked once one fails.
        id = R.id.header_layout;
        LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
            throw missingId(rootView, id);
        }

        id = R.id.submit_button;
        MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (submitButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.card_panel;
        CardView cardPanel = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (cardPanel == null) {
            throw missingId(rootView, id);
        }

        id = R.id.name_input;
        EditText nameInput = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (nameInput == null) {
            throw missingId(rootView, id);
        }

        id = R.id.email_input;
        EditText emailInput = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (emailInput == null) {
            throw missingId(rootView, id);
        }

        id = R.id.hint_label;
        TextView hintLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (hintLabel == null) {
            throw missingId(rootView, id);
        }

        // The header_image id resolves to the avatarView field. A layout change that moves or
        // renames that image must keep this id.
        id = R.id.header_image;
        ImageView avatarView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (avatarView == null) {
            throw missingId(rootView, id);
        }

        id = R.id.summary_text;
        TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (summaryText == null) {
            throw missingId(rootView, id);
        }

        id = R.id.footer_text;
        TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) {
            throw missingId(rootView, id);
        }

        // The root cast comes last, so a wrong root type only shows as ClassCastException once all
        // nine children are found.
        return new EditFormBinding(
                (RelativeLayout) rootView,
                headerLayout,
                submitButton,
                cardPanel,
                nameInput,
                emailInput,
                hintLabel,
                avatarView,
                summaryText,
                footerText);
    }

    /** Always throws; the return type lets callers write {@code throw missingId(...)}. */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // Converts the int id to a readable resource name for the message. getResourceName itself
        // throws Resources.NotFoundException for an id these resources lack.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

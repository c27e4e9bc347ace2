/*
 * Turns the login_form layout into a holder of three buttons, a text input with its wrapping
 * layout, an icon and a title, under a LinearLayout root. inflate loads the layout and delegates
 * to bind. bind looks the views up in a fixed order and throws a NullPointerException naming the
 * first id not found. It then builds the holder through the private constructor, whose fields
 * never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for {@code R.layout.login_form}.
 */
public final class LoginFormBinding implements ViewBinding {

    /**
     * bind casts its argument to LinearLayout, so the layout root must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleView;

    /**
     * Typed TextInputEditText, so the view under input_field must be that class or a subclass; a
     * plain EditText fails the cast.
     */
    @NonNull
    public final TextInputEditText inputField;

    /**
     * Found separately from inputField by its own id. The holder does not check that inputField
     * sits inside this layout.
     */
    @NonNull
    public final TextInputLayout inputLayout;

    /**
     * primaryButton, secondaryButton and tertiaryButton are all MaterialButton. Their ids alone
     * tell them apart, and their positions in the constructor call must match.
     */
    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final MaterialButton tertiaryButton;

    /**
     * Parameter order follows bind's lookups: buttons, input layout, input field, icon, title. The
     * three MaterialButton arguments can be swapped without a compile error, so keep their order
     * aligned.
     */
    private LoginFormBinding(
            @NonNull LinearLayout rootView,
            @NonNull MaterialButton primaryButton,
            @NonNull MaterialButton secondaryButton,
            @NonNull MaterialButton tertiaryButton,
            @NonNull TextInputLayout inputLayout,
            @NonNull TextInputEditText inputField,
            @NonNull ImageView iconView,
            @NonNull TextView titleView) {

        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.inputLayout = inputLayout;
        this.inputField = inputField;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root comes back detached, suitable for setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginFormBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here so the parent only supplies LayoutParams. The addView below
        // attaches on request and needs parent non-null.
        View root = inflater.inflate(R.layout.login_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginFormBinding bind(@NonNull View rootView) {
        int id;

        // The three buttons are checked first, so a layout missing both a button and the title
        // reports the button.
        id = R.id.primary_button;
        MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (primaryButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.secondary_button;
        MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (secondaryButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tertiary_button;
        MaterialButton tertiaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (tertiaryButton == null) {
            throw missingId(rootView, id);
        }

        // input_layout is looked up before input_field. If both are missing, the message names
        // input_layout.
        id = R.id.input_layout;
        TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
        if (inputLayout == null) {
            throw missingId(rootView, id);
        }

        id = R.id.input_field;
        TextInputEditText inputField = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
        if (inputField == null) {
            throw missingId(rootView, id);
        }

        id = R.id.icon_view;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconView == null) {
            throw missingId(rootView, id);
        }

        id = R.id.title_view;
        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) {
            throw missingId(rootView, id);
        }

        // The root cast comes after all seven lookups, so a wrong root class shows as
        // ClassCastException only when every child is present.
        return new LoginFormBinding(
                (LinearLayout) rootView,
                primaryButton,
                secondaryButton,
                tertiaryButton,
                inputLayout,
                inputField,
                iconView,
                titleView);
    }

    /** Always throws; the return type lets callers write {@code throw missingId(...)}. */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // Resolves the id to its resource name for the message. getResourceName throws
        // Resources.NotFoundException for an id these resources lack.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

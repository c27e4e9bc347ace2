/*
 * Turns the detail_scroll layout into a holder of typed references to its buttons, cards, inputs,
 * spinners, list and labels, rooted at a NestedScrollView. inflate loads the layout, and bind then
 * checks twenty-five child ids one by one before passing them to the private constructor. The
 * constructor's parameter order follows bind's lookup order, not the field declaration order, so a
 * new view must be added consistently in the field list, the constructor parameters, the
 * assignments, the lookup block and the constructor call. The first missing id stops bind with a
 * NullPointerException carrying its resource name. Any view whose class does not match the cast
 * fails with a ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed view references for {@code R.layout.detail_scroll}.
 */
public final class DetailScrollBinding implements ViewBinding {

    /**
     * getRoot() returns this as NestedScrollView, so the layout root must be one, or bind fails at its
     * cast.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Typed as plain Button, so a MaterialButton in the layout also passes the cast, since it
     * extends Button; only features of Button are exposed through this field.
     */
    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button deleteButton;

    @NonNull
    public final Button shareButton;

    @NonNull
    public final CardView detailCard;

    /**
     * Declared as EditText, so a TextInputEditText or any other EditText subclass in the layout
     * satisfies the cast.
     */
    @NonNull
    public final EditText commentInput;

    @NonNull
    public final ImageView imageView;

    /**
     * Unlike cancelButton and deleteButton, this is typed MaterialButton, so the layout must
     * declare a MaterialButton or subclass here or bind throws ClassCastException.
     */
    @NonNull
    public final MaterialButton refreshButton;

    @NonNull
    public final MaterialButton saveButton;

    /**
     * MaterialCardView extends CardView, so the layout entry for photo_card must be the Material
     * variant, while detail_card may be either.
     */
    @NonNull
    public final MaterialCardView photoCard;

    @NonNull
    public final MaterialButton editButton;

    @NonNull
    public final Spinner secondSpinner;

    /**
     * Typed as TextInputEditText, the stricter of the two inputs, so a plain EditText under
     * note_input fails the cast.
     */
    @NonNull
    public final TextInputEditText noteInput;

    /**
     * Filled from R.id.detail_list, so the layout entry to look for does not share this field's
     * name.
     */
    @NonNull
    public final RecyclerView itemList;

    /**
     * firstSpinner and secondSpinner are android.widget.Spinner, so an AppCompatSpinner also fits,
     * as it extends Spinner.
     */
    @NonNull
    public final Spinner firstSpinner;

    @NonNull
    public final TextView descriptionLabel;

    /**
     * The only label typed MaterialTextView. The others are TextView, which accepts any TextView
     * subclass, including MaterialTextView.
     */
    @NonNull
    public final MaterialTextView headlineText;

    @NonNull
    public final TextView nameLabel;

    @NonNull
    public final TextView sizeLabel;

    @NonNull
    public final TextView countLabel;

    @NonNull
    public final TextView dateLabel;

    @NonNull
    public final TextView ratingLabel;

    @NonNull
    public final TextView statusLabel;

    @NonNull
    public final TextView priceLabel;

    @NonNull
    public final TextView metaLabel;

    /**
     * Filled from R.id.detail_footer rather than an id matching the field name.
     */
    @NonNull
    public final TextView footerText;

    /**
     * Parameters are ordered as bind looks the views up. Arguments in bind's call are matched by
     * position, and several share a type (sixteen TextView-typed labels and inputs), so swapping
     * two same-typed entries compiles but binds the wrong views.
     */
    private DetailScrollBinding(
            @NonNull NestedScrollView rootView,
            @NonNull MaterialButton saveButton,
            @NonNull CardView detailCard,
            @NonNull MaterialCardView photoCard,
            @NonNull Button cancelButton,
            @NonNull TextView nameLabel,
            @NonNull MaterialButton editButton,
            @NonNull Button deleteButton,
            @NonNull TextView descriptionLabel,
            @NonNull EditText commentInput,
            @NonNull Button shareButton,
            @NonNull ImageView imageView,
            @NonNull TextInputEditText noteInput,
            @NonNull RecyclerView itemList,
            @NonNull MaterialButton refreshButton,
            @NonNull Spinner firstSpinner,
            @NonNull Spinner secondSpinner,
            @NonNull TextView metaLabel,
            @NonNull TextView dateLabel,
            @NonNull TextView statusLabel,
            @NonNull TextView countLabel,
            @NonNull TextView priceLabel,
            @NonNull TextView ratingLabel,
            @NonNull TextView sizeLabel,
            @NonNull MaterialTextView headlineText,
            @NonNull TextView footerText) {

        // Assignments follow the parameter order. Each field is final and set exactly once here,
        // so the holder never changes after bind returns.
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.detailCard = detailCard;
        this.photoCard = photoCard;
        this.cancelButton = cancelButton;
        this.nameLabel = nameLabel;
        this.editButton = editButton;
        this.deleteButton = deleteButton;
        this.descriptionLabel = descriptionLabel;
        this.commentInput = commentInput;
        this.shareButton = shareButton;
        this.imageView = imageView;
        this.noteInput = noteInput;
        this.itemList = itemList;
        this.refreshButton = refreshButton;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
        this.metaLabel = metaLabel;
        this.dateLabel = dateLabel;
        this.statusLabel = statusLabel;
        this.countLabel = countLabel;
        this.priceLabel = priceLabel;
        this.ratingLabel = ratingLabel;
        this.sizeLabel = sizeLabel;
        this.headlineText = headlineText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the NestedScrollView root comes back detached and
        // without container LayoutParams, ready for setContentView or a later addView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailScrollBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here, so the parent only shapes LayoutParams. The addView below
        // performs any attach, which needs a non-null parent.
        View root = inflater.inflate(R.layout.detail_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind works on the root even when it has just been added to parent, so lookups stay
        // inside this layout's own tree.
        return bind(root);
    }

    @NonNull
    public static DetailScrollBinding bind(@NonNull View rootView) {
        // Shared by every block so missingId gets the id of the lookup that just failed.
        int id;

        // ViewBindings.findChildViewById searches the children of rootView, not rootView itself,
        // so the root's own id is never matched here.
        id = R.id.save_button;
        MaterialButton saveButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (saveButton == null) {
            throw missingId(rootView, id);
        }

        // Cast to CardView, so either a CardView or a MaterialCardView passes for detail_card.
        id = R.id.detail_card;
        CardView detailCard = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (detailCard == null) {
            throw missingId(rootView, id);
        }

        id = R.id.photo_card;
        MaterialCardView photoCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
        if (photoCard == null) {
            throw missingId(rootView, id);
        }

        id = R.id.cancel_button;
        Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.name_label;
        TextView nameLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (nameLabel == null) {
            throw missingId(rootView, id);
        }

        id = R.id.edit_button;
        MaterialButton editButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (editButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.delete_button;
        Button deleteButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (deleteButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.description_label;
        TextView descriptionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (descriptionLabel == null) {
            throw missingId(rootView, id);
        }

        id = R.id.comment_input;
        EditText commentInput = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (commentInput == null) {
            throw missingId(rootView, id);
        }

        id = R.id.share_button;
        Button shareButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (shareButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.image_view;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            throw missingId(rootView, id);
        }

        id = R.id.note_input;
        TextInputEditText noteInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
        if (noteInput == null) {
            throw missingId(rootView, id);
        }

        // The lookup id detail_list differs from the field name itemList. Renaming either side
        // needs the other kept in step.
        id = R.id.detail_list;
        RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (itemList == null) {
            throw missingId(rootView, id);
        }

        id = R.id.refresh_button;
        MaterialButton refreshButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (refreshButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.first_spinner;
        Spinner firstSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
        if (firstSpinner == null) {
            throw missingId(rootView, id);
        }

        id = R.id.second_spinner;
        Spinner secondSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
        if (secondSpinner == null) {
            throw missingId(rootView, id);
        }

        id = R.id.meta_label;
        TextView metaLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (metaLabel == null) {
            throw missingId(rootView, id);
        }

        id = R.id.date_label;
        TextView dateLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (dateLabel == null) {
            throw missingId(rootView, id);
        }

        id = R.id.status_label;
        TextView statusLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (statusLabel == null) {
            throw missingId(rootView, id);
        }

        id = R.id.count_label;
        TextView countLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (countLabel == null) {
            throw missingId(rootView, id);
        }

        id = R.id.price_label;
        TextView priceLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (priceLabel == null) {
            throw missingId(rootView, id);
        }

        id = R.id.rating_label;
        TextView ratingLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (ratingLabel == null) {
            throw missingId(rootView, id);
        }

        id = R.id.size_label;
        TextView sizeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (sizeLabel == null) {
            throw missingId(rootView, id);
        }

        // MaterialTextView cast: a plain TextView under headline_text passes the null check but
        // then fails with ClassCastException.
        id = R.id.headline_text;
        MaterialTextView headlineText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (headlineText == null) {
            throw missingId(rootView, id);
        }

        // The lookup uses detail_footer, while the field and local are named footerText.
        id = R.id.detail_footer;
        TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) {
            throw missingId(rootView, id);
        }

        // The root cast runs after all twenty-five lookups, so a layout whose root is not a
        // NestedScrollView still reports missing ids first. Only once every id resolves does it
        // fail with ClassCastException here.
        return new DetailScrollBinding(
                (NestedScrollView) rootView,
                saveButton,
                detailCard,
                photoCard,
                cancelButton,
                nameLabel,
                editButton,
                deleteButton,
                descriptionLabel,
                commentInput,
                shareButton,
                imageView,
                noteInput,
                itemList,
                refreshButton,
                firstSpinner,
                secondSpinner,
                metaLabel,
                dateLabel,
                statusLabel,
                countLabel,
                priceLabel,
                ratingLabel,
                sizeLabel,
                headlineText,
                footerText);
    }

    /** Always throws; the return type lets callers write {@code throw missingId(...)}. */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // Resolves the numeric id to its package:type/entry name so the exception shows which view
        // is absent. An id unknown to these resources makes getResourceName throw
        // Resources.NotFoundException first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

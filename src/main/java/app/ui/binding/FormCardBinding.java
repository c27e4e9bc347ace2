/*
 * Binds a card-rooted form layout, exposing a content container, cancel and save buttons, two text
 * inputs, an input layout and a message text view. Either inflate overload builds the tree and
 * ends in bind. bind resolves the seven children in declaration order and throws on the first
 * absent one, so a returned binding always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView messageView;

  private FormCardBinding(@NonNull final MaterialCardView rootView,
      @NonNull final LinearLayout contentLayout, @NonNull final MaterialButton cancelButton,
      @NonNull final MaterialButton saveButton, @NonNull final TextInputEditText nameInput,
      @NonNull final TextInputEditText emailInput, @NonNull final TextInputLayout inputLayout,
      @NonNull final TextView messageView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.inputLayout = inputLayout;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FormCardBinding inflate(@NonNull final LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormCardBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The flag stays false so the call returns the inflated root, which is what bind needs.
    // Attaching is handled on the next lines.
    final View root = inflater.inflate(2131558579, parent, false);
    // When this is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormCardBinding bind(@NonNull final View rootView) {
    // Breaking out leaves id at the view that was not found.
    int id;
    // Each lookup sets id first, so after a break id always names the view that was not found.
    // With name and email inputs found but the input layout missing, the exception reports the
    // input layout's resource name.
    missingId: {
      id = 2131361935;
      final LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131361945;
      // A view found under this id but of another class makes the cast throw ClassCastException
      // rather than the missing-view exception.
      final MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131361961;
      final MaterialButton saveButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = 2131362078;
      final TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = 2131362080;
      final TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = 2131362829;
      final TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = 2131362880;
      final TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView, so binding a tree with a different root type fails
      // here.
      return new FormCardBinding((MaterialCardView) rootView, contentLayout, cancelButton,
          saveButton, nameInput, emailInput, inputLayout, messageView);
    }
    // getResourceName converts the integer id into its resource name so the message is readable.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

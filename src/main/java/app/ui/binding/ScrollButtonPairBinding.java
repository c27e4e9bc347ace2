/*
 * Binds a ScrollView root holding two MaterialButtons. inflate builds the tree and passes it to
 * bind, which looks up the first button and then the second, throwing on the first absent one.
 * Both fields are final and set only by the private constructor, so a binding never holds a null
 * button.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollButtonPairBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  private ScrollButtonPairBinding(@NonNull final ScrollView rootView,
      @NonNull final MaterialButton firstButton, @NonNull final MaterialButton secondButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollButtonPairBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater gets false for attach so it returns the root. A true attachToParent calls
    // addView on parent, which then must not be null.
    final View root = inflater.inflate(2131558615, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollButtonPairBinding bind(@NonNull final View rootView) {
    // Breaking out leaves id at the view that was not found.
    int id;
    // If the first button is missing, the exception names it even when the second is also missing,
    // because the block exits before the second search.
    missingId: {
      id = 2131361953;
      final MaterialButton firstButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131361958;
      final MaterialButton secondButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // Casting to ScrollView throws ClassCastException for any other root type.
      return new ScrollButtonPairBinding((ScrollView) rootView, firstButton, secondButton);
    }
    // Reached only via a break, with id set to the missing button's value.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

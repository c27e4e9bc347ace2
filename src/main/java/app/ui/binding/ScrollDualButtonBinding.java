/*
 * Wraps a ScrollView root with two MaterialButtons. inflate creates the tree and delegates to
 * bind, which resolves the two buttons in order and raises a NullPointerException naming the first
 * missing one. Its child ids match ScrollButtonPairBinding's, while inflate reads another layout
 * resource.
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

public final class ScrollDualButtonBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  private ScrollDualButtonBinding(@NonNull final ScrollView rootView,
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
  public static ScrollDualButtonBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Attach is false so the inflated root comes back. The manual addView that follows needs a
    // non-null parent.
    final View root = inflater.inflate(2131558611, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollDualButtonBinding bind(@NonNull final View rootView) {
    // Breaking out leaves id at the view that was not found.
    int id;
    // The first button is searched first. If it is absent, id keeps its value and the second
    // search is skipped.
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

      // A root of any type other than ScrollView makes this cast throw.
      return new ScrollDualButtonBinding((ScrollView) rootView, firstButton, secondButton);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

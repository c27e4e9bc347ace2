/*
 * Binds a RelativeLayout-rooted screen with a floating action button, two text inputs and a
 * RecyclerView. inflate builds the view tree and passes it to bind. bind looks up the four
 * children in declaration order and throws on the first missing one. The private constructor means
 * every instance comes from bind with all fields non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RelativeFabFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final RecyclerView listView;

  private RelativeFabFormBinding(@NonNull final RelativeLayout rootView,
      @NonNull final FloatingActionButton fab, @NonNull final TextInputEditText nameInput,
      @NonNull final TextInputEditText emailInput, @NonNull final RecyclerView listView) {
    this.rootView = rootView;
    this.fab = fab;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.listView = listView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeFabFormBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Attach is false so the inflated root is returned. When attachToParent is true, parent must
    // be non-null for the addView below.
    final View root = inflater.inflate(2131558603, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeFabFormBinding bind(@NonNull final View rootView) {
    // Breaking out leaves id at the view that was not found.
    int id;
    // Lookups stop at the first failure. If the fab is found but the first input is not, id still
    // holds the input's value, and the second input and the list are never searched.
    missingId: {
      id = 2131361943;
      // The cast throws ClassCastException if a view with this id exists but is not a
      // FloatingActionButton.
      final FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = 2131362103;
      final TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = 2131362107;
      final TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = 2131362663;
      final RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root has to be a RelativeLayout for this cast to succeed.
      return new RelativeFabFormBinding((RelativeLayout) rootView, fab, nameInput, emailInput,
          listView);
    }
    // The integer id is turned into its resource name so the message says which view is missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a LinearLayout root containing an ImageView and a TextView. Both inflate overloads end in
 * bind, which looks the two children up in order and throws a NullPointerException naming the
 * first absent one. An instance therefore exists only when both views were found.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearImageTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  private LinearImageTextBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView imageView, @NonNull final TextView titleView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearImageTextBinding inflate(@NonNull final LayoutInflater inflater) {
    // With parent null and attach false, the root comes back detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearImageTextBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The attach flag is always false in this call, so the return value is the inflated root
    // itself.
    final View root = inflater.inflate(2131558553, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearImageTextBinding bind(@NonNull final View rootView) {
    // Breaking out leaves id at the view that was not found.
    int id;
    // id is assigned before each search so that after a break it identifies the missing view. For
    // example, a missing text view leaves id at the second value.
    missingId: {
      id = 2131362203;
      final ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362505;
      final TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top element is
      // another type.
      return new LinearImageTextBinding((LinearLayout) rootView, imageView, titleView);
    }
    // getResourceName gives the readable name used in the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

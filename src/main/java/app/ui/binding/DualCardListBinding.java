/*
 * Wraps a LinearLayout-rooted tree holding two cards, a RecyclerView and two Material text views.
 * inflate creates the tree and hands it to bind, which looks up all five children in a fixed
 * order. The constructor is private, so bind is the only way to get an instance, and it never
 * returns one with a missing child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DualCardListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView firstCard;

  @NonNull
  public final MaterialCardView secondCard;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final MaterialTextView titleView;

  @NonNull
  public final MaterialTextView subtitleView;

  private DualCardListBinding(@NonNull final LinearLayout rootView,
      @NonNull final MaterialCardView firstCard, @NonNull final MaterialCardView secondCard,
      @NonNull final RecyclerView listView, @NonNull final MaterialTextView titleView,
      @NonNull final MaterialTextView subtitleView) {
    this.rootView = rootView;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.listView = listView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DualCardListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The attach flag is false here so the inflated root itself comes back. The parent, when
    // given, only shapes its layout params until addView below.
    final View root = inflater.inflate(2131558589, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualCardListBinding bind(@NonNull final View rootView) {
    // Breaking out leaves id at the view that was not found.
    int id;
    // Lookups run in field order and stop at the first missing view. For example, if both cards
    // are found but the list is not, id still holds the list's value when the block exits, so the
    // message names the list and the two text views are never searched.
    missingId: {
      id = 2131361974;
      final MaterialCardView firstCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = 2131361978;
      final MaterialCardView secondCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = 2131362667;
      final RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = 2131362879;
      final MaterialTextView titleView = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362893;
      final MaterialTextView subtitleView = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout. Any other root type throws
      // ClassCastException here, even after every child was found.
      return new DualCardListBinding((LinearLayout) rootView, firstCard, secondCard, listView,
          titleView, subtitleView);
    }
    // Only the first missing child is reported, since the block exits as soon as one lookup
    // returns null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

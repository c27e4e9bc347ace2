/*
 * Builds its own view in code: a title, a FrameLayout with id android.R.id.custom that hosts a
 * child fragment, and a row with Reset and a positive button. The Builder puts the title, button
 * text, content class name and content arguments into the arguments Bundle. The listener and
 * cancelable flag are set straight on the new instance. onViewCreated creates the content fragment
 * by class name, getForm reads it back from the container and casts it to FilterForm, and the form
 * reports its values through applyFilter, which hands them to the listener.
 */
package dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.filter.FilterForm;
import app.filter.FilterHost;

/**
 * A dialog showing a content fragment (a FilterForm) under a title, with "Reset" and a positive button.
 * The values the form applies go to the OnSubmitListener.
 */
public class FormDialog extends DialogFragment implements FilterHost {

    /**
     * Receives the Bundle the form passes to applyFilter.
     */
    public interface OnSubmitListener {
        void restoreFilters(Bundle data);
    }

    /**
     * Held only on this instance, not in the arguments Bundle; while it is null, applyFilter drops
     * the data.
     */
    private OnSubmitListener listener;

    public static class Builder {
        private final Bundle args = new Bundle();
        private OnSubmitListener listener;
        private boolean cancelable = true;

        public Builder(Context context) {
        }

        public Builder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public Builder setPositiveText(String text) {
            args.putString("positive", text);
            return this;
        }

        /**
         * Only the class name is stored, so onViewCreated can build the fragment through the
         * FragmentFactory; contentArgs may be null and is then set as the form's arguments
         * unchanged.
         */
        public Builder setContent(Class<? extends Fragment> content, Bundle contentArgs) {
            args.putString("content", content.getName());
            args.putBundle("contentArgs", contentArgs);
            return this;
        }

        public Builder setListener(OnSubmitListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The strings travel in the arguments, while the listener and cancelable flag are applied
         * to this instance.
         */
        public FormDialog build() {
            FormDialog dialog = new FormDialog();
            dialog.setArguments(args);
            dialog.listener = listener;
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // 16 dp converted to pixels and truncated by the int cast, e.g. density 2.0 gives 32 px
        // and density 1.5 gives 24 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setText(requireArguments().getString("title"));
        root.addView(title);
        FrameLayout content = new FrameLayout(context);
        // The same id is the target of the child transaction and of findFragmentById in getForm,
        // so both must keep it.
        content.setId(android.R.id.custom);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button reset = new Button(context, null, android.R.attr.borderlessButtonStyle);
        reset.setText("Reset");
        reset.setOnClickListener(v -> {
            // Reset dismisses only when onReset returns false; true keeps the dialog open.
            if (!getForm().onReset(this)) dismiss();
        });
        Button positive = new Button(context, null, android.R.attr.borderlessButtonStyle);
        positive.setText(requireArguments().getString("positive"));
        positive.setOnClickListener(v -> {
            // The positive button dismisses only when onApply returns true, so the form can keep
            // the dialog open.
            if (getForm().onApply(this)) dismiss();
        });
        buttons.addView(reset);
        buttons.addView(positive);
        root.addView(buttons);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only on first creation, because after recreation the child fragment manager restores the
        // form itself, and replacing it would discard the restored one.
        if (savedInstanceState == null) {
            Fragment form = getChildFragmentManager().getFragmentFactory().instantiate(
                    requireContext().getClassLoader(), requireArguments().getString("content"));
            form.setArguments(requireArguments().getBundle("contentArgs"));
            // commitNow attaches the form at once, so getForm finds it when onStart runs; an
            // ordinary commit would still be pending.
            getChildFragmentManager().beginTransaction().replace(android.R.id.custom, form).commitNow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including when the dialog comes back from the background.
        getForm().onShow(this);
    }

    private FilterForm getForm() {
        // Throws ClassCastException if the content class does not implement FilterForm.
        return (FilterForm) getChildFragmentManager().findFragmentById(android.R.id.custom);
    }

    @Override
    public void applyFilter(Bundle data) {
        if (listener != null) listener.restoreFilters(data);
    }
}

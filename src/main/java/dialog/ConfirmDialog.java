/*
 * Wraps MaterialDialog behind its own builder and listener types. DialogBuilder forwards each
 * setting to a private MaterialDialog.Builder, and build passes that builder to the ConfirmDialog
 * constructor. Each registered callback is adapted so the caller's listener receives the
 * ConfirmDialog instead of a plain MaterialDialog. Many setters forward to another setter, so
 * several names lead to the same builder call.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The app's MaterialDialog under the names its screens call: DialogBuilder's setters map one to one
 * onto MaterialDialog.Builder, and the callbacks receive this ConfirmDialog.
 */
public class ConfirmDialog extends MaterialDialog {

    /**
     * The button callback for onPositive, onNegative and onNeutral and their aliases. which tells
     * which DialogAction was pressed.
     */
    public interface DialogButtonListener {
        void onClick(ConfirmDialog dialog, DialogAction which);
    }

    /**
     * The single-choice callback. Its boolean result is handed straight back to MaterialDialog's
     * single-choice callback.
     */
    public interface ChoiceListener {
        boolean onChoiceSelected(ConfirmDialog dialog, View itemView, int which, CharSequence text);
    }

    /**
     * The plain list callback behind setItemsCallback and setOptionAction.
     */
    public interface ItemListener {
        void onItemSelected(ConfirmDialog dialog, View itemView, int which, CharSequence text);
    }

    /**
     * The text callback behind setInput. input is the text the dialog passes back from its input
     * field.
     */
    public interface InputListener {
        void onInput(ConfirmDialog dialog, CharSequence input);
    }

    /**
     * The constructor is protected, so code outside this package and its subclasses gets a dialog
     * from DialogBuilder.build or show.
     */
    protected ConfirmDialog(MaterialDialog.Builder builder) {
        super(builder);
    }

    public EditText getInput() { return getInputEditText(); }

    /**
     * getData and getProduct both return the one tag set through setTag, setData or setProduct.
     */
    public Object getData() { return getTag(); }

    public Object getProduct() { return getTag(); }

    public static class DialogBuilder {
        /**
         * Collects every setting. Only build turns it into a dialog.
         */
        private final MaterialDialog.Builder b;

        public DialogBuilder(Context context) { b = new MaterialDialog.Builder(context); }

        public DialogBuilder setTitle(CharSequence title) { b.title(title); return this; }
        public DialogBuilder setContent(CharSequence content) { b.content(content); return this; }
        public DialogBuilder setMessage(CharSequence content) { return setContent(content); }
        public DialogBuilder setIcon(int iconRes) { b.iconRes(iconRes); return this; }
        public DialogBuilder setPositiveText(CharSequence text) { b.positiveText(text); return this; }
        public DialogBuilder setPositiveButton(CharSequence text) { return setPositiveText(text); }
        public DialogBuilder setNegativeText(CharSequence text) { b.negativeText(text); return this; }
        public DialogBuilder setNegativeButton(CharSequence text) { return setNegativeText(text); }
        public DialogBuilder setNeutralText(CharSequence text) { b.neutralText(text); return this; }
        public DialogBuilder setNeutralButton(CharSequence text) { return setNeutralText(text); }
        public DialogBuilder setPositiveColor(int color) { b.positiveColor(color); return this; }
        public DialogBuilder setPositiveTextColor(int color) { return setPositiveColor(color); }
        public DialogBuilder setAccentColor(int color) { b.widgetColor(color); return this; }
        /**
         * The cast holds because the only dialog made from b is the ConfirmDialog created in
         * build, so d is that instance.
         */
        public DialogBuilder onPositive(DialogButtonListener l) { b.onPositive((d, w) -> l.onClick((ConfirmDialog) d, w)); return this; }
        public DialogBuilder setOnPositive(DialogButtonListener l) { return onPositive(l); }
        public DialogBuilder setPositiveListener(DialogButtonListener l) { return onPositive(l); }
        public DialogBuilder setPositiveAction(DialogButtonListener l) { return onPositive(l); }
        public DialogBuilder onNegative(DialogButtonListener l) { b.onNegative((d, w) -> l.onClick((ConfirmDialog) d, w)); return this; }
        public DialogBuilder setNegativeListener(DialogButtonListener l) { return onNegative(l); }
        public DialogBuilder onNeutral(DialogButtonListener l) { b.onNeutral((d, w) -> l.onClick((ConfirmDialog) d, w)); return this; }
        public DialogBuilder setOnNeutral(DialogButtonListener l) { return onNeutral(l); }
        public DialogBuilder setNeutralListener(DialogButtonListener l) { return onNeutral(l); }
        public DialogBuilder setCancelable(boolean cancelable) { b.cancelable(cancelable); return this; }
        public DialogBuilder setCanceledOnTouchOutside(boolean cancel) { b.canceledOnTouchOutside(cancel); return this; }
        public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener l) { b.cancelListener(l); return this; }
        public DialogBuilder setProgress(boolean indeterminate, int max) { b.progress(indeterminate, max); return this; }
        /** false: the buttons leave the dialog open; their listeners dismiss it. */
        public DialogBuilder setCloseable(boolean closeable) { b.autoDismiss(closeable); return this; }
        /**
         * The same as setCloseable: it only sets autoDismiss.
         */
        public DialogBuilder setShowCloseButton(boolean closeable) { return setCloseable(closeable); }
        /**
         * allowEmpty is passed through, so MaterialDialog decides whether an empty input can be
         * submitted.
         */
        public DialogBuilder setInput(CharSequence hint, CharSequence prefill, boolean allowEmpty, InputListener l) {
            b.input(hint, prefill, allowEmpty, (d, input) -> l.onInput((ConfirmDialog) d, input));
            return this;
        }
        /**
         * setChoices and setOptions pass the same varargs array here, so all three fill the one
         * item list.
         */
        public DialogBuilder setItems(CharSequence... items) { b.items(items); return this; }
        public DialogBuilder setChoices(CharSequence... items) { return setItems(items); }
        public DialogBuilder setOptions(CharSequence... items) { return setItems(items); }
        /**
         * selected is passed to MaterialDialog as the initially selected index.
         */
        public DialogBuilder setSingleChoice(int selected, ChoiceListener l) {
            b.itemsCallbackSingleChoice(selected, (d, v, which, text) -> l.onChoiceSelected((ConfirmDialog) d, v, which, text));
            return this;
        }
        public DialogBuilder setItemsCallback(ItemListener l) { b.itemsCallback((d, v, which, text) -> l.onItemSelected((ConfirmDialog) d, v, which, text)); return this; }
        public DialogBuilder setOptionAction(ItemListener l) { return setItemsCallback(l); }
        /**
         * setData and setProduct route here as well, so all three store the same single tag.
         */
        public DialogBuilder setTag(Object tag) { b.tag(tag); return this; }
        public DialogBuilder setData(Object tag) { return setTag(tag); }
        public DialogBuilder setProduct(Object tag) { return setTag(tag); }

        /**
         * Creates the dialog without showing it, for callers that show it later.
         */
        public ConfirmDialog build() { return new ConfirmDialog(b); }

        /**
         * Builds and shows in one step, then returns the shown dialog so the caller can dismiss it
         * or read its tag later.
         */
        public ConfirmDialog show() {
            ConfirmDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}

package app.filter;

/**
 * The content fragment of a dialog.FormDialog: told when the dialog shows, asked to apply or reset its
 * form. A true result keeps the dialog open after reset and closes it after apply.
 */
public interface FilterForm {

    void onShow(FilterHost host);

    boolean onReset(FilterHost host);

    boolean onApply(FilterHost host);
}

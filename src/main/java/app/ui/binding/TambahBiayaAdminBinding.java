/*
 * Binds the admin fee form to typed fields. inflate creates the form, and bind finds eight views
 * by id: four EditTexts, three SwitchCompats and one LinearLayout. bind throws a
 * NullPointerException for the first id it cannot find. The root is a ScrollView, and every field
 * is final, so a screen reads and writes the form through one binding that always refers to the
 * same views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Holds the views of R.layout.tambah_biaya_admin, the admin fee form. All are required.
 */
public final class TambahBiayaAdminBinding implements ViewBinding {
    /**
     * bind casts the root view to ScrollView, so a layout whose root is another type fails there
     * with ClassCastException.
     */
    private final ScrollView rootView;

    public final EditText bankInput;
    public final EditText methodInput;
    public final SwitchCompat optionalSwitch;
    public final LinearLayout optionalContainer;
    public final SwitchCompat firstFieldSwitch;
    public final EditText firstField;
    public final SwitchCompat secondFieldSwitch;
    public final EditText secondField;

    private TambahBiayaAdminBinding(ScrollView rootView, EditText bankInput, EditText methodInput, SwitchCompat optionalSwitch, LinearLayout optionalContainer, SwitchCompat firstFieldSwitch, EditText firstField, SwitchCompat secondFieldSwitch, EditText secondField) {
        this.rootView = rootView;
        this.bankInput = bankInput;
        this.methodInput = methodInput;
        this.optionalSwitch = optionalSwitch;
        this.optionalContainer = optionalContainer;
        this.firstFieldSwitch = firstFieldSwitch;
        this.firstField = firstField;
        this.secondFieldSwitch = secondFieldSwitch;
        this.secondField = secondField;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflating with no parent means layout params declared on the XML root are not applied.
     */
    public static TambahBiayaAdminBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TambahBiayaAdminBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The form is inflated with attachToParent false and added by hand afterwards. A true flag
        // with a null parent cannot be added.
        View root = inflater.inflate(R.layout.tambah_biaya_admin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The eight lookups run in field order. The first missing id throws and the rest are not
     * checked, so fixing one missing id can reveal the next.
     */
    public static TambahBiayaAdminBinding bind(View rootView) {
        EditText bankInput = ViewBindings.findChildViewById(rootView, R.id.bank_input);
        if (bankInput == null) {
            throw missingId(rootView, R.id.bank_input);
        }
        EditText methodInput = ViewBindings.findChildViewById(rootView, R.id.method_input);
        if (methodInput == null) {
            throw missingId(rootView, R.id.method_input);
        }
        // findChildViewById is cast at the assignment, so an id that sits on a widget of another
        // class throws ClassCastException here instead of returning null.
        SwitchCompat optionalSwitch = ViewBindings.findChildViewById(rootView, R.id.optional_switch);
        if (optionalSwitch == null) {
            throw missingId(rootView, R.id.optional_switch);
        }
        LinearLayout optionalContainer = ViewBindings.findChildViewById(rootView, R.id.optional_container);
        if (optionalContainer == null) {
            throw missingId(rootView, R.id.optional_container);
        }
        SwitchCompat firstFieldSwitch = ViewBindings.findChildViewById(rootView, R.id.first_field_switch);
        if (firstFieldSwitch == null) {
            throw missingId(rootView, R.id.first_field_switch);
        }
        EditText firstField = ViewBindings.findChildViewById(rootView, R.id.first_field);
        if (firstField == null) {
            throw missingId(rootView, R.id.first_field);
        }
        SwitchCompat secondFieldSwitch = ViewBindings.findChildViewById(rootView, R.id.second_field_switch);
        if (secondFieldSwitch == null) {
            throw missingId(rootView, R.id.second_field_switch);
        }
        EditText secondField = ViewBindings.findChildViewById(rootView, R.id.second_field);
        if (secondField == null) {
            throw missingId(rootView, R.id.second_field);
        }
        // The argument order must match the constructor's parameters. Swapping two EditText
        // arguments would still compile but would bind the wrong views to the fields.
        return new TambahBiayaAdminBinding((ScrollView) rootView, bankInput, methodInput, optionalSwitch, optionalContainer, firstFieldSwitch, firstField, secondFieldSwitch, secondField);
    }

    private static NullPointerException missingId(View rootView, int resId) {
        // A resource name such as package:id/bank_input lets the crash message name the missing
        // view.
        String resName = rootView.getResources().getResourceName(resId);
        return new NullPointerException("Missing required view with ID: " + resName);
    }
}

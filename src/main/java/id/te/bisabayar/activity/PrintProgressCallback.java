/*
 * Connects ThermalPrinter's print start and end events to CetakStrukActivity's progress dialog: a
 * "printing" message on start, hidden on end.
 */
package id.te.bisabayar.activity;

import app.util.ThermalPrinter;

class PrintProgressCallback implements ThermalPrinter.PrinterCallback {
    /**
     * The activity whose progress dialog is shown and hidden; each USB print creates a new
     * instance.
     */
    final CetakStrukActivity activity;

    PrintProgressCallback(CetakStrukActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrintStart() {
        activity.showProgressMessage("Sedang mencetak...");
    }

    @Override
    public void onPrintEnd() {
        activity.hideProgressDialog();
    }
}

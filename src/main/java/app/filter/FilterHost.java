package app.filter;

import android.os.Bundle;

/** The dialog hosting a FilterForm; applyFilter hands the form's values to the dialog's listener. */
public interface FilterHost {

    void applyFilter(Bundle data);
}

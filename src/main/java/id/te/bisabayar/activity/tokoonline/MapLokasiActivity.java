/*
 * Declares an activity that adds nothing to what BaseActivity supplies.
 */
package id.te.bisabayar.activity.tokoonline;

import id.te.bisabayar.activity.BaseActivity;

public class MapLokasiActivity extends BaseActivity  {
}

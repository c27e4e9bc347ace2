/*
 * Declares an activity with no members beyond what BaseActivity provides.
 */
package id.te.bisabayar.activity;

public final class CctvPlayerActivity extends BaseActivity {
}

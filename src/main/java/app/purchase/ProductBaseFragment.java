/*
 * Adds a settable selected product code and a public category string to the shared purchase base.
 */
package app.purchase;

public abstract class ProductBaseFragment extends BaseFragment {

    private String selectedCode;
    public String category;

    public final String getSelectedCode() {
        return selectedCode;
    }

    public final void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

}

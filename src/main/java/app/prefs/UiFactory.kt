/*
 * Chooses page classes from the theme strings in AppConfig and answers icon-style checks. Each
 * call reads the config again and builds a new fragment.
 */
package app.prefs

import app.home.BaseFragment
import app.home.DashboardFragment
import app.home.HomeFragment
import app.home.HomeFragment2
import app.home.HomeFragment3
import app.purchase.ProductBaseFragment
import app.purchase.PulsaDataListFragment
import app.purchase.PulsaProductFragment
import app.purchase.VoucherFragment
import app.purchase.VoucherListFragment

/**
 * Picks the page variants by the themes the config stores (home_theme, pulsa_theme, voucher_theme)
 * and gives the menu icon style (home_icon_style).
 */
object UiFactory {
    /**
     * v2, v3 and v4 map to HomeFragment, HomeFragment2 and HomeFragment3. Any other value, empty
     * included, gives DashboardFragment.
     */
    fun createPageFactory(): BaseFragment = when (AppConfig.getInstance().homeTheme) {
        "v2" -> HomeFragment()
        "v3" -> HomeFragment2()
        "v4" -> HomeFragment3()
        else -> DashboardFragment()
    }

    /**
     * Only the exact text v2 picks the alternative; anything else, including "V2", gives the list
     * variant.
     */
    fun createHomeFactory(): ProductBaseFragment =
        if (AppConfig.getInstance().pulsaTheme == "v2") PulsaProductFragment() else PulsaDataListFragment()

    fun createMenuFactory(): ProductBaseFragment =
        if (AppConfig.getInstance().voucherTheme == "v2") VoucherFragment() else VoucherListFragment()

    /**
     * This is a substring match that ignores case, so a style "Circle-Border" makes both isCircle
     * and isBordered true.
     */
    private fun iconStyle(style: String) = AppConfig.getInstance().homeIconStyle.contains(style, true)

    fun isBordered() = iconStyle("border")

    fun isCircle() = iconStyle("circle")

    fun isRectangle() = iconStyle("rect")
}

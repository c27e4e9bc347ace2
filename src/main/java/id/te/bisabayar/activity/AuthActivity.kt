/*
 * Hosts the sign-in screen as three swipeable tabs (register, login, info) and loads the server's
 * login configuration into the shared AppConfig as soon as the screen opens. Once that request
 * succeeds, each tab is told to refresh so it reads the new settings. Tab positions are fixed by
 * insertion order: register is 0 and login is 1. Both the tab listener and selectLoginTab depend
 * on those indexes. Opening the register tab may first launch the terms screen, and any result
 * other than acceptance sends the user back to login. A user who is already logged in is forwarded
 * to the menu whenever the activity resumes.
 */
package id.te.bisabayar.activity

import com.bumptech.glide.load.engine.DiskCacheStrategy
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.adapter.TabPagerAdapter
import app.network.RequestBuilder
import app.network.RequestSender
import app.prefs.AppConfig
import app.prefs.ServerUrls
import app.purchase.AbstractPageFragment
import app.purchase.InboxFragment
import app.purchase.LoginFragment
import app.purchase.RegisterFragment
import app.ui.ErrorDialogHelper
import app.ui.binding.TabsPagerBinding
import app.util.ToastUtil
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import id.te.bisabayar.R
import org.json.JSONObject
import com.bumptech.glide.request.RequestOptions

class AuthActivity : BaseActivity() {
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val tncLauncher = this.registerForActivityResult(StartActivityForResult()) { this.onTncResult(it) }

    private lateinit var binding: TabsPagerBinding
    private lateinit var adapter: TabPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TabsPagerBinding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())

        supportActionBar?.hide()

        binding.badgeIcon.setOnClickListener(View.OnClickListener { view -> openPrinterSettings(view) })

        val extra = getIntent().getExtras()
        // The same extras are handed to the login fragment below, so this flag affects both the
        // back arrow and the fragment's arguments.
        if (extra != null && extra.getBoolean("finish_only_when_success")) {
            binding.prevArrow.setVisibility(View.GONE)
        }

        // Both memory and disk caching are turned off, so the header logo is fetched again on
        // every open; the bundled logo shows until it loads.
        Glide.with(this)
            .load(AppConfig.getInstance().getLogoHeader())
            .apply(RequestOptions().placeholder(R.drawable.app_logo_clip).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(findViewById<View>(R.id.logo_head) as ImageView)

        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)

        val pages = ArrayList<Fragment>()
        val loginFragment = LoginFragment()
        loginFragment.title = "Login"
        loginFragment.setArguments(extra)

        val registerFragment = RegisterFragment()
        registerFragment.title = "Daftar"
        registerFragment.setListener { this.onRegisterTabSelected() }

        val inboxFragment = InboxFragment()
        inboxFragment.title = "Info"

        // The order of these adds defines the tab indexes used by selectLoginTab and by the
        // position check in the page listener.
        pages.add(registerFragment)
        pages.add(loginFragment)
        pages.add(inboxFragment)

        adapter = TabPagerAdapter(supportFragmentManager)
        adapter.addPages(pages)

        binding.viewPager.setAdapter(adapter)
        tabLayout.setupWithViewPager(binding.viewPager)
        // ViewPager keeps this many pages alive on each side of the current one. With three pages
        // the limit is 2, so every tab stays created.
        binding.viewPager.setOffscreenPageLimit(pages.size - 1)

        // Runs before the page listener is attached, so the initial jump to login cannot trigger
        // the terms screen.
        selectLoginTab()

        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The register tab asks for the terms first when a new privacy version exists
                if (position == 0 && AppConfig.getInstance().hasNewPrivacyVersion()) {
                    tncLauncher.launch(
                        Intent(
                            this@AuthActivity,
                            TNCActivity::class.java
                        )
                    )
                }
            }
        })

        // Without a connection the tabs are still shown, but the login configuration is not
        // refreshed.
        if (!this.network.isConnected()) {
            ToastUtil.showNoConnection(this)
            return
        }

        showDefaultProgress()

        RequestSender().sendAsync(
            this,
            ServerUrls.get().loginInfoUrl,
            RequestBuilder(this).createBaseParams("login_info"),
            object : RequestSender.ResponseCallback {
                override fun onSuccess(response: JSONObject) {
                    try {
                        hideProgressDialog()

                        // Any non-zero error code shows the server's error dialog and leaves
                        // AppConfig untouched.
                        if (response.getInt("error_code") != 0) {
                            ErrorDialogHelper.buildErrorDialog(context, response)
                            return
                        }

                        val jsonConfig = response.getJSONObject("config_login")
                        val config = AppConfig.getInstance()

                        config.setUrlSplash(jsonConfig.optString("url_splash"))
                        // getString throws if the key is missing while optString falls back to an
                        // empty string. A missing required key therefore aborts into the catch
                        // below, and any setters already run stay applied.
                        config.setUrlPrivacy(jsonConfig.getString("url_privacy"))
                        config.setRegisterPhone(jsonConfig.getString("register_phone"))
                        config.setReferralCodeDefault(jsonConfig.getString("kode_referal_default"))
                        config.setRegisterFormatMsg(jsonConfig.getString("register_format_msg"))
                        config.setRegisterWa(jsonConfig.optString("register_wa"))
                        config.setAndroidResetFormatMsg(jsonConfig.getString("android_reset_format_msg"))
                        config.setMethod(jsonConfig.optJSONArray("method"))
                        config.setVersionPrivacy(jsonConfig.optString("version_privacy"))
                        config.setTitlePrivacy(jsonConfig.optString("title_privacy"))
                        config.setContentPrivacy(jsonConfig.optString("content_privacy"))
                        config.setLabelConfirmWa(jsonConfig.optString("label_confirm_wa"))

                        // A missing or non-array "result" is stored as the text "[]".
                        val loginMethods = response.optJSONArray("result")?.toString() ?: emptyList<Any>().toString()
                        config.setLoginInfo(loginMethods)

                        for (index in 0..<adapter.getCount()) {
                            val page = adapter.getItem(index)
                            (page as AbstractPageFragment).refreshContent()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtil.show(context, e.message)
                    }
                }

                override fun onError(errorMessage: String) {
                    hideProgressDialog()
                    ToastUtil.show(context, errorMessage)
                }
            })
    }

    private fun selectLoginTab() {
        binding.viewPager.setCurrentItem(1, true)
    }

    // Back to the login tab unless the terms screen returned RESULT_OK
    private fun onTncResult(result: ActivityResult) {
        // -1 is Activity.RESULT_OK, so cancelling or backing out of the terms screen counts as a
        // refusal.
        if (result.resultCode != -1) {
            selectLoginTab()
        }
    }

    private fun openPrinterSettings(view: View?) {
        val intent = Intent(context, SettingPrinterActivity::class.java)
        startActivity(intent)
    }

    /**
     * Called by the register fragment through its listener, and always moves the pager back to the
     * login tab.
     */
    private fun onRegisterTabSelected() {
        selectLoginTab()
    }

    override fun onResume() {
        super.onResume()

        // Also runs right after onCreate, so a user who is already logged in leaves this screen
        // immediately and it is finished.
        if (prefs.isLoggedIn()) {
            val menuActivityClass = appUtil.getMenuActivityClass()
            startActivity(Intent(this, menuActivityClass))
            finish()
        }
    }

    companion object
}

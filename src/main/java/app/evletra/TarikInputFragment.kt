/*
 * Runs the input step inside the EvleTraActivity host. Tapping the image opens a customer picker.
 * The two fields can't be typed into; tapping them opens the bank list and the method list, and
 * each list's result fills its field. The first button finishes the host activity, and the second
 * puts TarikSuccessFragment in this fragment's place.
 */
package app.evletra

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ScrollFormWithImageBinding
import base.BaseFragment
import evletra.EvleTraViewModel
import id.te.bisabayar.setortarik.pelanggan.PelangganActivity
import id.te.bisabayar.setortarik.setting.bank.DaftarBankActivity
import id.te.bisabayar.setortarik.setting.metode.DaftarMetodeActivity
import id.te.bisabayar.setortarik.transaksi.tarik.EvleTraActivity

/**
 * Both buttons and the tappable fields lead to other screens. The customer picker and the bank and
 * method lists return a result to this fragment.
 */
class TarikInputFragment : BaseFragment<ScrollFormWithImageBinding>() {

    private val viewModel: EvleTraViewModel by lazy { ViewModelProvider(requireActivity())[EvleTraViewModel::class.java] }

    /**
     * Each launcher is registered in a field initializer because registerForActivityResult must be
     * called before the fragment is started; calling it later throws IllegalStateException.
     */
    private val pickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handlePickerResult(result) }

    private fun handlePickerResult(result: ActivityResult) {
        result.resultCode
    }

    /** The bank and method lists return the picked name under "pdam_name", which fills the tapped field. */
    private val bankLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) binding.nameInput.setText(result.data?.getStringExtra("pdam_name"))
    }

    /**
     * Only RESULT_OK changes the field, so a cancelled list keeps the current text. An OK result
     * without the extra passes null to setText, which empties the field.
     */
    private val methodLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) binding.emailInput.setText(result.data?.getStringExtra("pdam_name"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageView.setOnClickListener { openCustomerPicker(it) }

        // With no key listener the field takes no keyboard input but still gets the click
        // listener, so its text only comes from the bank list's result.
        binding.nameInput.keyListener = null
        binding.nameInput.setOnClickListener { openBankList(it) }

        // Same read-only setup as the bank field, filled only by the method list's result.
        binding.emailInput.keyListener = null
        binding.emailInput.setOnClickListener { openMethodList(it) }

        binding.firstButton.setOnClickListener { closeScreen(it) }
        binding.secondButton.setOnClickListener { openConfirmation(it) }
    }

    private fun openCustomerPicker(view: View) {
        // Launched through pickerLauncher so the chosen customer comes back to handlePickerResult.
        pickerLauncher.launch(
            Intent(requireContext(), PelangganActivity::class.java).putExtra("judul_halaman", "Pilih Pelanggan")
        )
    }

    private fun openBankList(view: View) {
        bankLauncher.launch(Intent(requireContext(), DaftarBankActivity::class.java))
    }

    private fun openMethodList(view: View) {
        methodLauncher.launch(Intent(requireContext(), DaftarMetodeActivity::class.java))
    }

    /**
     * Finishing the host activity ends the whole flow, not just this fragment.
     */
    private fun closeScreen(view: View) {
        requireActivity().finish()
    }

    /**
     * The cast throws ClassCastException under any host other than EvleTraActivity. Nothing typed
     * or picked in this form is passed to the new fragment.
     */
    private fun openConfirmation(view: View) {
        (requireActivity() as EvleTraActivity).replaceFragment(TarikSuccessFragment())
    }

    /**
     * attachToRoot is false because the fragment system adds the returned view to the container
     * itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ScrollFormWithImageBinding {
        return ScrollFormWithImageBinding.inflate(inflater, container, false)
    }

    /**
     * The subtitle is set again on every resume, so it is restored whenever this fragment is shown
     * again, for example after one of the picker activities closes.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as EvleTraActivity).setSubtitle("Input Data")
    }
}

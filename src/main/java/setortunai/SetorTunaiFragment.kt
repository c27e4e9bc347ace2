/*
 * Drives the setor tunai input form and casts its host to SetorTunaiActivity in two places, so no
 * other activity can host it. Both result launchers are registered in property initialisers, which
 * the activity result API requires to happen before the fragment starts. Each launcher writes a
 * picked name into one read-only field. The second button swaps in SetorTunaiSuccessFragment
 * through the activity without passing any form data, and the first closes the whole activity.
 */
package setortunai

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.binding.ScrollFormImageBinding
import base.BaseFragment
import id.te.bisabayar.setortarik.pelanggan.PelangganActivity
import id.te.bisabayar.setortarik.setting.bank.DaftarBankActivity
import id.te.bisabayar.setortarik.setting.metode.DaftarMetodeActivity
import id.te.bisabayar.setortarik.transaksi.setor.SetorTunaiActivity

/**
 * Setor tunai input, the counterpart of app.evletra.TarikInputFragment: the image opens the customer
 * picker, the two read-only fields open the bank and method lists, and the second button goes on to
 * the confirmation.
 */
class SetorTunaiFragment : BaseFragment<ScrollFormImageBinding>() {

    /** The bank and method lists return the picked name under "pdam_name", which fills the tapped field. */
    private val bankLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) binding.nameInput.setText(result.data?.getStringExtra("pdam_name"))
    }

    /**
     * The method list also returns its choice under "pdam_name". A cancelled pick leaves
     * emailInput unchanged.
     */
    private val methodLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) binding.emailInput.setText(result.data?.getStringExtra("pdam_name"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageView.setOnClickListener {
            // Started without a result launcher, so a customer picked there never reaches this
            // form.
            startActivity(Intent(requireContext(), PelangganActivity::class.java).putExtra("judul_halaman", "Pilih Pelanggan"))
        }

        // Removing the key listener stops typing, so the field only changes through the bank list
        // result.
        binding.nameInput.keyListener = null
        binding.nameInput.setOnClickListener { bankLauncher.launch(Intent(requireContext(), DaftarBankActivity::class.java)) }

        binding.emailInput.keyListener = null
        binding.emailInput.setOnClickListener { methodLauncher.launch(Intent(requireContext(), DaftarMetodeActivity::class.java)) }

        binding.firstButton.setOnClickListener { requireActivity().finish() }
        binding.secondButton.setOnClickListener {
            (requireActivity() as SetorTunaiActivity).replaceFragment(SetorTunaiSuccessFragment())
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ScrollFormImageBinding {
        return ScrollFormImageBinding.inflate(inflater, container, false)
    }

    /**
     * Runs on every resume, so the subtitle is set back to "Input Data" whenever this form returns
     * to the foreground, such as after the confirmation pops back to it.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as SetorTunaiActivity).setSubtitle("Input Data")
    }
}

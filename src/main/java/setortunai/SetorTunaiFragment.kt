package setortunai

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageView.setOnClickListener {
            startActivity(Intent(requireContext(), PelangganActivity::class.java).putExtra("judul_halaman", "Pilih Pelanggan"))
        }

        binding.nameInput.keyListener = null
        binding.nameInput.setOnClickListener { startActivity(Intent(requireContext(), DaftarBankActivity::class.java)) }

        binding.emailInput.keyListener = null
        binding.emailInput.setOnClickListener { startActivity(Intent(requireContext(), DaftarMetodeActivity::class.java)) }

        binding.firstButton.setOnClickListener { requireActivity().finish() }
        binding.secondButton.setOnClickListener {
            (requireActivity() as SetorTunaiActivity).replaceFragment(SetorTunaiSuccessFragment())
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ScrollFormImageBinding {
        return ScrollFormImageBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as SetorTunaiActivity).setSubtitle("Input Data")
    }
}

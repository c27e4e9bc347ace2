/*
 * Shows the setor tunai confirmation and casts its host to SetorTunaiActivity when setting the
 * subtitle. Going back pops the fragment back stack and leaves the activity open. Going forward
 * starts the detail screen and then finishes the activity.
 */
package setortunai

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ScrollDualButtonBinding
import base.BaseFragment
import id.te.bisabayar.setortarik.riwayat.DetailRiwayatSetorTunaiActivity
import id.te.bisabayar.setortarik.transaksi.setor.SetorTunaiActivity

/**
 * Setor tunai confirmation, the counterpart of app.evletra.TarikSuccessFragment: the first button
 * goes back to the input, the second opens the transaction detail and ends the setor flow.
 */
class SetorTunaiSuccessFragment : BaseFragment<ScrollDualButtonBinding>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.firstButton.setOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
        binding.secondButton.setOnClickListener {
            startActivity(
                Intent(requireContext(), DetailRiwayatSetorTunaiActivity::class.java)
                    .putExtra("judul_halaman", "Transaksi Berhasil")
            )
            // Finishing after starting the detail closes the setor screens, so backing out of the
            // detail does not land on this confirmation again.
            requireActivity().finish()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ScrollDualButtonBinding {
        return ScrollDualButtonBinding.inflate(inflater, container, false)
    }

    /**
     * Set on each resume, so the subtitle reads "Konfirmasi" whenever this fragment is showing.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as SetorTunaiActivity).setSubtitle("Konfirmasi")
    }
}

/*
 * Shows the confirmation step in the same EvleTraActivity host. The first button pops the host's
 * fragment back stack. The second opens the history detail screen with a success title, then
 * finishes the host. Each resume sets the subtitle to the confirmation label.
 */
package app.evletra

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ScrollButtonPairBinding
import base.BaseFragment
import id.te.bisabayar.setortarik.riwayat.DetailRiwayatEvleTraActivity
import id.te.bisabayar.setortarik.transaksi.tarik.EvleTraActivity

class TarikSuccessFragment : BaseFragment<ScrollButtonPairBinding>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.firstButton.setOnClickListener { confirmTransaction(it) }
        binding.secondButton.setOnClickListener { openReceipt(it) }
    }

    /**
     * This pops the most recent back stack entry; if the stack is empty, nothing happens and this
     * fragment stays on screen.
     */
    private fun confirmTransaction(view: View) {
        requireActivity().supportFragmentManager.popBackStack()
    }

    private fun openReceipt(view: View) {
        startActivity(
            Intent(requireContext(), DetailRiwayatEvleTraActivity::class.java)
                .putExtra("judul_halaman", "Transaksi Berhasil")
        )
        // Finishing right after startActivity means pressing back on the detail screen does not
        // return to this flow.
        requireActivity().finish()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ScrollButtonPairBinding {
        return ScrollButtonPairBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as EvleTraActivity).setSubtitle("Konfirmasi")
    }
}

/*
 * Gives subclasses a typed view binding. onCreateView asks createBinding for the binding and
 * returns its root, and onDestroyView drops it so the fragment holds no views after they are
 * destroyed.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Fragment whose view comes from a ViewBinding. The binding is held from onCreateView to
 * onDestroyView.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    private var _binding: VB? = null

    /**
     * Reading binding before onCreateView or after onDestroyView throws NullPointerException
     * through the !! operator.
     */
    protected val binding: VB
        get() = _binding!!

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = createBinding(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared only after super.onDestroyView has run, so that work still sees
        // it set.
        _binding = null
    }
}

package evletra

import androidx.lifecycle.ViewModel

/** Activity-scoped view model of the tarik tunai screens (EvleTraActivity and its fragments). */
class EvleTraViewModel : ViewModel()

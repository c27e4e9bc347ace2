package setortunai

import androidx.lifecycle.ViewModel

/** Activity-scoped view model of the setor tunai screens (SetorTunaiActivity and its fragments). */
class SetorTunaiViewModel : ViewModel()

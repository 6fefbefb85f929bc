package lifecycle

import androidx.lifecycle.g1_2

class PlayerViewModel : g1_2()

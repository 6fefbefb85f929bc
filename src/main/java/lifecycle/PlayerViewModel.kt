/*
 * Declares an Android ViewModel that adds no state or behaviour of its own.
 */
package lifecycle

import androidx.lifecycle.ViewModel

class PlayerViewModel : ViewModel()

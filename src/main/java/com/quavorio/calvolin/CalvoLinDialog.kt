/*
 * Bottom pop-up dialog that inflates the CalvoLin layout and binds itself as the layout's model,
 * exposing two methods that both just dismiss it.
 */
package com.quavorio.calvolin

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import com.quavorio.BottomPopUpDialog
import app.ids.DialogTheme
import app.databinding.CalvoLinBinding

class CalvoLinDialog(activity: Activity, eventListener: CalvoLinMarker? = null) : BottomPopUpDialog(activity, DialogTheme.bottomPopUp) {

    fun dismissDialog() {
        dismiss()
    }

    fun onCancelClicked() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = CalvoLinBinding.inflate(LayoutInflater.from(context))
        // Setting the dialog as the binding variable lets layout expressions call dismissDialog or
        // onCancelClicked directly.
        binding.calvoLinModel = this
        setContentView(binding.root)
    }
}

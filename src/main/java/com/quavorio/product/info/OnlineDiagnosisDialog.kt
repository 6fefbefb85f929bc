/*
 * Shows a bottom dialog for online diagnosis, bound to an OnlineDiagnosisViewModel that is created
 * lazily for the given device. The dialog observes the view model's navigation stream, and any
 * non-null ViewNavigator opens a ProductInfoDialog on the activity. The view model is a lifecycle
 * observer only between onStart and onStop. Confirming calls setDebugMode2 before dismissing.
 */
package com.quavorio.product.info

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.databinding.OnlineDiagnosisBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.CombinedDevice
import logging.AppLogger

class OnlineDiagnosisDialog(private val device: CombinedDevice, private val activity: AppCompatActivity): BottomPopUpDialog(activity, DialogTheme.bottomPopUp){
    private var currentDialog: ProductInfoDialog? = null
    private val viewModel by lazy { OnlineDiagnosisViewModel(device) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val productInfodialogOnlineDIagnoseBinding = OnlineDiagnosisBinding.inflate(LayoutInflater.from(context))
        productInfodialogOnlineDIagnoseBinding.productInfo = this
        productInfodialogOnlineDIagnoseBinding.lifecycleOwner = this
        productInfodialogOnlineDIagnoseBinding.viewModel = viewModel
        viewModel.navigation.observe(this, Observer<ViewNavigator?>
        { navigator: ViewNavigator? -> this@OnlineDiagnosisDialog.onNavigatorChanged(navigator) })
        setContentView(productInfodialogOnlineDIagnoseBinding.root)
        // Back presses and outside taps no longer close the dialog.
        setCancelable(false)
    }

    override fun onStart() {
        super.onStart()
        lifecycle.addObserver(viewModel)
    }

    override fun onStop() {
        super.onStop()
        lifecycle.removeObserver(viewModel)
    }

    private fun onNavigatorChanged(it: ViewNavigator?) {
        AppLogger.log(
            "Device",
            " DialogOnlineIagnosisBinding:$it"
        )
        // The specific navigator value is not inspected, so any non-null value opens the product
        // info dialog.
        it?.let {
            showProductInfoDialog()
        }
    }

    fun onCloseClick() {
        dismiss()
    }
    fun onConfirmClick() {
        viewModel.setDebugMode2()
        dismiss()
    }


    fun showProductInfoDialog(){
        val dialog = ProductInfoDialog(activity)
        dialog.show()
        // Only the most recently opened dialog is kept. A new one replaces the reference without
        // dismissing the earlier one.
        currentDialog = dialog
    }
}

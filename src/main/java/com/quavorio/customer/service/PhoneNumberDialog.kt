/*
 * Shows phone numbers in a bottom pop-up and forwards the user's choice or cancellation to the
 * listener. The dialog is set as the layout's service variable and lifecycle owner, and
 * selectNumber and cancelSelection pass straight through to the listener.
 */
package com.quavorio.customer.service

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.ServiceListBinding
import app.ids.DialogTheme
import com.quavorio.BottomPopUpDialog

class PhoneNumberDialog(
    context: Context,
    val numbers: List<String>,
    private val listener: NumberSelectionListener
) : BottomPopUpDialog(context, DialogTheme.bottomPopUp) {

    companion object {
        /**
         * Companion lambdas take the dialog as receiver, so each call builds objects for whichever
         * dialog invokes it.
         */
        private val createAdapter: PhoneNumberDialog.() -> PhoneNumberAdapter = {
            PhoneNumberAdapter(
                items = numbers,
                dialog = this
            )
        }

        private val createItemDecoration: PhoneNumberDialog.(Context) -> ListDividerDecoration = { context ->
            ListDividerDecoration(
                adapter = adapter,
                context = context
            )
        }
    }

    /**
     * Created on first access; the decoration reads adapter, so touching itemDecoration first also
     * creates the adapter.
     */
    val adapter: PhoneNumberAdapter by lazy { createAdapter() }
    val itemDecoration: ListDividerDecoration by lazy { createItemDecoration(context) }

    fun cancelSelection() {
        listener.onCancel()
    }

    fun selectNumber(number: String) {
        listener.onNumberSelected(number)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ServiceListBinding.inflate(LayoutInflater.from(context))
        binding.service = this
        binding.lifecycleOwner = this
        setContentView(binding.root)
    }
}

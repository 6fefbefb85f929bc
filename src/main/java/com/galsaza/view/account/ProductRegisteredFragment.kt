/*
 * Shows one registered product's name, serial, id, registration date, purchase date and a
 * color-matched image, and lets the user change the purchase date or remove the registration. The
 * product comes from a serialized "product" argument read in onCreateView, and edits go through
 * the activity-scoped AccountViewModel. Its LiveData results are observed with the view lifecycle
 * and handled by onRegisterResult, onUnregisterResult and onSaveResult. A confirmed picker date is
 * written into purchaseDate and the product before the update request, so a successful update can
 * redisplay it. A confirmed removal deletes the registration and then reloads the product list,
 * whose successful result pops this page.
 */
package com.galsaza.view.account

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.databinding.ProductRegisteredBinding
import app.ids.DrawableRes
import app.ids.StringRes
import app.util.DrawableTextUtils
import com.bumptech.glide.Glide
import com.quavorio.bean.RequestUpdateRegisteredProduct
import com.quavorio.bean.WrapData
import com.quavorio.bean.ResponseRegisteredProduct
import com.quavorio.log.DebugLog2
import com.galsaza.utils.ClickUtils
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.galsaza.view.pagesmsccontent.Toaster
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class ProductRegisteredFragment : FragTabBackBase() {

    companion object {
        private val TAG = ProductRegisteredFragment::class.java.simpleName
    }

    private val accountViewModel: AccountViewModel by activityViewModels();
    private var binding: ProductRegisteredBinding? = null
    private var registeredProduct: RegisteredOrNotProduct? = null
    /**
     * One dialog instance is reused, so its isAdded checks can block a second show and let
     * onRegisterResult dismiss it.
     */
    private val datePickerDialog = DatePickerDialogFragment()

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Holds the purchase date as yyyy-MM-dd text. It stays empty until the product has a
     * dateOfPurchase or a picker date is confirmed, and onRegisterResult only redisplays it when
     * non-blank.
     */
    private var purchaseDate: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProductRegisteredBinding.inflate(inflater, container, false)
        binding?.setFragment(this)
        DebugLog2.info("UI") { "page=${this.javaClass.simpleName}:onCreate" }
        // initView runs first so serialInput is already set up as a non-editable date field before
        // initData fills it.
        initView()
        initData()
        return binding?.root
    }

    private fun initData() {
        // The "product" argument is required: if it is missing, the cast to a non-null type
        // throws.
        val registeredProduct =
            arguments?.getSerializable("product") as RegisteredOrNotProduct
        DebugLog2.debug(TAG) { "initData registeredProduct: $registeredProduct" }
        this.registeredProduct = registeredProduct
        binding?.detailText?.text = registeredProduct.deviceName
        binding?.titleText?.text = registeredProduct.snNumber
        binding?.titleText?.visibility =
            if (!TextUtils.isEmpty(registeredProduct.snNumber)) View.VISIBLE else View.GONE
        binding?.actionText?.text = registeredProduct.id
        // 初始化日期，将所有时间转成时间戳
        registeredProduct.dateOfRegistration?.let { dateStr ->
            parseDate(dateStr)?.let {
                binding?.labelText?.text = formatDate(it)
            }
        }
        registeredProduct.dateOfPurchase?.let { dateStr ->
            purchaseDate = dateStr
            parseDate(dateStr)?.let {
                binding?.serialInput?.setEditText(formatDate(it))
            }
        }

        binding?.productImage?.let {
            // The image is only loaded when the product has a color name; without one, nothing is
            // loaded.
            registeredProduct.colorName?.let { colorName ->
                val colorCode = RegisterProductManager.findColorCodeForModel(
                    registeredProduct.deviceName,
                    colorName
                ) ?: RegisterProductManager.getColorCodeByName(colorName)
                val image = RegisterProductManager.getDeviceImageForColor(
                    registeredProduct.deviceName,
                    colorCode
                )
                // If there is no image for that color, the product's own deviceImage is loaded
                // instead.
                image?.let { imageUrl ->
                    Glide.with(it.context)
                        .load(imageUrl)
                        .fitCenter()
                        .into(it)
                } ?: Glide.with(it.context)
                    .load(registeredProduct.deviceImage)
                    .fitCenter()
                    .into(it)
            }
        }

        // These observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        accountViewModel.getUpdateProductResult().observe(viewLifecycleOwner, ::onRegisterResult)
        accountViewModel.getDeleteProductResult().observe(viewLifecycleOwner, ::onUnregisterResult)
        accountViewModel.getRegisteredProducts().observe(viewLifecycleOwner, ::onSaveResult)
    }

    /**
     * On success, the product already carries the new dateOfPurchase set in the picker callback.
     * The picker is dismissed whether the update succeeded or failed.
     */
    private fun onRegisterResult(success: Boolean) {
        if (success) {
            if (purchaseDate.isNotBlank()) {
                binding?.serialInput?.setEditText(purchaseDate)
            }
            registeredProduct?.also {
                RegisterProductManager.updateDateOfPurchase(it)
            }
        } else {
            Toaster.show(getString(StringRes.operationFailed))
        }
        if (datePickerDialog.isAdded) {
            datePickerDialog.dismiss()
        }
    }

    private fun onUnregisterResult(success: Boolean?) {
        // A null result is ignored, and so is any result arriving after the fragment is detached
        // or its view is gone, since getString and the toast need an attached fragment.
        if (success == null || !isAdded || view == null) return
        if (success) {
            // The reloaded list reaches onSaveResult, which pops this page on success.
            accountViewModel.getRegisteredProductList()
            RegisterProductManager.removeRegisteredProduct(registeredProduct)
        } else {
            Toaster.show(getString(StringRes.operationFailed))
        }
    }

    private fun onSaveResult(result: WrapData<List<ResponseRegisteredProduct>>) {
        // The remove button type is set on every list result, whether it succeeded or not.
        binding?.registerAction?.setBtnType(4)
        if (result.isSuccess()) {
            PageNavigator.popBackStack(activity)
        }
    }

    private fun onPurchaseDateClick(view: View) {
        showDatePicker()
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        // The back stack is popped and the activity finished only while the fragment is attached.
        activity?.let {
            PageNavigator.popBackStack(it)
            activity?.finish()
        }
    }

    override fun initView() {
        super.initView()
        binding?.serialInput?.setInputTypeAndDrawable(1, DrawableRes.dateInputIcon)

        // Typing is disabled, so the click listener and the date picker are the only way to change
        // the date.
        binding?.serialInput?.setEditable(false)
        binding?.serialInput?.setHintText("yyyy-MM-dd")
        binding?.serialInput?.setCanInput(false)

        binding?.serialInput?.setOnClickListener { onPurchaseDateClick(it) }

        binding?.statusText?.text = DrawableTextUtils.getDisplayString("registration_id")
        binding?.hintText?.text = DrawableTextUtils.getDisplayString("registration_date")
        binding?.subtitleText?.text = DrawableTextUtils.getDisplayString("date_of_purchase")

        binding?.registerAction?.setBtnText(DrawableTextUtils.getDisplayString("newStructure_REMOVE"))
    }

    fun finishPage() {
        PageNavigator.popBackStack(activity)
    }

    fun showDatePicker() {
        // Rapid repeated clicks are ignored.
        if (ClickUtils.isFastClick()) {
            return
        }
        val bundle = Bundle().apply {
            putString(
                "button_text",
                DrawableTextUtils.getDisplayString("jbl_save_text")
            )
        }
        val product = registeredProduct ?: return
        datePickerDialog.arguments = bundle
        // This avoids showing the same dialog instance twice while it is on screen.
        if (datePickerDialog.isAdded && datePickerDialog.isVisible) {
            return
        }
        datePickerDialog.showDialog(childFragmentManager, object : DatePickerDialogFragment.DateSelectListener {
            override fun onDateConfirmed(date: Date) {
                datePickerDialog.setButtonType(5)
                val requestUpdateRegisteredProduct = RequestUpdateRegisteredProduct()
                // Without a serial number no request is sent, though the dialog's button type has
                // already been set.
                val sn = product.snNumber ?: return
                product.apply {
                    requestUpdateRegisteredProduct.serialNumberNew = sn
                    // The same formatted date goes to three places: this field for redisplay, the
                    // request, and the product so that updateDateOfPurchase sees it.
                    this@ProductRegisteredFragment.purchaseDate = dateFormat.format(date)
                    requestUpdateRegisteredProduct.purchaseDate = dateFormat.format(date)
                    product.dateOfPurchase = dateFormat.format(date)
                }
                accountViewModel.updateRegisteredProduct(sn, requestUpdateRegisteredProduct)
            }
        })
    }

    fun onRemoveClick() {
        showRemoveDialog()
    }

    private fun showRemoveDialog() {
        // The dialog is shown on the activity's fragment manager, so an activity is needed.
        val activity = activity ?: return
        val bottomAlertDialogFragment = BottomAlertDialogFragment()
        val bundle = Bundle().apply {
            putString(
                "title",
                "are_you_sure_you_want_to_remove_this_registration"
            )
            putString(
                "positive_button",
                "harmanbar_jbl_REMOVE"
            )
            putString(
                "negative_button",
                "jbl_CANCEL"
            )
        }
        bottomAlertDialogFragment.arguments = bundle
        bottomAlertDialogFragment.showDialog(activity.supportFragmentManager)
        // The listener is attached right after showDialog and fires only on the positive button.
        bottomAlertDialogFragment.setPositiveListener(object : BottomAlertDialogFragment.PositiveListener {
            override fun onPositive() {
                binding?.registerAction?.setBtnType(9)
                val registeredProduct = registeredProduct ?: return
                val snNumber = registeredProduct.snNumber ?: return
                accountViewModel.deleteRegisterProduct(snNumber)
                // The dialog is only dismissed once a delete has been requested. Its result comes
                // back through onUnregisterResult.
                bottomAlertDialogFragment.dismiss()
            }
        })
    }

    /**
     * A new formatter is made on each call. It returns epoch milliseconds for local midnight in
     * the default time zone, or null when the text does not start with a parsable date.
     */
    fun parseDate(dateStr: String): Long? {
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        return try {
            formatter.parse(dateStr)?.time
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * This uses the same default time zone as parseDate, so a round trip keeps the calendar day.
     */
    fun formatDate(timeStamp: Long): String {
        val date = Date(timeStamp)
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        return formatter.format(date)
    }

}

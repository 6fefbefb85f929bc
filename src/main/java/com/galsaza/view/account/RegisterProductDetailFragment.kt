/*
 * Collects purchase details for one product passed in the fragment arguments, checks them, and
 * submits a registration request through the activity-scoped AccountViewModel. onCreateView
 * inflates the binding, then initView wires the inputs, initData reads the product and
 * observeViewModel subscribes to results. Each dialog callback, text change or toggle writes one
 * of purchaseSource, dateOfPurchase, regOrderNumber, agreeTerms or subscribe and then calls
 * updateRegisterButtonStatus, which relies on canRegister. clickRegister sets isRegistering and
 * sends the request. A successful result triggers a reload of the registered list, which is cached
 * through RegisterProductManager before the page pops.
 */
package com.galsaza.view.account

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.quavorio.bean.RequestRegisterProduct
import com.quavorio.bean.ResponseRegisteredProduct
import com.quavorio.bean.WrapData
import com.quavorio.log.DebugLog2
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.ClickableTextHelper
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.galsaza.view.pagesmsccontent.Toaster
import app.databinding.RegisterProductDetailBinding
import app.ids.DrawableIds
import app.ids.DrawableRes
import app.ids.FontRes
import app.ids.ResourceIds3
import app.ids.StringIds
import app.thread.AppDispatchers
import app.util.DrawableTextUtils
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date

class RegisterProductDetailFragment : FragTabBackBase() {
    private lateinit var binding: RegisterProductDetailBinding
    /**
     * Sent as the request's subscribe flag and not checked by canRegister; initView forces it to
     * true when the account is already subscribed.
     */
    private var subscribe = false
    /**
     * True from clickRegister until the registration fails or the registered-list response
     * arrives; while set, updateRegisterButtonStatus returns early so edits do not overwrite the
     * in-progress button type.
     */
    private var isRegistering = false

    private var agreeTerms = false
    /**
     * Null until initData reads the "product" argument; clickRegister does nothing while it is
     * null.
     */
    private var registeredOrNotProduct: RegisteredOrNotProduct? = null

    /**
     * Scoped to the hosting activity, so the source, date and result LiveData are shared with
     * other fragments of that activity rather than owned by this page.
     */
    private val accountViewModel: AccountViewModel by activityViewModels()

    /**
     * One instance is reused across clicks; showPurchaseSourceDialog checks isAdded and isVisible
     * so it is not shown twice.
     */
    private val purchaseSourceDialog = PurchaseSourceDialogFragment()

    val datePickerDialog = DatePickerDialogFragment()

    /**
     * Formats the date pushed to the view model for display, while purchaseDateFormat formats the
     * value sent in the request; both use the same pattern, so the shown and sent strings match.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    val purchaseDateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Stays empty until a source with a non-blank value is picked, and canRegister returns false
     * while it is blank.
     */
    var purchaseSource = ""

    var dateOfPurchase = ""

    /**
     * Rewritten on every keystroke in inputField; a value typed before switching the source to
     * Others is kept and still copied into the request.
     */
    var regOrderNumber = ""

    companion object {
        private val TAG = RegisterProductDetailFragment::class.java.simpleName

        fun getTag(): String {
            return TAG
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop with the view and are registered
     * again on each onCreateView.
     */
    private fun observeViewModel() {
        accountViewModel.getSourceValue().observe(viewLifecycleOwner) { sourceValue: RegisterProductManager.SourceValue ->
            DebugLog2.debug(TAG) {
                "setupObserver sourceValue:" + sourceValue.value
            }

            // Hiding the order-number row for Others matches canRegister, which drops the
            // order-number requirement for that source.
            if (sourceValue == RegisterProductManager.SourceValue.Others) {
                binding.layoutOrderNumber.visibility = View.GONE
            } else {
                binding.layoutOrderNumber.visibility = View.VISIBLE
            }
            binding.firstInputLayout.setEditText(sourceValue.value)
        }
        accountViewModel.getDateLiveData().observe(viewLifecycleOwner) { purchaseDate: String ->
            DebugLog2.debug(TAG) {
                "setupObserver purchaseDateLiveData:$purchaseDate"
            }
            binding.secondInputLayout.setEditText(purchaseDate)
        }

        // A successful registration does not end the in-flight state; it only starts the list
        // reload, and isRegistering stays true until the list observer runs.
        accountViewModel.getRegisterProductResult().observe(viewLifecycleOwner) { isSuccess: Boolean ->
            DebugLog2.debug(TAG) {
                "registerProductLiveData isSuccess: $isSuccess"
            }
            if (isSuccess) {
                accountViewModel.getRegisteredProductList()
            } else {
                isRegistering = false
                binding.nextButton.setBtnType(0)
                Toaster.show(getString(ResourceIds3.requestFailed))
            }
        }


        // Clears isRegistering and resets the button whatever the outcome; only a successful
        // response caches the list and leaves the page.
        accountViewModel.getRegisteredProducts().observe(viewLifecycleOwner) { dataResponse: WrapData<List<ResponseRegisteredProduct>> ->
            isRegistering = false
            binding.nextButton.setBtnType(0)
            if (dataResponse.isSuccess()) {
                DebugLog2.debug(
                    TAG
                ) { "getRegisteredProductList onSuccess: $dataResponse" }
                cacheRegisteredProducts(dataResponse)
                PageNavigator.popBackStack(activity)
            } else {
                Toaster.show(getString(ResourceIds3.requestFailed))
            }
        }
    }

    private fun updateRegisterButtonStatus() {
        // Keeps the button type set by clickRegister while a request is pending.
        if (isRegistering) return
        val canRegister = canRegister()
        DebugLog2.debug(TAG) {
            "updateRegisterButtonStatus canRegister: " + canRegister()
        }
        if (canRegister) {
            binding.nextButton.setBtnType(0)
        } else {
            binding.nextButton.setBtnType(3)
        }
    }

    private fun cacheRegisteredProducts(dataResponse: WrapData<List<ResponseRegisteredProduct>>) {
        // The mapping and save run on AppDispatchers.singleDispatcher inside the fragment's
        // lifecycleScope, not on the main thread.
        lifecycleScope.launch(AppDispatchers.singleDispatcher) {
            val products: List<RegisteredOrNotProduct> = dataResponse.data?.map { it ->
                RegisteredOrNotProduct().apply {
                    deviceName = it.productName
                    colorName = it.colorName
                    deviceImage = it.imageUrl
                    dateOfRegistration = it.dateOfRegistration
                    dateOfPurchase = it.dateOfPurchase
                    regSerialId = it.regSerialId
                    regProductId = it.regProductId
                    // snNumber is filled from regSerialId, the same value stored in regSerialId.
                    snNumber = it.regSerialId
                    id = it.id
                }
            } ?: emptyList()
            RegisterProductManager.saveRegisteredProductList(ArrayList(products))
        }
    }

    /**
     * Example: with source Others, a chosen date and terms agreed, it returns true even with an
     * empty order number; any other source also needs a non-blank order number. A blank source
     * always gives false.
     */
    private fun canRegister(): Boolean {
        if (purchaseSource.isNotBlank()) {
            // An order number is only required when the source is not "Others"
            if (purchaseSource == RegisterProductManager.SourceValue.Others.value) {
                return purchaseSource.isNotBlank() && dateOfPurchase.isNotBlank() && agreeTerms
            } else {
                return purchaseSource.isNotBlank() && dateOfPurchase.isNotBlank() && regOrderNumber.isNotBlank() && agreeTerms
            }
        }
        return false
    }


    private fun buildRequestRegisterProduct(product: RegisteredOrNotProduct): RequestRegisterProduct {
        // cid is parsed as hexadecimal, so "1A" becomes 26 and is looked up for the product's pid;
        // a null or non-hex cid leaves colorName null.
        val colorName = product.cid?.toIntOrNull(16)?.let { colorCode ->
            RegisterProductManager.getColorNameForPid(
                product.pid,
                colorCode
            )
        }
        // Mutates the product passed in: its registration date becomes today's local date and its
        // colorName is overwritten, whether or not the request later succeeds.
        product.dateOfRegistration = LocalDateTime.now()
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        product.colorName = colorName

        val requestRegisterProduct = RequestRegisterProduct()
        requestRegisterProduct.placeOfPurchase = purchaseSource
        requestRegisterProduct.dateOfPurchase = dateOfPurchase
        requestRegisterProduct.source = "android"
        requestRegisterProduct.productName = product.modelName
        requestRegisterProduct.regOrderNumber = regOrderNumber
        requestRegisterProduct.serialNumber = product.snNumber
        requestRegisterProduct.subscribe = subscribe
        requestRegisterProduct.color = colorName
        return requestRegisterProduct
    }


    private fun initData() {
        // The "product" argument must be present; casting a null result to the non-null type
        // throws.
        val registerProduct: RegisteredOrNotProduct =
            arguments?.getSerializable("product") as RegisteredOrNotProduct

        DebugLog2.debug(TAG) { "initData registerProduct:$registerProduct" }
        registeredOrNotProduct = registerProduct

        binding.statusText.setText(registerProduct.modelName)
        binding.subTitle.setText(registerProduct.snNumber)
        // Hides the serial-number line when snNumber is null or empty.
        binding.subTitle.setVisibility(
            if (!TextUtils.isEmpty(registerProduct.snNumber)) View.VISIBLE else View.GONE
        )
        // The image only loads while the fragment has a context.
        context?.let {
            Glide.with(it)?.load(registerProduct.deviceImage)?.fitCenter()
                ?.into(binding.thirdIcon)
        }
    }

    private fun setupTermsText() {
        val labelTextView = binding.labelText
        val termsAndPrivacyText = DrawableTextUtils.getDisplayString(
            "signing_up_terms_and_conditions_and_acknowledge"
        )
        // Array order sets the index passed to the click listener: 0 opens the terms page and 1
        // opens the privacy page.
        val keywords = arrayOf(
            DrawableTextUtils.getDisplayString("terms_and_conditions_placeholder"),
            DrawableTextUtils.getDisplayString("privacy_and_policy_placeholder")
        )
        val linkColor = ContextCompat.getColor(requireContext(), StringIds.linkColor)

        val clickableTextHelper = ClickableTextHelper()
        clickableTextHelper.setText(termsAndPrivacyText)
        clickableTextHelper.setKeywords(keywords, linkColor)
        clickableTextHelper.setTypeface(FontManager.getInstance().getTypeface(FontRes.linkFont))
        clickableTextHelper.setIndexedClickListener { index ->
            when (index) {
                0 -> {
                    val intent00 = Intent()
                    intent00.setAction("android.intent.action.VIEW")
                    val termsUrl = Uri.parse("https://docs.example/app/user_account/terms_conditions.html")
                    DebugLog2.debug(TAG) { "URL_RELATED terms_conditions_url: $termsUrl" }
                    intent00.setData(termsUrl)

                    val context: Context? = activity
                    // With no attached activity the tap does nothing.
                    context?.startActivity(intent00)
                }

                1 -> {
                    val intent11 = Intent()
                    intent11.setAction("android.intent.action.VIEW")
                    val privacyPolicyUrl = Uri.parse("https://docs.example/app/user_account/privacy_policy.html")
                    DebugLog2.debug(TAG) { "URL_RELATED privacy_policy_url: $privacyPolicyUrl" }
                    intent11.setData(privacyPolicyUrl)

                    val context: Context? = activity
                    context?.startActivity(intent11)
                }
            }
        }
        // Replaces the plain text initView assigned to labelText with the spannable that carries
        // the links.
        labelTextView.text = clickableTextHelper.spannable
        labelTextView.typeface = FontManager.getInstance().getTypeface(FontRes.textFont)
        labelTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ZentaliaApplication.appResources.getDimension(DrawableIds.termsTextSize)
        )
        // Without a link movement method, taps on the clickable spans would not reach their
        // handlers.
        labelTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Only pops the back stack, unlike onBackKeyDown, which also finishes the activity.
     */
    public override fun goBack() {
        PageNavigator.popBackStack(activity)
    }

    fun showPurchaseSourceDialog() {
        // Marks the source field as focused and clears inputField focus, which sets the
        // order-number footer back to its normal background.
        binding.firstInputLayout.setFocused()
        binding.inputField.clearFocus()
        if (purchaseSourceDialog.isAdded && purchaseSourceDialog.isVisible) return
        purchaseSourceDialog.show(
            childFragmentManager,
            object : PurchaseSourceDialogFragment.OnSourceSelectedListener {
                override fun onSourceSelected(sourceValue: RegisterProductManager.SourceValue) {
                    // A null or blank value keeps the previous purchaseSource, yet the view model
                    // still receives the new sourceValue and the displayed text follows it.
                    sourceValue.value?.let { value ->
                        if (value.isNotBlank()) {
                            purchaseSource = value
                        }
                    }
                    accountViewModel.setSource(sourceValue)
                    updateRegisterButtonStatus()
                }
            }, accountViewModel.getSourceValue().value
        )
    }

    fun showDatePickerDialog() {
        binding.secondInputLayout.setFocused()
        binding.inputField.clearFocus()
        if (datePickerDialog.isAdded && datePickerDialog.isVisible) {
            return
        }

        datePickerDialog.showDialog(
            childFragmentManager, object : DatePickerDialogFragment.DateSelectListener {
                override fun onDateConfirmed(date: Date) {
                    DebugLog2.debug(
                        TAG
                    ) { "DateSelectedListener date: $date" }
                    // The request value and the displayed value come from the same Date, so both
                    // change together on each confirm.
                    dateOfPurchase = purchaseDateFormat.format(date)
                    DebugLog2.debug(TAG) { "DateSelectedListener dateOfPurchase: $dateOfPurchase" }
                    accountViewModel.setDate(dateFormat.format(date))
                    updateRegisterButtonStatus()
                    // The dialog is dismissed only after a date is confirmed.
                    datePickerDialog.dismissDialog()
                }
            }
        )
    }

    fun toggleAgreeTerms() {
        binding.inputField.clearFocus()
        agreeTerms = !agreeTerms
        // The icon's selected state mirrors agreeTerms, which is one of the conditions canRegister
        // checks.
        binding.secondIcon.isSelected = agreeTerms
        updateRegisterButtonStatus()
    }

    fun toggleSubscribe() {
        binding.inputField.clearFocus()
        // Subscribing does not affect canRegister; the status update only refreshes the button.
        subscribe = !subscribe
        binding.firstIcon.isSelected = subscribe
        updateRegisterButtonStatus()
    }

    fun clickRegister() {
        DebugLog2.debug(TAG) { "clickRegister() >>> canRegister: " + canRegister() }
        DebugLog2.info(TAG) { "clickRegister() >>> registeredOrNotProduct: $registeredOrNotProduct" }

        binding.inputField.clearFocus()
        // Both the field checks and a loaded product are required; otherwise a click does nothing
        // and the button keeps its current type.
        if (canRegister() && registeredOrNotProduct != null) {
            val requestRegisterProduct = buildRequestRegisterProduct(registeredOrNotProduct!!)
            DebugLog2.info(TAG) { "clickRegister() >>> registerProduct: $requestRegisterProduct" }
            isRegistering = true
            // Type 5 is set for the pending request and stays until one of the result observers
            // resets it to 0.
            binding.nextButton.setBtnType(5)
            accountViewModel.registerProduct(requestRegisterProduct)
        }
    }

    override fun initView() {
        super.initView()

        // An already-subscribed account hides the opt-in group and always sends subscribe as true.
        if (AccountManager.isSubscribed) {
            subscribe = true
            binding.groupLayout.visibility = View.GONE
        } else {
            subscribe = false
            binding.groupLayout.visibility = View.VISIBLE
        }

        binding.hintText.text =
            DrawableTextUtils.getDisplayString("where_did_you_buy_the_product")
        binding.valueText.text = DrawableTextUtils.getDisplayString("date_of_purchase")
        binding.subtitleText.text =
            (DrawableTextUtils.getDisplayString("send_me_promotional_emails_with_coupons_sales_and_other_perks"))
        // This text is replaced by setupTermsText a few lines below.
        binding.labelText.text =
            DrawableTextUtils.getDisplayString("signing_up_terms_and_conditions_and_acknowledge")
        binding.nextButton.setBtnText((DrawableTextUtils.getDisplayString("text_register")))

        setupTermsText()
        // The source and date fields cannot be typed into; their taps open dialogs, which are the
        // only way to set those values.
        binding.firstInputLayout.setInputTypeAndDrawable(1, DrawableRes.purchaseSourceIcon)
        binding.firstInputLayout.setEditable(false)
        binding.firstInputLayout.setHintText(getString(ResourceIds3.purchaseSourceHint))
        binding.firstInputLayout.setCanInput(false)
        binding.firstInputLayout.setOnClickListener { showPurchaseSourceDialog() }

        binding.secondInputLayout.setInputTypeAndDrawable(1, DrawableRes.purchaseDateIcon)
        binding.secondInputLayout.setEditable(false)
        binding.secondInputLayout.setHintText("yyyy-mm-dd")
        binding.secondInputLayout.setCanInput(false)
        binding.secondInputLayout.setOnClickListener { showDatePickerDialog() }

        binding.inputField.inputType = 1
        binding.inputField.hint = "XX-XX00000000"
        // Only onTextChanged is used; it copies the whole current text into regOrderNumber on each
        // change.
        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                regOrderNumber = s.toString()
                updateRegisterButtonStatus()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Swaps the order-number footer background between focused and normal drawables as
        // inputField gains or loses focus.
        binding.inputField.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    binding.footerLayout.setBackground(
                        ContextCompat.getDrawable(
                            ZentaliaApplication.instance,
                            DrawableRes.inputFocusedBackground
                        )
                    )
                } else {
                    binding.footerLayout.setBackground(
                        ContextCompat.getDrawable(
                            ZentaliaApplication.instance,
                            DrawableRes.inputBackground
                        )
                    )
                }
            }
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        // Pops this page and then finishes the whole hosting activity.
        activity?.let { activity ->
            PageNavigator.popBackStack(activity)
            activity.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = RegisterProductDetailBinding.inflate(inflater, container, false)
        // Exposes this fragment to the layout's binding variable.
        binding.fragment = this

        DebugLog2.info("UI") { "page=" + this.javaClass.simpleName + ":onCreate" }

        // initView must run first because initData and observeViewModel write into views it
        // configures; observers come last so any immediate LiveData delivery finds the views
        // ready.
        initView()
        initData()
        observeViewModel()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }
}

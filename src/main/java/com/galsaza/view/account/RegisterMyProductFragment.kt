package com.galsaza.view.account

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavorio.log.DebugLog2
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.ClickableTextHelper
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import androidx.core.content.ContextCompat
import app.databinding.RegisterProductBinding
import app.thread.AppDispatchers
import ids.ColorIds
import ids.DimenIds
import app.ids.FontRes
import app.ids.ResourceIds
import app.ids.StringIds
import kotlinx.coroutines.launch

/**
 * Fragment for displaying the user's product registration interface.
 *
 * Shows two sections:
 * - **Registered products**: Devices already registered to the user's account
 * - **To-be-registered products**: Devices not yet registered
 *
 * **Navigation:**
 * - Back button → Pops the page and finishes the activity
 * - Link in the subtitle → OtherRegisterProductFragment
 * - Registered item click → ProductRegisteredFragment
 * - To-be-registered item click → RegisterProductDetailFragment
 *
 * **Data Flow:**
 * - Fetches registered products from server via ViewModel
 * - Combines them with the to-be-registered devices from the ViewModel
 * - Updates via LiveData observers
 */
class RegisterMyProductFragment : FragTabBackBase() {

    /** View binding for the fragment layout */
    private var binding: RegisterProductBinding? = null

    /**
     * Adapter for the to-be-registered products list.
     */
    private var toBeRegisteredAdapter: RegisteredProductAdapter? = null

    /**
     * Adapter for the registered products list.
     */
    private var registeredAdapter: ProductSelectAdapter? = null

    /**
     * Initialize the clickable link text in the subtitle.
     *
     * Creates a clickable keyword segment in the subtitle text that navigates to
     * OtherRegisterProductFragment.
     */
    @Suppress("DEPRECATION")
    private fun initLinkText() {
        val textView = binding?.subtitleText
        textView?.run {

            val helper = ClickableTextHelper().apply {
                setText(getString(StringIds.subtitle))
                setKeywords(
                    arrayOf(getString(StringIds.subtitleKeyword)),
                    ContextCompat.getColor(requireContext(), ColorIds.keywordColor)
                )
                setTypeface(FontManager.getInstance().getTypeface(FontRes.keywordFont))
                setIndexedClickListener { position ->
                    onLinkClicked(position)
                }
            }

            text = helper.getSpannable()
            typeface = FontManager.getInstance().getTypeface(FontRes.subtitleFont)
            // getDimension already returns pixels, so the size is set in PX to avoid scaling it a
            // second time.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ZentaliaApplication.appResources.getDimension(DimenIds.subtitleTextSize)
            )
            // Without a LinkMovementMethod, the clickable spans in the text do not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

    }

    /**
     * Handle click on a keyword of the subtitle link.
     *
     * The first keyword navigates to OtherRegisterProductFragment.
     *
     * @param position Index of the clicked keyword
     */
    private fun onLinkClicked(position: Int) {
        // The position is the keyword's index in the array passed to setKeywords, and only one
        // keyword is set.
        if (position == 0) {
            OtherRegisterProductFragment().also {
                PageNavigator.addFragment(
                    activity,
                    ResourceIds.fragment_container, it, true
                )
            }

        }
    }

    /**
     * Initialize the registered products section (first RecyclerView).
     *
     * Sets up the RecyclerView with ProductSelectAdapter and initial data,
     * and triggers a load of registered products from the server.
     */
    private fun initRegisteredView() {
        binding?.firstList?.run {
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }
        setupRegisteredList()
    }

    /**
     * Setup the registered products list (first section).
     *
     * Requests the registered products from the server, shows the locally cached
     * list first and updates the UI when the response arrives.
     */
    private fun setupRegisteredList() {
        // Initiate fetch of latest registered products from server
        viewModel.getRegisteredProductList()

        val registeredProductList: ArrayList<RegisteredOrNotProduct> =
            RegisterProductManager.getRegisteredProductList()

        // Show hint if products are already cached
        if (registeredProductList.size > 0) {
            binding?.hintText?.isVisible = true
            binding?.firstList?.isVisible = true
        }

        // Display initial (possibly cached) list
        binding?.firstList?.run {
            updateBgTypes(registeredProductList)
            registeredAdapter = ProductSelectAdapter(requireContext(), registeredProductList)
            adapter = registeredAdapter
        }

        // Listen for item clicks to navigate to the registered product
        registeredAdapter?.run {
            setListener(object : ProductSelectAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Get the product at the clicked position
                    val product: RegisteredOrNotProduct =
                        RegisterProductManager.getRegisteredProductList()[position]

                    // Navigate to registered product screen
                    navigateToProductRegistered(product)
                }
            })
        }

        viewModel.getRegisteredProducts()
            .observe(viewLifecycleOwner) { productResponse ->
                    DebugLog2.info(TAG) { "getRegisteredProductList observe: $productResponse" }
                // Handle network response: replace local list with server data
                if (productResponse.isSuccess()) {
                    DebugLog2.debug(TAG){"getRegisteredProductList onSuccess: $productResponse"}
                    // Show hint and list (assume data was loaded)
                    binding?.hintText?.isVisible = true
                    binding?.firstList?.isVisible = true


                    // Convert server response to UI model
                    val dataList: ArrayList<RegisteredOrNotProduct> =
                        productResponse.data?.let { RegisterProductManager.convertToRegisteredOrNotProductList(it) }
                            ?: arrayListOf()

                    DebugLog2.debug(TAG){"getRegisteredProductList dataList size: ${dataList.size}"}

                    // An empty server list clears the cache, so a later failure or reopen does not
                    // show products that are no longer registered.
                    if (dataList.size > 0) {
                        RegisterProductManager.saveRegisteredProductList(dataList)
                    } else {
                        RegisterProductManager.clearRegisteredProductList()
                    }
                    // These run in order: the registered list, then the to-be-registered list,
                    // which re-reads the same response so it excludes what was just registered,
                    // then the empty-state group, which depends on both.
                    lifecycleScope.launch(AppDispatchers.main()) {
                        updateRegisteredList()

                        // ✅ Update “to be registered” devices.
                        updateToBeRegisteredList()

                        updateEmptyGroupVisibility()
                    }
                } else {
                    // On failure, show hint only if we already have cached data
                    val isShowList = registeredProductList.isNotEmpty()

                    binding?.hintText?.isVisible = isShowList
                    binding?.firstList?.isVisible = isShowList
                }
            }
    }


    /**
     * Initialize the to-be-registered products section (second RecyclerView).
     *
     * Workflow:
     * 1. Convert the ViewModel's device list to the UI product model
     * 2. Display with RegisteredProductAdapter
     * 3. Observe the device list and update the list and visibility
     */
    private fun initToBeRegisteredView() {
        binding?.secondList?.run {
            layoutManager =
                LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.VERTICAL,
                    false
                )
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }

        val toBeRegisteredDevicesLiveData = viewModel.getAuthedDevices()

        // The value is null until the first emission, and getToBeRegisteredProductListForUI
        // accepts that.
        val currentDevices: List<ToBeRegisteredDevice>? =
            toBeRegisteredDevicesLiveData.value

        // Snapshot registered list once for initial display
        val registeredProductList: ArrayList<RegisteredOrNotProduct> =
            RegisterProductManager.getRegisteredProductList()

        val toBeRegisteredProductList = RegisterProductManager
            .getToBeRegisteredProductsForUI(
                registeredList = registeredProductList,
                toBeRegisteredList = currentDevices
            )

        // Display initial list
        binding?.secondList?.run {
            toBeRegisteredAdapter = RegisteredProductAdapter(
                requireContext(),toBeRegisteredProductList
            )
            adapter = toBeRegisteredAdapter
        }

        toBeRegisteredDevicesLiveData.observe(viewLifecycleOwner) { devices ->
            DebugLog2.info(TAG){"initToBeRegisteredProductView toBeRegisteredDevicesLiveData: $devices"}
            lifecycleScope.launch(AppDispatchers.main()) {
                // This filters against the currently cached registered list, which the
                // registered-products observer refreshes from the latest server data.
                toBeRegisteredAdapter?.setProductList(
                    RegisterProductManager.getToBeRegisteredProductsForUI(
                        registeredList = RegisterProductManager.getRegisteredProductList(),
                        toBeRegisteredList = devices
                    )
                )

                // The observed device list must be non-null here, because `!!` throws on a null
                // emission; an empty list is fine and hides the section.
                val isShowList = devices!!.isNotEmpty()

                binding?.errorText?.isVisible = isShowList
                binding?.secondList?.isVisible = isShowList

                // The empty-state group appears only when the server reports no registered
                // products and there are no devices to register.
                if (
                    RegisterProductManager.getRegisteredProductListByResponse(
                        viewModel.getRegisteredProducts().value?.data
                    ).isEmpty() &&
                    devices.isEmpty()
                ) {
                    binding?.contentGroup?.isVisible = true
                } else {
                    binding?.contentGroup?.isVisible = false
                }
            }

        }
        DebugLog2.info(TAG){"initToBeRegisteredProductView toBeRegisteredProductList: $toBeRegisteredProductList"}

        toBeRegisteredAdapter?.setOnItemClickListener(object :
            RegisteredProductAdapter.OnItemClickListener {

            override fun onItemClick(view: View, position: Int) {

                // Only taps on the row's item button navigate; taps elsewhere in the row are
                // ignored.
                if (view.id == ResourceIds.registerButton){
                    toBeRegisteredAdapter?.dataList?.get(position)?.let {
                        navigateToProductDetail(it)
                    }
                }

            }

        })
    }

    /**
     * Navigate to the product detail screen.
     *
     * Passes the selected product object to RegisterProductDetailFragment
     * via Bundle arguments.
     *
     * @param registeredOrNotProduct The product to show details for
     */
    private fun navigateToProductDetail(registeredOrNotProduct: RegisteredOrNotProduct){
        RegisterProductDetailFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable("product", registeredOrNotProduct)
            DebugLog2.debug(TAG){"navigateToRegisterProductDetail registeredOrNotProduct:$registeredOrNotProduct"}

            arguments = bundle
            // Inside apply, `this` is the new fragment, so the host fragment's activity has to be
            // qualified explicitly.
            PageNavigator.addFragment(this@RegisterMyProductFragment.activity, ResourceIds.fragment_container, this, true)
        }
    }

    private fun navigateToProductRegistered(registeredOrNotProduct: RegisteredOrNotProduct){
        ProductRegisteredFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable("product", registeredOrNotProduct)

            arguments = bundle
            PageNavigator.addFragment(this@RegisterMyProductFragment.activity, ResourceIds.fragment_container, this, true)
        }

    }

    /*
     * Pops the current back stack entry to return to previous screen.
     */
    fun openHelp() {
        // This only pops the back stack and leaves the activity open, unlike onBackKeyDown.
        PageNavigator.popBackStack(activity)
    }

    /*
     * Initialize all text resources with localized strings.
     *
     * Sets text for:
     * - Footer text
     * - Hint text of the registered list
     * - Error text of the to-be-registered list
     * - Title text
     */
    override fun initView() {
        super.initView()

        initLinkText()

        binding?.footerText?.text = getString(StringIds.footer)
        binding?.hintText?.text = getString(StringIds.hint)
        binding?.errorText?.text = getString(StringIds.error)
        binding?.titleText?.text = getString(StringIds.title)
    }

    /**
     * This ViewModel is scoped to the activity, so its LiveData values are shared with other
     * fragments in the same activity. It is created lazily on first access, which happens in
     * onCreateView.
     */
    private val viewModel: AccountViewModel by activityViewModels()

    /**
     * Handle back button press.
     *
     * Pops current fragment and finishes the parent activity.
     */
    override fun onBackKeyDown() {
        super.onBackKeyDown();
        // Back closes the whole activity, not just this page.
        if (activity != null) {
            PageNavigator.popBackStack(activity)
            activity?.finish()
        }
    }


    /**
     * Create and initialize the fragment's view hierarchy.
     *
     * Inflates the layout and:
     * 1. Sets up data binding
     * 2. Initializes the texts
     * 3. Sets up both product lists
     *
     * @param inflater Layout inflater to create the view
     * @param container Parent view group (may be null)
     * @param savedInstanceState Saved state (may be null)
     * @return Inflated and initialized root view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RegisterProductBinding.inflate(inflater, container, false)
        // This exposes the fragment to the layout's data-binding expressions.
        binding?.fragment = this

        DebugLog2.info("UI") { "page=" + this.javaClass.simpleName + ":onCreate" }

        // Initialize UI components
        initView()
        initRegisteredView()
        initToBeRegisteredView()

        return binding?.root
    }

    /**
     * This shows the empty-state group only when both the registered response and the device list
     * are null or empty.
     */
    private fun updateEmptyGroupVisibility() {
        val registeredResponse = viewModel.getRegisteredProducts().value?.data

        val devices = viewModel.getAuthedDevices().value

        // Any registered entry or any device hides the empty-state group; a null response or
        // device list counts as empty.
        val shouldHide =
            !registeredResponse.isNullOrEmpty() || !devices.isNullOrEmpty()

        binding?.contentGroup?.isVisible = !shouldHide
    }

    override fun onDestroyView() {
        super.onDestroyView()
        DebugLog2.debug(TAG){"onDestroyView()"}
    }

    override fun onResume() {
        super.onResume()
        DebugLog2.debug(TAG){"onResume()"}

    }
    override fun onDestroy() {
        super.onDestroy()
        DebugLog2.debug(TAG){"onDestroy()"}
    }

    /**
     * Update bgType values for all items by their position in the list.
     */
    private fun updateBgTypes(registeredProductList: ArrayList<RegisteredOrNotProduct>) {
        // Items are tagged by their position so each row gets the right background. For 3 items
        // this gives "-1", "0", "1", and a single item gets "2". Items are changed in place.
        val total = registeredProductList.size
        registeredProductList.forEachIndexed { index, item ->
            item.bgType = when {
                total == 1 -> "2"
                index == 0 -> "-1"
                index == total - 1 -> "1"
                else -> "0"
            }
        }
    }

    /**
     * This rebuilds the registered list from the ViewModel's latest response rather than the
     * cache, and hides the hint and list when that list is empty.
     */
    private fun updateRegisteredList(){
        val updatedResponse = viewModel.getRegisteredProducts().value?.data

        val updatedRegisteredList =
            RegisterProductManager.getRegisteredProductListByResponse(updatedResponse)

        registeredAdapter?.setProductList(
            updatedRegisteredList
        )

        val shouldShowList = updatedRegisteredList.isNotEmpty()

        binding?.hintText?.isVisible = shouldShowList
        binding?.firstList?.isVisible = shouldShowList
    }

    /**
     * This recomputes the to-be-registered list against the latest registered response and the
     * current device value.
     */
    private fun updateToBeRegisteredList(){
        val updatedResponse = viewModel.getRegisteredProducts().value?.data

        val updatedRegisteredList =
            RegisterProductManager.getRegisteredProductListByResponse(updatedResponse)
        val devices = viewModel.getAuthedDevices().value

        val nextToBeRegisteredList =
            RegisterProductManager.getToBeRegisteredProductsForUI(
                registeredList = updatedRegisteredList, // ✅ always from latest data
                toBeRegisteredList = devices
            )

        toBeRegisteredAdapter?.setProductList(nextToBeRegisteredList)
    }

    companion object{
        private val TAG = RegisterMyProductFragment::class.java.simpleName
    }
}

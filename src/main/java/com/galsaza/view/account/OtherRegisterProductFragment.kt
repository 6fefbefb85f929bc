/*
 * Shows the user's other registered products, taken from RegisterProductManager, in a vertical
 * RecyclerView. It switches between a content group and an empty group depending on whether the
 * list has items. Before handing the list to a new ProductListAdapter, it tags each product with a
 * background code that depends on the product's position in the list. The back key pops this page
 * and also finishes the hosting activity.
 */
package com.galsaza.view.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.OtherRegisterBinding
import app.util.DrawableTextUtils
import com.quavorio.log.DebugLog2
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator

class OtherRegisterProductFragment : FragTabBackBase() {

    private lateinit var binding: OtherRegisterBinding
    private var adapter: ProductListAdapter? = null

    /**
     * Pops this page but, unlike onBackKeyDown, leaves the activity running.
     */
    fun goBack2() {
        PageNavigator.popBackStack(activity)
    }

    override fun initView() {
        super.initView()
        // The bound views are nullable, so each one is written only when it is present.
        binding.statusText?.text = DrawableTextUtils.getDisplayString("other_register_product")
        binding.titleText?.text = DrawableTextUtils.getDisplayString("no_other_registered_product_at_present")
        binding.subtitleText?.text = DrawableTextUtils.getDisplayString("registered")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OtherRegisterBinding.inflate(inflater, container, false)
        binding.fragment = this
        DebugLog2.info("UI") { "page=${javaClass.simpleName}:onCreate" }
        initView()
        setupRecyclerView()
        return binding.root
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        // Both steps run only while attached, and the pop comes before the activity is finished.
        activity?.let { act ->
            PageNavigator.popBackStack(act)
            act.finish()
        }
    }

    // region RecyclerView
    private fun setupRecyclerView() {
        // Runs before the layout manager is set; it is the call that installs the adapter.
        updateProductList()
        binding.productList?.let { recyclerView ->
            val layoutManager = LinearLayoutManager(requireContext())
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter
            recyclerView.setHasFixedSize(true)
            recyclerView.isNestedScrollingEnabled = false
        }
    }

    private fun updateProductList() {
        // Fetched fresh on every call, and a new adapter replaces any earlier one.
        val registeredProductList = RegisterProductManager.getOtherRegisteredProductList()
        val emptyContent = registeredProductList.isEmpty()
        if (emptyContent) {
            binding.contentGroup?.visibility = View.GONE
            binding.emptyGroup?.visibility = View.VISIBLE
        } else {
            binding.contentGroup?.visibility = View.VISIBLE
            binding.emptyGroup?.visibility = View.GONE
        }

        binding.productList?.let {
            // Codes are set before the adapter is built, so the adapter receives tagged items.
            assignBgTypes(registeredProductList)
            adapter = ProductListAdapter(requireContext(), registeredProductList)
            it.adapter = adapter

        }
    }

    private fun assignBgTypes(registeredProductList: ArrayList<RegisteredOrNotProduct>) {
        // A lone item gets "2". Otherwise the first gets "-1", the last "1" and the rest "0". For
        // example, three items get "-1", "0", "1"; two get "-1", "1"; an empty list is left
        // untouched.
        if (registeredProductList.size == 1) {
            val product = registeredProductList[0]
            product.bgType = "2"
            return
        }
        registeredProductList.forEachIndexed { index, product ->
            when {
                index == 0 -> product.bgType = "-1"
                index == registeredProductList.lastIndex -> product.bgType = "1"
                else -> product.bgType = "0"
            }
        }
    }
    // endregion
}

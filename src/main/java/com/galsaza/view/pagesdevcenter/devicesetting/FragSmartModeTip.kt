/*
 * Shows a one-button tip page that closes itself when the button is pressed. onCreateView inflates
 * the layout, initView looks up the button, and bindSlots wires its click to onBackKeyDown, which
 * pops the back stack.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsaza.view.component.ComponentButton
import com.galsaza.view.pagesmsccontent.PageNavigator
import res.R

class FragSmartModeTip : FragDevSettingBaseUI() {

    /**
     * Assigned in initView, so bindSlots must run after it or this lateinit access throws.
     */
    private lateinit var gotItButton: ComponentButton

    private fun handleGotItClick(tip: FragSmartModeTip, view: View) {
        tip.onBackKeyDown()
    }

    override fun bindSlots() {
        super.bindSlots()
        gotItButton.setOnClickListener { view -> handleGotItClick(this, view) }
    }

    override fun initView() {
        super.initView()
        // The !! throws if the layout has no btn_got_it view.
        gotItButton = (cview.findViewById(R.id.btn_got_it) as ComponentButton?)!!
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        PageNavigator.popBackStack(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        cview = inflater.inflate(R.layout.frag_smart_mode_tip, null)
        initView()
        bindSlots()
        return cview
    }
}

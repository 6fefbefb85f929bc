/*
 * Shows the sign-in-or-sign-up screen by inflating its layout and, once the host activity exists,
 * gets a PlayerViewModel for the fragment.
 */
package com.galsaza.view.pagesmsccontent.menu_settings.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ids.ResourceIds2
import lifecycle.PlayerViewModel

class SignInOrUpFragment : Fragment() {
    private lateinit var viewModel: PlayerViewModel

    companion object {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Passing this scopes the view model to the fragment, so it is not shared with the
        // activity or sibling fragments.
        viewModel = ViewModelProvider(this).get(PlayerViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(ResourceIds2.signInOrUpLayout, container, false)
    }
}

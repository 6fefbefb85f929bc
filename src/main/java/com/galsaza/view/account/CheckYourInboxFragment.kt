package com.galsaza.view.account

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.CheckYourInboxBinding
import app.ids.R
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator

/**
 * Which texts this screen shows is decided by setInboxMode and setEmail. Both must be called
 * before the view is created, because updateText runs only once, from initView.
 */
class CheckYourInboxFragment : FragTabBackBase() {

    private lateinit var binding: CheckYourInboxBinding

    // Inherent Attributes
    private var email: String = ""
    private var inboxMode: InboxFragMode? = null

    /**
     * Returns baseText with the first occurrence of emailAddress in bold. If the address is not
     * found, or styling throws, the plain text is returned instead.
     */
    private fun highlightEmailAddress2(baseText: String, emailAddress: String): CharSequence {
        return runCatching {
            //Gets the position of the incoming mailbox in the original string
            val pos = baseText.indexOf(emailAddress)
            if (pos < 0) {
                // runCatching is inline, so this return leaves highlightEmailAddress2 itself and
                // hands back the unstyled string.
                return baseText
            }

            //Construct Spannable Objects with Original Strings
            val sp = SpannableString(baseText)

            //Sets the style at the location of the mailbox (bold here)
            val styleSpan = StyleSpan(android.graphics.Typeface.BOLD)
            sp.setSpan(styleSpan, pos, pos + emailAddress.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sp
        }.onFailure {
            DebugLog.errorWithThrowable(TAG, "highlightEmailAddress() >>> failed", it)
        }.getOrElse { baseText }
    }

    private fun updateText() {
        // Both start empty, so a null mode clears the views. The resource lookups give null while
        // the fragment has no context.
        var leftText: String? = ""
        var rightText: CharSequence? = ""
        when (inboxMode) {
            InboxFragMode.CHECK_YOUR_INBOX -> {
                leftText = context?.resources?.getString(R.string.check_your_inbox)
                rightText = context?.resources?.getString(R.string.check_your_inbox_msg)
            }
            InboxFragMode.ACTIVATE_YOUR_ACCOUNT -> {
                leftText = context?.resources?.getString(R.string.activate_your_account)
                rightText = context?.resources?.getString(R.string.check_mail_to_activate)
            }
            InboxFragMode.RESET_YOUR_PASSWORD -> {
                leftText = context?.resources?.getString(R.string.reset_your_password)
                rightText = context?.resources?.getString(R.string.reset_your_anyway)?.let {
                    // The address is formatted into the message first and then searched for, so
                    // the bold range falls on the inserted email.
                    highlightEmailAddress2(
                        baseText = String.format(it, email),
                        emailAddress = email
                    )
                }
            }
            null -> {}
        }
        binding.titleView.text = leftText
        binding.messageView.text = rightText
    }

    fun navigateToSignIn() {
        // If the fragment is detached, nothing is popped.
        val currentActivity = activity ?: return
        PageNavigator.popToFragment(currentActivity, SignInOrSignUpFragment::class.java)
    }

    fun setEmail(email: String) {
        this.email = email
    }

    fun setInboxMode(mode: InboxFragMode?) {
        this.inboxMode = mode
    }

    override fun initView() {
        super.initView()
        updateText()
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        PageNavigator.popBackStack(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CheckYourInboxBinding.inflate(inflater, container, false)
        binding.setFragment(this)
        DebugLog2.info("UI") { pageLogMessage(this) }
        // initView reads binding, so it must run after inflate.
        initView()
        return binding.root
    }

    enum class InboxFragMode {
        CHECK_YOUR_INBOX, ACTIVATE_YOUR_ACCOUNT, RESET_YOUR_PASSWORD
    }

    companion object {
        private val TAG = CheckYourInboxFragment::class.java.simpleName

        private fun pageLogMessage(fragment: CheckYourInboxFragment) =
            "page=" + fragment.javaClass.simpleName + ":onCreate"
    }
}

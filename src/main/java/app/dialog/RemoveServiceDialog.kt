/*
 * Confirms removal of one music service from a device. The constructor inflates the layout,
 * setRootView styles the title, description and two buttons, and Remove runs a login check through
 * AccountManager that, when the service is logged in, logs it out. Not logged in, logout success
 * and logout error each hide the loading indicator, dismiss the dialog and call the inherited
 * listener's onResult with null. setSelectedItem must be called before Remove is tapped, since the
 * selected item supplies the service source.
 */
package app.dialog

import app.account.AccountManager
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quavorio.music.service.EnumMusicServiceSource
import com.zentalia.utils.UiUtils
import com.zalsabex.font.FontManager
import com.galsaza.action.lpmslib.bean.MSLoginCheckInfo
import com.galsaza.action.lpmslib.bean.MSLoginCheckResult
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.local_music.MainItem
import com.galsaza.utils.ViewTouchUtils
import core.AppContext
import ids.R
import app.login2.ActionCallback
import app.login2.LoginCheckCallback
import ui.BaseDialog
import app.util.DrawableTextUtils

class RemoveServiceDialog(activity: FragmentActivity) : BaseDialog(activity) {

    /**
     * Its Key is mapped through EnumMusicServiceSource to the source string used by both the login
     * check and the logout; stays null until setSelectedItem is called.
     */
    private var selectedItem: MainItem? = null

    init {
        showDialog(R.layout.La)
    }

    override fun setRootView(rootView: View?) {
        super.setRootView(rootView)

        rootView?.findViewById<ImageView>(R.id.o7)?.apply {
            visibility = View.GONE
        }

        // title
        rootView?.findViewById<TextView>(R.id.Q)?.apply {
            text = DrawableTextUtils.getString("jbl_Remove_Music_Service_")
            setPadding(0, 0, 0, 0)
            typeface = FontManager.getInstance().getTypefaceByName("poppins_semibold")
            setTextColor(AppContext.context.getColor(R.color.Z))
        }

        // desc
        rootView?.findViewById<TextView>(R.id.Cl)?.apply {
            // When dataFragInfo or its deviceItem is null, the description keeps whatever text the
            // layout gave it.
            val deviceItem = dataFragInfo?.deviceItem
            if (deviceItem != null) {
                val format =
                    DrawableTextUtils.getString("newStructure_Removing_this_music_service")
                text = String.format(format, deviceItem.Name)
            }
        }

        rootView?.findViewById<Button>(R.id.W0)?.apply {
            typeface = FontManager.getInstance().getTypefaceByName("poppins_bold")
            // Size is set in raw pixels because getDimension already returns a pixel value scaled
            // for the screen.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(R.dimen.j))
            text = DrawableTextUtils.getString("jbl_REMOVE")
            ViewTouchUtils.setPressAlphaFeedback(this)
            setOnClickListener {
                onRemoveClicked(this)
            }
        }
        rootView?.findViewById<Button>(R.id.h1)?.apply {
            typeface = FontManager.getInstance().getTypefaceByName("poppins_bold")
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ZentaliaApplication.appResources.getDimension(R.dimen.j))
            text = DrawableTextUtils.getString("jbl_CANCEL")
            ViewTouchUtils.setPressAlphaFeedback(this)
            setOnClickListener {
                // Cancel makes no account call and reports onCancel instead of onResult.
                dismissDialog()
                listener?.onCancel()
            }
        }
    }

    private fun onRemoveClicked(btn: Button) {
        // Clicks come back 500 ms later whether or not the check has finished, so only taps within
        // that window are blocked.
        btn.isClickable = false
        handler.postDelayed({
            enableButtonClick(btn)
        }, 500)
        checkLoginAndRemove()
    }

    private fun checkLoginAndRemove() {
        // Shown before the asynchronous check; each callback outcome below hides it again.
        UiUtils.showLoading(activity, 15000)
        val checkInfo = MSLoginCheckInfo().apply {
            // The check uses the application's current device, while removeService logs out from
            // the dialog's dataFragInfo device.
            val currentDevice = ZentaliaApplication.instance.currentDevice
            deviceItem = currentDevice
            // Null when no item was selected or the key has no mapped source.
            source = selectedItem?.let {
                EnumMusicServiceSource.getStrValueByKeyValue(it.Key)
            }
        }

        AccountManager.checkLoginStatus(checkInfo, object : LoginCheckCallback {
            override fun onResult(result: MSLoginCheckResult) {
                // A service that is not logged in closes the dialog at once with the same null
                // result as a finished removal.
                if (result.isLogged) {
                    removeService()
                } else {
                    UiUtils.hideLoading(activity)
                    dismissDialog()
                    listener?.onResult(null)
                }
            }
        })
    }

    private fun removeService() {
        selectedItem?.let {
            val service = EnumMusicServiceSource.getStrValueByKeyValue(it.Key)
            if (service != null) {
                AccountManager.logout(
                    dataFragInfo?.deviceItem,
                    service,
                    object : ActionCallback {
                        override fun onSuccess() {
                            UiUtils.hideLoading(activity)
                            dismissDialog()
                            listener?.onResult(null)
                        }

                        // Handled exactly like success, so the listener cannot tell the two apart.
                        override fun onError(error: Exception?) {
                            UiUtils.hideLoading(activity)
                            dismissDialog()
                            listener?.onResult(null)
                        }
                    }
                )
            }
        }
    }

    private fun enableButtonClick(btn: Button) {
        btn.isClickable = true
    }

    fun setSelectedItem(item: MainItem?) {
        selectedItem = item
    }


}

package app.account

import amazon.music.BelreNoManager
import app.async.ErrorCallback
import app.login2.ActionCallback
import app.login2.LoginCheckCallback
import app.rhapsody.RhapsodyApi
import app.upnp.DlnaProviderPool
import app.veltabex.VeltabexApi
import com.galsaza.action.lpmslib.bean.MSLoginCheckInfo
import com.galsaza.action.lpmslib.bean.MSLoginCheckResult
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.zentalia.linkplaytuneinsdk.TuneInManager
import com.zentalia.lpmdpkit.bean.LPAccount
import com.zentalia.lpmscalmradio.ElmeTecManager
import com.zentalia.lpmstidal.TidalManager
import org.json.JSONObject
import upnp.callback.ResultCallback
import version.Version

/**
 * The music service accounts on the speakers: signs a service out of a speaker, asks a speaker
 * whether a service is signed in, and gives the account of a service that a play list carries.
 */
object AccountManager {

    /**
     * Signs the source out of the speaker. Without the speaker's control the callback gets an
     * error.
     */
    fun logout(deviceItem: DeviceItem?, source: String?, callback: ActionCallback?) {
        val provider = DlnaProviderPool.getInstance().getProvider(deviceItem?.uuid)
        if (provider == null) {
            callback?.onError(Exception("dlna service is null"))
            return
        }
        provider.logout(source, object : ResultCallback {
            override fun onSuccess(result: Map<*, *>?) {
                callback?.onSuccess()
            }

            override fun onError(error: Throwable?) {
                callback?.onError(Exception(error))
            }
        })
    }

    /**
     * Asks the speaker for the source's user: signed in when the answer's "Result" carries a
     * token. No answer, or an error, counts as signed out.
     */
    fun checkLoginStatus(info: MSLoginCheckInfo, callback: LoginCheckCallback?) {
        val provider = DlnaProviderPool.getInstance().getProvider(info.deviceItem?.uuid)
        if (provider == null) {
            callback?.onResult(MSLoginCheckResult(false))
            return
        }
        provider.getUserInfo(info.source, false, object : ResultCallback {
            override fun onSuccess(result: Map<*, *>?) {
                val logged = try {
                    val token = JSONObject(result?.get("Result").toString()).optString("token")
                    token.isNotEmpty() && token != "null"
                } catch (e: Exception) {
                    false
                }
                callback?.onResult(MSLoginCheckResult(logged))
            }

            override fun onError(error: Throwable?) {
                callback?.onResult(MSLoginCheckResult(false))
            }
        })
    }

    /**
     * Whether an account is kept for the service to sign in with: none is kept under a
     * service key, so none is.
     */
    fun isAccountLoggedIn(source: String?): Boolean = false

    /**
     * Signs the service in with its kept account. None is kept (see isAccountLoggedIn), so the
     * callback gets an error and the caller goes on to its own sign-in.
     */
    fun loginWithStoredAccount(source: String?, callback: ErrorCallback?) {
        callback?.onError(IllegalStateException("no stored account for $source"))
    }

    /**
     * The place (from 1) of the playing track in the current speaker's queue, 0 without one.
     */
    fun getCurrentPlayIndex(): Int {
        return ZentaliaApplication.instance.currentDevice?.devInfoExt?.dlnaCurrentPlayIndex ?: 0
    }

    /**
     * True when the current speaker's music services are at the given version or later.
     */
    fun isVersionSupported(version: String): Boolean {
        val current = ZentaliaApplication.instance.currentDevice?.servicesCapability?.version ?: return false
        return Version(current).isAtLeast(version)
    }

    /**
     * The account of the source as a play list carries it; a source without a manager here gives
     * an account that names only the source.
     */
    fun getAccount(source: String?): LPAccount {
        return when (source) {
            "Tidal" -> TidalManager.getInstance().account
            "Prime" -> BelreNoManager.getInstance().account
            "ElmeTec" -> ElmeTecManager.getInstance().buildAccount()
            "newTuneIn" -> TuneInManager.getInstance().account
            "Rhapsody" -> RhapsodyApi.getAccount()
            "Veltabex" -> VeltabexApi.getLoginAccount()
            else -> LPAccount().apply { this.source = source }
        }
    }
}

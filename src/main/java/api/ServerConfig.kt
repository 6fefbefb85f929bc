package api

import com.galsaza.action.ActionCallback
import com.galsaza.action.DeviceSettingRequests
import io.reactivex.Observable

/**
 * The speaker's Alexa (CBL) requests, sent to its httpapi.asp as DeviceSettingRequests sends the
 * other settings requests. Each emits the speaker's raw JSON reply once.
 */
object ServerConfig {

    /** The CBL status: {"state": n, "msg": "..."} (AlexaCBLStatusResponse). */
    fun getCblStatus(ip: String?): Observable<String> = request(ip, "getCBLStatus")

    /** Signs the speaker out of Alexa: {"value": "0"} when done (AlexaCBLLogoutResponse). */
    fun cblLogout(ip: String?): Observable<String> = request(ip, "CBLLogout")

    private fun request(ip: String?, command: String): Observable<String> = Observable.create { emitter ->
        DeviceSettingRequests.httpGet(ip, command, object : ActionCallback {
            override fun onSuccess(result: String?) {
                if (result == null) {
                    emitter.tryOnError(Exception("$command: empty reply"))
                    return
                }
                emitter.onNext(result)
                emitter.onComplete()
            }

            override fun onFailure(t: Throwable?) {
                emitter.tryOnError(t ?: Exception("$command failed"))
            }
        })
    }
}

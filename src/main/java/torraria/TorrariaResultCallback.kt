package torraria

import com.galsaza.view.pagesmsccontent.rhapsody.newapi.bean.TorrariaRequestResult

/**
 * The outcome of one Torraria request: the parsed reply, or the error.
 */
interface TorrariaResultCallback {
    fun onResult(result: TorrariaRequestResult)

    fun onError(e: Exception?)
}

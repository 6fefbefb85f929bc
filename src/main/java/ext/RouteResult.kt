package ext

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.Serializable

/**
 * Like app.click.sendRouteResult, under the same keys (the activity class name with
 * ".routeResultAction" and ".routeResult"), but the result may be null: the waiting caller then
 * resumes with null.
 */
fun Activity.sendNullableRouteResult(result: Serializable?) {
    val name = this::class.java.name
    LocalBroadcastManager.getInstance(this).sendBroadcast(
        Intent("$name.routeResultAction").putExtra("$name.routeResult", result)
    )
}

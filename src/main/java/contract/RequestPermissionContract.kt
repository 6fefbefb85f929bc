/*
 * Requests one runtime permission and reports whether it was granted. The check is skipped when
 * the permission is already held, and the request is otherwise reused from the
 * multiple-permissions contract.
 */
package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

class RequestPermissionContract : ActivityResultContract<String, Boolean>() {
    override fun createIntent(context: Context, input: String): Intent {
        return ActivityResultContracts.RequestMultiplePermissions().createIntent(
            context, arrayOf(input)
        )
    }

    /**
     * Returning true here lets the launcher skip the system dialog. A null result makes it launch
     * the permission request.
     */
    override fun getSynchronousResult(
        context: Context,
        input: String,
    ): SynchronousResult<Boolean>? {
        val permissionState = ContextCompat.checkSelfPermission(context, input)

        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            return SynchronousResult(true)
        }
        return null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // A cancelled request or a missing result intent counts as denied.
        if (intent == null || resultCode != Activity.RESULT_OK) return false

        // Only one permission is requested, so this checks its single grant entry. A missing
        // result array yields false.
        return intent.getIntArrayExtra(
            ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS
        )?.any { it == PackageManager.PERMISSION_GRANTED } ?: false
    }
}

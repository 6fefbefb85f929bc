/*
 * Launches an IntentSenderRequest through the activity result API and returns the raw result code
 * and data intent as an ActivityResult.
 */
package contract

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

class IntentSenderActivityResultContract : ActivityResultContract<IntentSenderRequest, ActivityResult>() {
    /**
     * This action and extra tell the androidx result registry to start the wrapped IntentSender
     * rather than an ordinary activity.
     */
    override fun createIntent(context: Context, input: IntentSenderRequest): Intent {
        return Intent(ActivityResultContracts.StartIntentSenderForResult.ACTION_INTENT_SENDER_REQUEST)
            .putExtra(ActivityResultContracts.StartIntentSenderForResult.EXTRA_INTENT_SENDER_REQUEST, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object
}

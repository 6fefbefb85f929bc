/*
 * Turns the device command's callback into Observable events. A failure or an empty reply becomes
 * onError, and any parseable JSON reply becomes exactly one Boolean followed by onComplete.
 */
package app.alexa2;

import android.text.TextUtils;
import android.util.Log;

import com.galsaza.action.ActionCallback;
import com.galsaza.view.pagesmsccontent.menu_settings.jblone.AlexaVoiceAssistantFragment;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

class SetLanguageCallback implements ActionCallback {

    final AlexaLanguageManager manager;
    /**
     * Each instance serves one subscription, and every path below ends that stream.
     */
    final ObservableEmitter emitter;

    SetLanguageCallback(AlexaLanguageManager manager, ObservableEmitter emitter) {
        this.manager = manager;
        this.emitter = emitter;
    }


    @Override
    public void onFailure(Throwable error) {
        emitter.onError(error);
    }

    @Override
    public void onSuccess(String s) {
        Log.d(AlexaVoiceAssistantFragment.class.getSimpleName(), " createSetVoiceLanguageObservable:content:" + s);
        if (TextUtils.isEmpty(s)) {
            emitter.onError(new Exception("content is empty"));
            return;
        }
        try {
            JSONObject mJSONObject = new JSONObject(s);
            // optString does not throw on a missing key, so a reply without error_code emits false
            // rather than an error.
            String error_code = mJSONObject.optString("error_code");
            // error_code "0" means the locale was set
            boolean s2 = TextUtils.equals("0", error_code);
            emitter.onNext(s2);
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}

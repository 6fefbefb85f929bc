/*
 * Fetches a device's supported locales from a remote HTTP service, holds them as one VoiceLanguage
 * in the voiceLanguage field, and later pushes that value to a device. requestLanguageFromAmazon
 * must deliver a non-empty locale list before setDeviceLanguage sends anything; until then
 * setDeviceLanguage only logs. Both flows do their work on the IO scheduler, deliver results on
 * the Android main thread, and pass each subscription to addDisposable. Setting the locale is
 * wrapped in an Observable whose emitter is handed to SetLanguageCallback, which turns the
 * device's reply into one Boolean or an error.
 */
package app.alexa2;

import android.util.Log;

import com.quavorio.BaseViewModel;
import com.quavorio.DeviceCommands;
import com.quavorio.bean.AuthDevice;
import com.quavorio.bean.VoiceLanguage;
import com.galsaza.view.pagesmsccontent.menu_settings.jblone.AlexaVoiceAssistantFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

public class AlexaLanguageManager extends BaseViewModel {

    /**
     * Shared by both flows. It is written only by the onNext handler of requestLanguageFromAmazon
     * and read by the getter, hasVoiceLanguage and setDeviceLanguage. It stays null until a
     * non-empty locale list arrives.
     */
    VoiceLanguage voiceLanguage;

    /**
     * The Observable is cold, so nothing is sent until something subscribes. Each subscription
     * runs the lambda again and issues a new set command to the device.
     */
    private Observable<Boolean> createSetVoiceLanguageObservable(final VoiceLanguage voiceLanguage, final AuthDevice authDevice) {
        Log.d(AlexaVoiceAssistantFragment.class.getSimpleName(), " createSetVoiceLanguageObservable:voiceLanguage:" + voiceLanguage.toString());
        return Observable.create(emitter -> setVoiceLanguage(authDevice, voiceLanguage, emitter));
    }

    private void setVoiceLanguage(AuthDevice authDevice, VoiceLanguage voiceLanguage, ObservableEmitter emitter) {
        // The callback holds the emitter and ends the stream with a value and completion or with
        // an error; this method emits nothing itself.
        DeviceCommands.setVoiceLanguageLocale(authDevice, voiceLanguage, new SetLanguageCallback(this, emitter));
    }

    public VoiceLanguage getVoiceLanguage() {
        return voiceLanguage;
    }

    /**
     * True only after a non-empty locale list has been stored; this is the same condition that
     * setDeviceLanguage checks.
     */
    public boolean hasVoiceLanguage(){
        return !(voiceLanguage==null|| voiceLanguage.isEmpty());
    }

    /**
     * serialNumber and productId fill the two %s placeholders in that order. The reply is parsed
     * on the main thread. A failed request is only logged and leaves voiceLanguage unchanged.
     */
    public void requestLanguageFromAmazon(String serialNumber, String productId) {
        RxHttp.get("https://alexa-voice-service-setup.amazon.com/device-locale?deviceSerialNumber=%s&productId=%s", serialNumber, productId)
                .asString()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(AlexaVoiceAssistantFragment.class.getSimpleName(), " requestLanguageFromAmazon:onError" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Log.d(AlexaVoiceAssistantFragment.class.getSimpleName(), " requestLanguageFromAmazon:onComplete");
                    }

                    @Override
                    public void onNext(String s) {
                        Log.d(AlexaVoiceAssistantFragment.class.getSimpleName(), " requestLanguageFromAmazon:onNext" + s);
                        try {
                            JSONObject mJSONObject = new JSONObject(s);
                            JSONArray locales = mJSONObject.optJSONArray("locales");
                            // Joins the locales array into one comma-separated string with no
                            // trailing comma. For example, ["en-US","en-GB"] gives "en-US," at i=0
                            // and then "en-US,en-GB" at i=1, the last index.
                            StringBuffer stringBuffer = new StringBuffer();
                            for (int i = 0; i < locales.length(); i++) {
                                stringBuffer.append((String) locales.get(i));
                                if (i != locales.length() - 1) {
                                    stringBuffer.append(",");
                                }
                            }
                            // An empty array keeps the earlier voiceLanguage instead of replacing
                            // it with an empty one.
                            if (stringBuffer.length() > 0) {
                                voiceLanguage = new VoiceLanguage(stringBuffer.toString());
                                Log.d(AlexaVoiceAssistantFragment.class.getSimpleName(), " requestLanguageFromAmazon:voiceLanguage:" + voiceLanguage.getLanguage() + voiceLanguage.getCountries());
                            }

                        } catch (Exception e) {
                            // Any exception while parsing, including a non-string array element
                            // that fails the cast, is printed and swallowed here, so voiceLanguage
                            // keeps its earlier value.
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void setDeviceLanguage(AuthDevice authDevice) {
        // Without a fetched, non-empty locale, nothing is sent to the device and only the else
        // branch logs.
        if (voiceLanguage != null&&!voiceLanguage.isEmpty()) {
            Observable<Boolean> tObservable = createSetVoiceLanguageObservable(voiceLanguage, authDevice);
            // Subscribing here triggers the set command. The Boolean that reaches onNext is true
            // only when the device replied with error_code "0".
            tObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(AlexaVoiceAssistantFragment.class.getSimpleName(), " setDeviceLanguage:onError" + e.toString());
                        }

                        @Override
                        public void onComplete() {
                            Log.d(AlexaVoiceAssistantFragment.class.getSimpleName(), " setDeviceLanguage:onComplete");
                        }

                        @Override
                        public void onNext(Boolean s) {
                            Log.d(AlexaVoiceAssistantFragment.class.getSimpleName(), " setDeviceLanguage:onNext" + s);
                        }
                    });
        }else {
            // voiceLanguage is logged as it is, which may be null.
            Log.d(AlexaVoiceAssistantFragment.class.getSimpleName(), " setDeviceLanguage:onError:"+voiceLanguage);
        }
    }

}

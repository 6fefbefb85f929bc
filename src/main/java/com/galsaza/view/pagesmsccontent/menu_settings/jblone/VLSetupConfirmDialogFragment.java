/*
 * Bottom sheet that asks the user to confirm a voice language, sends it to the current device,
 * then polls the device until it reports a non-empty locale. Save calls applyVoiceLanguage, which
 * shows a spinner and sends the chosen VoiceLanguage. A reply with error_code "0" starts polling
 * through handleFetchRetry and fetchVoiceLanguage; any other outcome restores the buttons and
 * reports failure. Polling shares retryCount and a main-looper Handler. A reported locale
 * dismisses the sheet and hands the locale to the listener, and a third failed query reports
 * failure instead.
 */
package com.galsaza.view.pagesmsccontent.menu_settings.jblone;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavorio.DeviceCommands;
import com.quavorio.bean.VoiceLanguage;
import com.galsaza.action.ActionCallback;
import com.galsaza.view.oobe.BaseBottomDialogFragment;

import androidx.core.content.ContextCompat;
import com.quavorio.bean.AuthDevice;
import com.galsaza.app.ZentaliaApplication;
import app.ids.ResourceIds;
import app.ids.ResourceIds2;
import app.ids.StringIds;
import logging.AppLogger;

import org.json.JSONObject;

public class VLSetupConfirmDialogFragment extends BaseBottomDialogFragment {
    private View rootView = null;
    private VoiceLanguageCallback listener;
    private Handler handler = new Handler(Looper.getMainLooper());
    public VoiceLanguage voiceLanguage;
    /**
     * Shared by every handleFetchRetry call in this instance and not reset anywhere in this class,
     * so it counts all attempts since the dialog was created.
     */
    private int retryCount = 0;

    // Polls the device again after 3 s, giving up after three attempts
    private void handleFetchRetry() {
        retryCount++;
        // Worked count: a save success makes it 1 and schedules the first query, and each failed
        // query adds one. The third failed query brings it to 4 and ends polling with
        // onFetchFailed.
        if (retryCount > 3) {
            Log.d(VLSetupConfirmDialogFragment.class.getSimpleName(), "getVoiceLanguage:count:" + retryCount);
            if (listener != null)
                listener.onFetchFailed();
            return;
        }
        // Posting through the main-looper handler runs the next query on the UI thread and lets
        // onDestroyView cancel it.
        handler.postDelayed(VLSetupConfirmDialogFragment.this::fetchVoiceLanguage, 3000);
    }

    private void fetchVoiceLanguage() {
        // Sends a fresh empty VoiceLanguage and reads the device's current locale from the reply,
        // instead of resending the user's choice.
        DeviceCommands.setVoiceLanguageSecondary(new AuthDevice(ZentaliaApplication.instance.currentDevice), new VoiceLanguage(), new ActionCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                Log.d(VLSetupConfirmDialogFragment.class.getSimpleName(), "getVoiceLanguage:fail:" + throwable.toString());
                handleFetchRetry();
            }

            @Override
            public void onSuccess(String msg) {
                Log.d(VLSetupConfirmDialogFragment.class.getSimpleName(), "getVoiceLanguage:onSuccess:" + msg);

                try {
                    JSONObject obj = new JSONObject(msg);
                    String errorCode = obj.optString("error_code");
                    // Only error_code "0" together with a non-empty locale ends polling. optString
                    // returns an empty string for a missing key, so a missing code or locale
                    // counts as a miss like any other code.
                    if (TextUtils.equals("0", errorCode)) {
                        String locale = obj.optString("locale");
                        if (TextUtils.isEmpty(locale)) {
                            handleFetchRetry();
                            return;
                        }
                        // The sheet is dismissed before the listener fires, so the callback runs
                        // while the dialog is already closing.
                        dismiss();
                        if (listener != null)
                            listener.onLanguageSelected(locale);
                    } else {
                        handleFetchRetry();
                    }
                } catch (Exception e) {
                    // Unparseable JSON from the device counts as one more miss instead of ending
                    // the poll.
                    Log.d(VLSetupConfirmDialogFragment.class.getSimpleName(), "getVoiceLanguage:exception:" + e.toString());
                    handleFetchRetry();
                }
            }
        });
    }

    private void setLoadingState(boolean isLoading) {
        // Hides both buttons while busy, so save cannot be tapped again during a request.
        rootView.findViewById(ResourceIds.text_save).setVisibility(isLoading ? View.GONE : View.VISIBLE);
        rootView.findViewById(ResourceIds.text_cancel).setVisibility(isLoading ? View.GONE : View.VISIBLE);
        rootView.findViewById(ResourceIds.progress_busy).setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void handleSaveFailed() {
        // Posting to the main-looper handler keeps the view update on the UI thread whatever
        // thread the callback runs on. The listener call that follows is not posted.
        handler.post(() -> setLoadingState(false));
        if (listener != null)
            listener.onFetchFailed();
    }

    public void applyVoiceLanguage() {
        AppLogger.a("Device-Setting", "setVoiceLanguage " + voiceLanguage);
        // With no chosen language nothing is sent, and the buttons stay as they are.
        if (voiceLanguage == null)
            return;
        setLoadingState(true);
        DeviceCommands.setVoiceLanguageLocale(new AuthDevice(ZentaliaApplication.instance.currentDevice), voiceLanguage, new ActionCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                Log.d(VLSetupConfirmDialogFragment.class.getSimpleName(), "setVoiceLanguage:fail:" + throwable.toString());
                handleSaveFailed();
            }

            @Override
            public void onSuccess(String msg) {
                Log.d(VLSetupConfirmDialogFragment.class.getSimpleName(), "setVoiceLanguage:onSuccess:" + msg);

                try {
                    JSONObject obj = new JSONObject(msg);
                    String errorCode = obj.optString("error_code");
                    // Code "0" here only means the device accepted the command; the new language
                    // is confirmed by the polling that handleFetchRetry starts.
                    if (TextUtils.equals("0", errorCode)) {
                        handleFetchRetry();
                    } else {
                        handleSaveFailed();
                    }
                } catch (Exception e) {
                    Log.d(VLSetupConfirmDialogFragment.class.getSimpleName(), "setVoiceLanguage:exception:" + e.toString());
                    handleSaveFailed();
                }
            }
        });
    }


    public void setListener(VoiceLanguageCallback listener) {
        this.listener = listener;
    }

    public void setVoiceLanguage(VoiceLanguage voiceLanguage) {
        this.voiceLanguage = voiceLanguage;
    }

    @Override
    public void onClick(View v) {
        // Cancel just closes the sheet; save starts the request and leaves the sheet open while it
        // runs.
        if (v.getId() == ResourceIds.text_cancel) {
            dismiss();
        } else if (v.getId() == ResourceIds.text_save) {
            applyVoiceLanguage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds2.dialog_voice_language_setup, container, false);
        AppLogger.d("UI", "page=" + getClass().getSimpleName() + ":onCreate");
        rootView.findViewById(ResourceIds.text_save).setOnClickListener(this::onClick);
        rootView.findViewById(ResourceIds.text_cancel).setOnClickListener(this::onClick);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, so the window background
        // is set only in the dialog case.
        if (getDialog() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(requireContext(), StringIds.dialog_background)));
    }

    @Override
    public void onDestroyView() {
        // Removing callbacks with a null token drops every pending delayed query, so a scheduled
        // fetchVoiceLanguage does not run after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * onLanguageSelected receives the locale string the device reported. onFetchFailed covers a
     * failed save as well as exhausted polling.
     */
    public interface VoiceLanguageCallback {
        void onLanguageSelected(String language);

        void onFetchFailed();
    }
}

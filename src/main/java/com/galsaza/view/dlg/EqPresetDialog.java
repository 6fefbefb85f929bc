/*
 * Shows a full-screen popup that lists a device's EQ presets under an "Off" row, lets the user
 * switch preset or turn EQ off, and broadcasts the outcome. On construction it shows a loading
 * dialog and asks the device for its EQ state. When that answer or its error arrives, it requests
 * the preset list and the current band in parallel. Those two callbacks share pendingRequests,
 * which initViews sets to 2 and each success decrements, so whichever succeeds second hides the
 * loading dialog and fills the adapter. Tapping a row sends a load or off request, and on success
 * the state is updated and broadcastAndDismiss reports it and closes the popup.
 */
package com.galsaza.view.dlg;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.galsaza.action.DeviceRequests;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.utils.GsonUtils2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import app.config2.ThemeColors;
import app.net.https.HttpResult;
import app.net.https.NoOpCallback;
import res.Ids;
import res.Layouts;
import res.Styles;
import app.util.DrawableTextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EqPresetDialog extends PopupWindow implements Observer {
    private final String logTag="DlgPresetEQ";
    private Activity activity;
    private View contentView;
    private DeviceItem device;

    private TextView confirmButton;
    private TextView titleText;
    private View leftDimView;
    private View rightDimView;
    private RecyclerView presetRecycler;

    private PlayViewMoreAdapter adapter;
    /**
     * Name of the preset the device reports as active. It is empty when EQ is off, and the adapter
     * then highlights no row by name.
     */
    private String selectedPreset = "";
    /**
     * Last fetched preset list with the "Off" label at index 0. The band callback and later
     * selections reuse it when they refresh the adapter.
     */
    private List<String> presetNames = new ArrayList();
    /**
     * Starts true, so EQ counts as off until the device reports "On". It decides whether the
     * adapter highlights row 0 and what EQBAND value is broadcast.
     */
    private boolean eqOff = true;

    public EqPresetDialog(Activity activity,DeviceItem device) {
        this.activity = activity;
        this.device = device;
        contentView = LayoutInflater.from(activity).inflate(Layouts.dlg_preset_eq, null);
        setContentView(contentView);

        // initViews must run first because startLoad's callbacks and bindListeners both use the
        // adapter and counter it creates.
        initViews();
        startLoad();
        bindListeners();

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(Styles.popup_animation);
        applyStyle();
    }
    private PlayViewMoreAdapter.OnItemClickListener itemClickListener=new PlayViewMoreAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int index, String name) {
            // Index 0 is always the "Off" row prepended in fetchPresetList, so it is matched by
            // position rather than by its localized name.
            if( 0==index ) {
                if (!eqOff) { // 选“Off”
                    selectOffPreset();
                } // 选“Off”，已经关掉情况下，啥也不做
            }else if(!selectedPreset.equals(name)) { // 只有选择了非当前选中的才有效
                selectPreset(name);
            }
        }
    };

    /**
     * Counts the outstanding list and band requests. Only the success paths decrement it, and the
     * adapter is filled when it reaches 0.
     */
    AtomicInteger pendingRequests= new AtomicInteger(0);
    private void startLoad() {
        // Without a device nothing is requested and no loading dialog appears, so the list stays
        // empty.
        if(null==device){
            return;
        }
        ZentaliaApplication.instance.toggleLoadingDialog(activity,true,null);
        fetchEqState();
    }
    private void fetchEqState() {
        if (null== device) {
            return;
        }
        // The state is fetched before the list and band because eqOff must be known when the
        // adapter receives its highlight flag. Both outcomes start the two follow-up requests.
        DeviceRequests.getEqStat(device, new NoOpCallback() {
            @Override
            public void onError2(Exception e) {
                super.onError2(e);
                // A failed state query still loads the list and band, with eqOff left at its
                // previous value, which is true on first load.
                Log.i(logTag,"body state="+e);
                fetchPresetList();
                fetchCurrentBand();
            }

            @Override
            public void onSuccess2(Object object) {
                super.onSuccess2(object);
                if(null!=object&&object instanceof HttpResult){
                    HttpResult httpResult=(HttpResult)object;
                    String body=httpResult.body;
                    Log.i(logTag,"body state="+body);
                    if(!TextUtils.isEmpty(body)) {
                        try {
                            JSONObject json = new JSONObject(body);
                            // A body without "EQStat" leaves eqOff unchanged. Any value other than
                            // "On", such as "Off", sets it to true.
                            if(json.has("EQStat")){
                                String status=json.getString("EQStat");
                                if(status.equals("On")){
                                    eqOff = false;
                                }else{
                                    eqOff = true;
                                }
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            // A malformed body hides the loading dialog here, yet the list and
                            // band requests below still run.
                            ZentaliaApplication.instance.toggleLoadingDialog(activity,false,null);
                        }
                    }
                    fetchPresetList();
                    fetchCurrentBand();
                }else{
                    // A success callback without an HttpResult goes through onError2, so the
                    // follow-up requests still start.
                    onError2(new Exception("fail"));
                }
            }
        });
    }
    private void fetchPresetList() {
        if (null == device) {
            return;
        }
        DeviceRequests.getEqList(device, new NoOpCallback() {
            @Override
            public void onError2(Exception e) {
                super.onError2(e);
                Log.i(logTag,"e="+e);
                ZentaliaApplication.instance.toggleLoadingDialog(activity,false,null);
            }

            @Override
            public void onSuccess2(Object object) {
                // The decrement happens before parsing. An unparsable list therefore still lowers
                // the count, and the band callback may later fill the adapter with the older
                // presetNames.
                int count=pendingRequests.decrementAndGet();
                super.onSuccess2(object);
                if(null!=object&&object instanceof HttpResult){
                    HttpResult httpResult=(HttpResult)object;
                    String body=httpResult.body;
                    List<String> presets = null;
                    try {
                        // The TypeToken gives Gson the List<String> type, so the body is read as a
                        // JSON array of names. For example, ["Rock","Jazz"] becomes three rows
                        // once the Off label is inserted at index 0.
                        Type type = new TypeToken<List<String>>(){}.getType();
                        presets = (List<String>) GsonUtils2.fromJsonType(body,type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null!=presets) {
                        presets.add(0, DrawableTextUtils.getDisplayString("NewPlayView_Off")); // 增加“Off”
                        presetNames.clear();
                        presetNames.addAll(presets);
                        // The adapter is filled here only if the band request already succeeded
                        // and brought the count to 0. Otherwise the band callback fills it from
                        // presetNames.
                        if(count==0) {
                            ZentaliaApplication.instance.toggleLoadingDialog(activity,false,null);
                            adapter.setItems(presets, selectedPreset, eqOff);
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        onError2(new Exception("fail"));
                    }
                }else{
                    onError2(new Exception("fail"));
                }

            }
        });
    }

    private void fetchCurrentBand() {
        if (null == device) {
            return;
        }
        DeviceRequests.getEqBand(device, new NoOpCallback() {
            @Override
            public void onError2(Exception e) {
                super.onError2(e);
                ZentaliaApplication.instance.toggleLoadingDialog(activity,false,null);
            }

            @Override
            public void onSuccess2(Object object) {
                super.onSuccess2(object);
                int count=pendingRequests.decrementAndGet();
                if(null!=object&&object instanceof HttpResult){
                    HttpResult httpResult=(HttpResult)object;
                    String body=httpResult.body;
                    Log.i(logTag,"body band="+body);

                    try {
                        JSONObject json = new JSONObject(body);
                        // When EQStat is not "Off" and the body has "Name", that name becomes
                        // selectedPreset. "Off" clears it, and a body without EQStat keeps the old
                        // value.
                        if(json.has("EQStat")){
                            String stat=json.getString("EQStat");
                            if(!stat.equals("Off")){
                                if(json.has("Name")){
                                    String name=json.getString("Name");
                                    selectedPreset =name;
                                }
                            }else{
                                selectedPreset="";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError2(new Exception("fail"));
                    }finally {
                        if(count==0) {
                            ZentaliaApplication.instance.toggleLoadingDialog(activity,false,null);
                            adapter.setItems(presetNames, selectedPreset, eqOff);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    onError2(new Exception("fail"));
                }
            }
        });
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                broadcastAndDismiss();
            }
        });
        adapter.setOnItemClickListener(itemClickListener);
    }

    // 加载指定预设
    private void selectPreset(final String preset) {
        if (null == device) {
            ZentaliaApplication.instance.showToast(activity,true,"fail");
            return;
        }
        // On success the local state is made to match the device (EQ on, this name selected)
        // before the broadcast and close. On failure a "fail" toast appears and the dialog stays
        // open.
        DeviceRequests.loadEq(device, preset, new NoOpCallback() {
            @Override
            public void onError2(Exception e) {
                super.onError2(e);
                ZentaliaApplication.instance.toggleLoadingDialog(activity,false,null);
                ZentaliaApplication.instance.showToast(activity,true,"fail");
            }
            @Override
            public void onSuccess2(Object object) {
                super.onSuccess2(object);
                ZentaliaApplication.instance.toggleLoadingDialog(activity,false,null);
                eqOff = false;
                selectedPreset=preset;
                adapter.setItems(presetNames, preset,eqOff);
                adapter.notifyDataSetChanged();
                broadcastAndDismiss();
            }
        });
    }

    private void selectOffPreset() {
        if (null == device) {
            ZentaliaApplication.instance.showToast(activity,true,"fail");
            return;
        }
        // Turning EQ off counts as done only when the reply JSON has "status" equal to "OK". Any
        // other reply leaves eqOff and selectedPreset unchanged and the popup open.
        DeviceRequests.getButton(device, new NoOpCallback() {
            @Override
            public void onError2(Exception e) {
                super.onError2(e);
                ZentaliaApplication.instance.showToast(activity,true,"fail");
                ZentaliaApplication.instance.toggleLoadingDialog(activity,false,null);
            }
            @Override
            public void onSuccess2(Object object) {
                super.onSuccess2(object);
                if(null!=object&&object instanceof HttpResult){
                    HttpResult httpResult=(HttpResult)object;
                    String body=httpResult.body;
                    try {
                        JSONObject json = new JSONObject(body);
                        if(json.has("status")){
                            String stat=json.getString("status");
                            if(stat.equals("OK")){
                                eqOff = true;
                                selectedPreset = "";
                                adapter.setItems(presetNames, selectedPreset, eqOff);
                                adapter.notifyDataSetChanged();
                                broadcastAndDismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError2(e);
                    }
                    Log.i(logTag,"body off="+body);
                    // The loading dialog is hidden after parsing, whatever the status check found.
                    ZentaliaApplication.instance.toggleLoadingDialog(activity,false,null);
                }else{
                    onError2(new Exception("fail"));
                }
            }
        });
    }

    private void applyStyle() {
        titleText.setTextColor(ThemeColors.textColor);
        // Both dim views are drawn at 20% opacity.
        leftDimView.setAlpha(0.2f);
        rightDimView.setAlpha(0.2f);
    }

    private void initViews() {
        // Set to 2 before startLoad runs, matching the one decrement each from the list and band
        // success callbacks.
        pendingRequests.set(2);
        confirmButton = contentView.findViewById(Ids.confirm);
        titleText = contentView.findViewById(Ids.title);
        leftDimView = contentView.findViewById(Ids.dim_left);
        rightDimView = contentView.findViewById(Ids.dim_right);
        presetRecycler = contentView.findViewById(Ids.recycler_view);

        adapter = new PlayViewMoreAdapter(activity);
        LinearLayoutManager layoutManager= new LinearLayoutManager(activity);
        presetRecycler.setLayoutManager(layoutManager);
        presetRecycler.setAdapter(adapter);
    }

    /**
     * Sends the "eqband.change" broadcast with an empty EQBAND when EQ is off, and otherwise with
     * selectedPreset. The confirm button uses it too, so it reports the last state the device
     * confirmed.
     */
    public void broadcastAndDismiss() {
        Intent it = new Intent();
        it.setAction("eqband.change");
        if (eqOff) {  // 选的是“Off”
            it.putExtra("EQBAND", "");
        } else {
            it.putExtra("EQBAND", selectedPreset);
        }
        activity.sendBroadcast(it);
        dismiss();
    }
    @Override
    public void update(Observable o, Object arg) {

    }
}

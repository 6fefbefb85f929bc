/*
 * Turns taps on a switch, a grid of zone toggles, a pattern strip and a row of color swatches into
 * device commands, and turns device replies and notifications back into view state. General
 * settings go out through sendGeneralConfig or sendLightSwitch as a type string plus an integer
 * value, while colors go out through applyLightColor as a loop flag plus an RGB triple. Pattern
 * and master-switch values come back through the initial fetches, command replies and EventBus
 * notifications, and all three reach the same view updates. The arrays lightItems, patternItems,
 * colorPresets, dotIds and colorHexes are indexed by list or swatch position, and selectedPattern
 * and selectedColorIndex record which entry is highlighted. The adapters and the swatch row are
 * built in onCreateView before any fetch is issued, because the fetch callbacks write into them.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.quavorio.DeviceCommands;
import com.quavorio.bean.AuthDevice;
import com.quavorio.bean.DeviceNotification;
import com.quavorio.hkone.DisplayUtil;
import com.quavorio.widget.ColorPickerCircleView;
import com.galsaza.action.ActionCallback;
import com.galsaza.view.oobe.BaseBottomDialogFragment;

import logging.AppLogger;
import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.MipmapIds;
import app.ids.StringIds;
import res.ViewIds;
import app.util2.HapticHelper;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom-sheet dialog for a device light show: the master switch, per-zone LED switches, the
 * pattern and the light color. It reads device state when the view is created and follows device
 * notifications while resumed. The device is the AuthDevice in the "auth_device" argument.
 */
public class LightShowControllerDialogFragment extends BaseBottomDialogFragment {

    private TextView tvTitle;
    private View lightContainer;
    private View baseLayout;
    private View bt_back;
    private Switch lightSwitch;
    private RadioGroup rgColors;
    private RecyclerView rvLights;
    private RecyclerView rvPatterns;
    /**
     * Shared by the config callbacks to parse reply JSON into GeneralConfig.
     */
    final Gson gson = new Gson();
    private AuthDevice device;
    private CheckboxListAdapter lightAdapter;
    private ButtonListAdapter patternAdapter;
    /**
     * Index into patternItems of the highlighted pattern. It starts at 0 to agree with the first
     * PatternItem, which is built already selected. The device numbers patterns from 1, so index 2
     * is sent and received as value 3.
     */
    private int selectedPattern;

    private ColorPickerCircleView colorPicker;

    private HapticHelper clickHelper = new HapticHelper();

    /**
     * Grid order of the zone toggles. An adapter position indexes this array directly to pick the
     * config type, and fetchGeneralConfig looks up each type's code as a key in the all-switch
     * reply.
     */
    private ConfigItem[] lightItems = {
            new ConfigItem(DrawableIds.lightshow_ic_8, DrawableIds.lightshow_ic_8_active, GeneralConfig.Type.Figure8LEDSwitch),
            new ConfigItem(DrawableIds.lightshow_ic_outline_8, DrawableIds.light_show_ic_outline_8_active, GeneralConfig.Type.Figure8OutlineLEDSwitch),
            new ConfigItem(DrawableIds.lightshow_ic_edges, DrawableIds.light_show_ic_edges_active, GeneralConfig.Type.EdgeLEDSwitch),
            new ConfigItem(DrawableIds.lightshow_ic_star, DrawableIds.light_show_ic_star_active, GeneralConfig.Type.StarLEDSwitch),
            new ConfigItem(DrawableIds.lightshow_ic_flash, DrawableIds.light_show_ic_flash_active, GeneralConfig.Type.StrobeLEDSwitch),
            new ConfigItem(DrawableIds.lightshow_ic_sides, DrawableIds.light_show_ic_sides_active, GeneralConfig.Type.SideLEDSwitch),
            new ConfigItem(DrawableIds.lightshow_ic_floor_light, DrawableIds.light_show_ic_floor_light_active, GeneralConfig.Type.ProjectionLightSwitch),
    };

    /**
     * Six patterns, and only the first starts selected. selectPattern and applyPatternConfig keep
     * a single entry flagged by clearing the old index before setting the new one.
     */
    private PatternItem[] patternItems = {
            new PatternItem(StringIds.lightshow_pattern_name_1, DrawableIds.lightshow_pattern_1, true),
            new PatternItem(StringIds.lightshow_pattern_name_2, DrawableIds.lightshow_pattern_2),
            new PatternItem(StringIds.lightshow_pattern_name_3, DrawableIds.lightshow_pattern_3),
            new PatternItem(StringIds.lightshow_pattern_name_4, DrawableIds.lightshow_pattern_4),
            new PatternItem(StringIds.lightshow_pattern_name_5, DrawableIds.lightshow_pattern_5),
            new PatternItem(StringIds.lightshow_pattern_name_6, DrawableIds.lightshow_pattern_6)
    };

    /**
     * Parallel to dotIds by swatch index. Index 0 is the multi-color swatch, and indices 1 to 4
     * take their sent color from colorHexes instead. The second value of the last entry is the
     * custom color, replaced each time the picker reports a color.
     */
    private StringPair[] colorPresets = {
            new StringPair("shape_light_show_controller_multi_color"), new StringPair("#9F9F98", "#FFFFFF"),
            new StringPair("#FF5A43", "#FF8743"), new StringPair("#3CA1FF", "#42FFC6"),
            new StringPair("#A12AFF", "#FF2A50"), new StringPair("#8C7EFF", "#8C7EFF")
    };

    /**
     * Swatch images in display order. Their count fixes the number of swatches, and the last index
     * (5) is the custom swatch that opens the color picker.
     */
    private int[] dotIds = {
            MipmapIds.color_dot_multi, MipmapIds.color_dot_white, MipmapIds.color_dot_orange,
            MipmapIds.color_dot_cyan, MipmapIds.color_dot_magenta, MipmapIds.color_dot_custom,
    };

    /**
     * Fixed colors for swatches 1 to 4, so swatch i uses colorHexes[i - 1]. fetchColorPicker
     * matches device colors against these uppercase strings to find the swatch to highlight.
     */
    private String[] colorHexes = {
            "#FFFFFF", "#FF4800", "#00FFD1", "#FF00C4"
    };

    /**
     * Holds the loop value last read from the device color reply.
     */
    private int presetIndex = 0;

    /**
     * Index of the highlighted swatch in rgColors, which is also that swatch's view tag. Its
     * background is cleared before another swatch takes the selection border.
     */
    private int selectedColorIndex = 0;

    /**
     * Sends one zone toggle as ON or OFF for the type at the tapped grid position. The reply goes
     * to GeneralConfigCallback, which only logs it, so the grid is not updated from the reply.
     */
    private void sendLightSwitch(int position, boolean isChecked) {
        int configValue = isChecked ? GeneralConfig.Value.ON.getValue() : GeneralConfig.Value.OFF.getValue();
        String type = lightItems[position].type.getType();
        GeneralConfig config = new GeneralConfig(type, configValue);

        DeviceCommands.applyGeneralConfig(getDevice(), config, new GeneralConfigCallback(this));
    }

    private void selectPattern(int position) {
        int oldValue = selectedPattern;
        // Tapping the already selected pattern sends nothing. A position past the end returns
        // before any flag or adapter state changes.
        if (oldValue != position) {
            if (position > patternItems.length - 1) return;

            patternItems[oldValue].selected = false;
            patternItems[position].selected = true;

            // Both the old and new rows are refreshed with a payload, so the adapter can rebind
            // just the selection state instead of the whole item.
            patternAdapter.notifyItemChanged(oldValue, ViewIds.pattern_item_selected);
            patternAdapter.notifyItemChanged(position, ViewIds.pattern_item_selected);

            selectedPattern = position;

            String type = GeneralConfig.Type.LEDLightPatternNumber.getType();
            // The device counts patterns from 1: position 0 sends 1, and position 5 sends 6.
            int value = position + 1;
            sendGeneralConfig(type, value);
        }
    }

    private void onColorDotClick(int length, View v) {
        clickHelper.performHaptic(v);

        // The tag set in setupColorDots is the swatch index. Tapping the last swatch (tag 5 with
        // six swatches) swaps the controls for the color picker even when that swatch is already
        // selected. No color is sent until the picker reports one.
        int tag = (int) v.getTag();
        if (tag == length - 1) {
            lightContainer.setVisibility(View.INVISIBLE);
            lightSwitch.setVisibility(View.INVISIBLE);
            colorPicker.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(StringIds.light_show_color_picker_title));
        }

        // Tapping the highlighted swatch again stops here, so no repeated command is sent.
        if (selectedColorIndex == tag) return;

        rgColors.getChildAt(selectedColorIndex).setBackground(null);
        v.setBackgroundResource(DrawableIds.shape_color_selected);
        selectedColorIndex = tag;

        // Preset swatches send their color at once. For example, tag 2 sends #FF4800 through
        // applyLightColor.
        if (tag != length - 1) {
            applyLightColor(tag);
        }
    }

    private void onColorPickerBack(View v) {
        // The close button first leaves the picker if it is showing. It dismisses the dialog only
        // when the main controls are already visible.
        if (colorPicker.getVisibility() == View.VISIBLE) {
            lightContainer.setVisibility(View.VISIBLE);
            lightSwitch.setVisibility(View.VISIBLE);
            colorPicker.setVisibility(View.GONE);
            tvTitle.setText(getString(StringIds.light_show_controller_title));

            // Resets the custom swatch image to its default drawable when leaving the picker.
            int lastColor = dotIds[dotIds.length - 1];

            int colorCount = dotIds.length - 1;

            FrameLayout child = (FrameLayout) rgColors.getChildAt(colorCount);
            if (child != null) {
                ((ImageView) child.getChildAt(0)).setImageDrawable(AppCompatResources.getDrawable(requireContext(), lastColor));
            }

            return;
        }
        dismiss();
    }

    private void onLightSwitchChanged(View v) {
        clickHelper.performHaptic(v);

        // This runs from a click listener, so the Switch has already toggled, and its new state is
        // what is sent (1 on, 0 off). The surrounding controls are enabled or dimmed only after
        // the reply reports success.
        boolean isChecked = ((Switch) v).isChecked();

        String type = GeneralConfig.Type.LEDLightShowSwitch.getType();
        int value = isChecked ? 1 : 0;

        Log.d("Device-Setting", "LightShowController lightSwitch isChecked: " + lightSwitch.isChecked());

        sendGeneralConfig(type, value);
    }

    private void applyPatternConfig(GeneralConfig response) {
        int value = response.value;

        // Converts the device's 1-based number to an index: 3 becomes 2, and 0 is treated as the
        // first pattern. Values above 6 give an index past patternItems and are ignored.
        int pattern = value == 0 ? 0 : value - 1;

        if (selectedPattern != pattern) {
            if (pattern > patternItems.length - 1) return;

            patternItems[selectedPattern].selected = false;
            patternItems[pattern].selected = true;

            patternAdapter.notifyItemChanged(selectedPattern, ViewIds.pattern_item_selected);
            patternAdapter.notifyItemChanged(pattern, ViewIds.pattern_item_selected);

            // Scrolls the horizontal strip so that a pattern changed from the device is visible.
            rvPatterns.scrollToPosition(pattern);

            selectedPattern = pattern;
        }
    }

    private void handleBleConnected() {
    }

    private void registerEventBus2() {
        // EventBus throws if the same subscriber is registered twice, so this check lets onResume
        // run again without that exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void sendGeneralConfig(String type, int value) {
        GeneralConfig config = new GeneralConfig(type, value);

        DeviceCommands.applyGeneralConfig(getDevice(), config, new ActionCallback() {

            @Override
            public void onFailure(Throwable error) {
                Log.d("Device-Setting", "LightShowController setLoopLight:content: " + error.toString());
            }

            @Override
            public void onSuccess(String content) {
                Log.d("Device-Setting", "LightShowController setLoopLight:content: " + content);

                // Only a reply for the master switch type with error code "0" changes the view.
                // Replies for other types, such as a pattern change, are parsed and logged only.
                GeneralConfig response = gson.fromJson(content, GeneralConfig.class);

                if (response == null || TextUtils.isEmpty(response.type)) {
                    return;
                }

                if (GeneralConfig.Type.LEDLightShowSwitch.getType().equals(response.type)) {
                    String errorCode = response.getErrorCode();

                    if (errorCode.equals("0")) {
                        // Syncs the controls to the switch's current local state. When on, they
                        // get full opacity and are enabled. When off, they get 0.3 alpha and the
                        // adapters and swatches are disabled.
                        float alpha = lightSwitch.isChecked() ? 1.0f : 0.3f;

                        lightContainer.setAlpha(alpha);

                        lightAdapter.setItemsEnabled(lightSwitch.isChecked());

                        lightAdapter.notifyDataSetChanged();

                        patternAdapter.setItemsEnabled(lightSwitch.isChecked());

                        patternAdapter.notifyDataSetChanged();

                        for (int i = 0; i < rgColors.getChildCount(); i++) {
                            rgColors.getChildAt(i).setEnabled(lightSwitch.isChecked());
                            rgColors.getChildAt(i).setClickable(lightSwitch.isChecked());
                        }
                    }
                }
            }
        });
    }

    private void applyLightColor(int position) {
        String colorHex;
        // Chooses the hex by swatch index. The last index uses the custom color stored in
        // colorPresets, indices 1 to 4 use colorHexes[position - 1], and index 0 (multi-color)
        // falls back to white.
        if (position == colorPresets.length - 1) {
            colorHex = colorPresets[position].second;
        } else if (position > 0 && position < colorPresets.length - 1) {
            colorHex = colorHexes[position - 1];
        } else {
            colorHex = "#FFFFFF";
        }

        // 将十六进制颜色值转换为RGB
        int red = Integer.valueOf(colorHex.substring(1, 3), 16);
        // The substrings expect a # followed by six hex digits. For #FF4800 the three values are
        // 255, 72 and 0.
        int green = Integer.valueOf(colorHex.substring(3, 5), 16);
        int blue = Integer.valueOf(colorHex.substring(5, 7), 16);

        // loop is 1 only for swatch 0 and 0 for every fixed or custom color. fetchColorPicker
        // reads the same flag back to decide whether swatch 0 is highlighted.
        int loop = position > 0 ? 0 : 1;

        Log.d("Device-Setting", "LightShowController setLightColorPicker:index: " + position);
        Log.d("Device-Setting", "LightShowController setLightColorPicker:content: " + colorHex
                + ", red: " + red + ", green: " + green + ", blue: " + blue);

        LightColor lightColor = new LightColor(loop, red, green, blue);

        // Colors go through setCalvoLinConfig rather than the general-config path, and the reply
        // is only logged.
        DeviceCommands.setCalvoLinConfig(getDevice(), lightColor, new ActionCallback() {

            @Override
            public void onFailure(Throwable error) {
                Log.d("Device-Setting", "LightShowController setLightColorPicker:content: " + error.toString());
            }

            @Override
            public void onSuccess(String content) {
                Log.d("Device-Setting", "LightShowController setLightColorPicker:content: " + content);

            }
        });
    }

    private void unregisterEventBus2() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private FrameLayout createColorDot(int colorRes) {
        // The layout is inflated without a parent, so the root's layout_ attributes are not
        // applied. The caller adds the returned view to rgColors.
        FrameLayout layout = (FrameLayout) LayoutInflater
                .from(getContext())
                .inflate(LayoutIds.item_color_dot, null);
        ImageView imageView = layout.findViewById(ViewIds.iv_color_dot);
        Drawable drawable = AppCompatResources.getDrawable(requireContext(), colorRes);

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(drawable);

        return layout;
    }

    private void fetchGeneralConfig(GeneralConfig.Type type) {
        Log.d("Device-Setting", "LightShowController getGeneralConfig:type: " + type);

        // Every requested type is answered in this one callback and routed by the reply's type. A
        // pattern reply and a master-switch reply each have their own branch, and any other reply
        // is read as the all-switch object with one key per zone.
        DeviceCommands.sendRequest(getDevice(), type.getType(), new ActionCallback() {

            @Override
            public void onFailure(Throwable error) {
                Log.d("Device-Setting", "LightShowController getGeneralConfig onFailure:content: " + error.toString());
            }

            @Override
            public void onSuccess(String content) {
                Log.d("Device-Setting", "LightShowController getGeneralConfig onSuccess :content: " + content);

                GeneralConfig response = gson.fromJson(content, GeneralConfig.class);

                if (GeneralConfig.Type.LEDLightPatternNumber.getType().equals(response.type)) {
                    applyPatternConfig(response);

                } else if (GeneralConfig.Type.LEDLightShowSwitch.getType().equals(response.type)) {
                    // Sets the switch from the device (1 is on) and applies the same enabled and
                    // dimmed state as a successful toggle.
                    lightSwitch.setChecked(response.value == 1);

                    float alpha = lightSwitch.isChecked() ? 1.0f : 0.3f;
                    lightContainer.setAlpha(alpha);

                    lightAdapter.setItemsEnabled(lightSwitch.isChecked());

                    lightAdapter.notifyDataSetChanged();

                    patternAdapter.setItemsEnabled(lightSwitch.isChecked());

                    patternAdapter.notifyDataSetChanged();

                    for (int i = 0; i < rgColors.getChildCount(); i++) {
                        rgColors.getChildAt(i).setEnabled(lightSwitch.isChecked());
                        rgColors.getChildAt(i).setClickable(lightSwitch.isChecked());
                    }
                } else {
                    try {
                        JSONObject object = new JSONObject(content);

                        for (int i = 0; i < lightItems.length; i++) {
                            ConfigItem item = lightItems[i];
                            String code = item.type.getType();

                            // A zone missing from the reply counts as on (default 1), and any
                            // other value turns it off.
                            item.enabled = object.optInt(code, 1) == 1;

                            lightAdapter.notifyItemChanged(i, ViewIds.light_item_state);
                        }

                        lightAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // A malformed reply is rethrown unchecked from the callback instead of
                        // being logged.
                        throw new RuntimeException(e);
                    }
                }
            }
        });

    }

    private void fetchColorPicker() {

        // Reads the device's current loop flag and RGB values to highlight the matching swatch.
        // The highlight is left alone when any of the three color fields is not numeric.
        DeviceCommands.requestNetworkInfo(getDevice(), new ActionCallback() {
            @Override
            public void onFailure(Throwable error) {
                Log.d("Device-Setting", "LightShowController getLightColorPicker onFailure content: " + error.toString());
            }

            @Override
            public void onSuccess(String content) {
                Log.d("Device-Setting", "LightShowController getLightColorPicker onSuccess content: " + content);

                try {
                    ColorPickerResponse response = GsonUtils.fromJson(content, ColorPickerResponse.class);
                    String colorValueStr = "#FFFFFF";

                    if (response != null) {
                        String loop = response.getLoop();
                        String red = response.getRed();
                        String green = response.getGreen();
                        String blue = response.getBlue();

                        if (isNumeric(loop)) {
                            presetIndex = Integer.parseInt(loop);
                        }

                        if (isNumeric(red) && isNumeric(green) && isNumeric(blue)) {
                            int iRed = Integer.parseInt(red);
                            int iGreen = Integer.parseInt(green);
                            int iBlue = Integer.parseInt(blue);

                            // Each channel becomes hex. For example, 255, 72 and 0 give #FF4800,
                            // which matches colorHexes[1] and selects swatch 2.
                            String stringRed = iRed == 0 ? "00" : Integer.toHexString(iRed);
                            String stringGreen = iGreen == 0 ? "00" : Integer.toHexString(iGreen);
                            String stringBlue = iBlue == 0 ? "00" : Integer.toHexString(iBlue);

                            colorValueStr = "#" + stringRed.toUpperCase()
                                    + stringGreen.toUpperCase() + stringBlue.toUpperCase();

                            int oldIndex = selectedColorIndex;
                            // With loop "0", the color picks a preset swatch, or the custom swatch
                            // at the last index when nothing matches. Any other loop value selects
                            // the multi-color swatch 0. A null loop leaves the index unchanged.
                            if (loop != null) {
                                if (loop.equals("0")) {
                                    boolean match = false;
                                    for (int i = 0; i < colorHexes.length; i++) {
                                        if (colorValueStr.equals(colorHexes[i])) {
                                            selectedColorIndex = i + 1;
                                            match = true;
                                            break;
                                        }
                                    }

                                    if (!match) {
                                        selectedColorIndex = dotIds.length - 1;

                                    }

                                } else {
                                    selectedColorIndex = 0;
                                }
                            }

                            // Moves the selection border from the previously highlighted swatch to
                            // the new one. When the index did not change, both calls hit the same
                            // view and it keeps the border.
                            rgColors.getChildAt(oldIndex).setBackground(null);
                            rgColors.getChildAt(selectedColorIndex).setBackgroundResource(DrawableIds.shape_color_selected);

                        }

                        Log.d("Device-Setting", "LightShowController getLightColorPicker colorValueStr: " + colorValueStr);
                        Log.d("Device-Setting", "LightShowController getLightColorPicker: " + response);
                    }
                } catch (Exception e) {
                    Log.d("Device-Setting", "LightShowController getLightColorPicker RuntimeException: " + e);
                    // Any parse or view error is logged and then rethrown unchecked.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private void setupLightList() {
        lightAdapter = new CheckboxListAdapter(getContext(), lightItems);

        // The adapter position maps straight to lightItems, because the adapter was built from
        // that array.
        lightAdapter.setOnItemCheckListener((position, isChecked) -> {
            sendLightSwitch(position, isChecked);
        });

        // Four zone toggles per row, so the seven items take two rows.
        rvLights.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvLights.setAdapter(lightAdapter);
    }

    private void setupPatternList() {
        patternAdapter = new ButtonListAdapter(getContext(), patternItems);

        patternAdapter.setOnItemClickListener((position) -> {
            selectPattern(position);
        });

        rvPatterns.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));

        rvPatterns.setAdapter(patternAdapter);

        // The guard keeps the 5 dp spacing from being added more than once to the same
        // RecyclerView.
        if (rvPatterns.getItemDecorationCount() == 0) {
            int spacing = DisplayUtil.dpToPx(requireContext(), 5.0F);
            rvPatterns.addItemDecoration(new SpacingItemDecoration(spacing, 2));
        }
    }

    private void setupColorDots() {
        // Builds one swatch per dotIds entry and tags each with its index. Click handling and
        // selectedColorIndex use that tag as the rgColors child index.
        int length = dotIds.length;
        for (int i = 0; i < length; i++) {
            FrameLayout view = createColorDot(dotIds[i]);
            view.setTag(i);
            // the second child is shown only on the last (custom color) swatch
            view.getChildAt(1).setVisibility(i == length - 1 ? View.VISIBLE : View.GONE);
            // length is captured so the click handler can recognize the last (custom) swatch.
            view.setOnClickListener(v -> onColorDotClick(length, v));
            rgColors.addView(view);
        }
    }

    private boolean isNumeric(String str) {
        // Accepts an optional minus sign and digits with an optional decimal part, and returns
        // false for null.
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == ViewIds.bt_back) {
            // Back mirrors the close button but checks the main controls instead. While they are
            // hidden it returns from the picker; otherwise it dismisses the dialog.
            if (lightContainer.getVisibility() == View.GONE || lightContainer.getVisibility() == View.INVISIBLE) {
                lightContainer.setVisibility(View.VISIBLE);
                lightSwitch.setVisibility(View.VISIBLE);
                colorPicker.setVisibility(View.GONE);
                tvTitle.setText(getString(StringIds.light_show_controller_title));
                return;
            }

            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing arguments bundle leaves device null. The commands and the notification handler
        // read the device through getDevice.
        device = getArguments() == null ? null : (AuthDevice) getArguments().getSerializable("auth_device");
        baseLayout = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_light_show_controller, null);
        tvTitle = baseLayout.findViewById(ViewIds.tv_title);
        bt_back = baseLayout.findViewById(ViewIds.bt_back);
        bt_back.setOnClickListener(this);
        tvTitle.setText(getString(StringIds.light_show_controller_title));

        baseLayout.findViewById(ViewIds.bt_close).setOnClickListener(v -> {
            onColorPickerBack(v);
        });

        lightSwitch = baseLayout.findViewById(ViewIds.switch_light_show);

        lightSwitch.setOnClickListener(v -> {
            onLightSwitchChanged(v);
        });

        lightContainer = baseLayout.findViewById(ViewIds.layout_light_controls);
        rvLights = baseLayout.findViewById(ViewIds.rv_lights);
        rvPatterns = baseLayout.findViewById(ViewIds.rv_patterns);
        rgColors = baseLayout.findViewById(ViewIds.rg_colors);
        colorPicker = baseLayout.findViewById(ViewIds.color_picker);

        colorPicker.setOnColorSelectedListener(new ColorPickerCircleView.ColorSelectedListener() {
            @Override
            public void onColorSelected(int pickedColor) {
                // The picked int is ARGB, so its hex normally has eight digits. For example,
                // ff3ca1ff becomes #3ca1ff once the first two are removed.
                String color = Integer.toHexString(pickedColor);
                if (!TextUtils.isEmpty(color) && color.length() >= 2) {
                    // drop the alpha component
                    color = color.substring(2);
                    Log.d("Device-Setting", "color: " + color);

                    StringPair stringPair = new StringPair("#" + color, "#" + color);

                    // The custom entry is replaced before sending so that applyLightColor finds
                    // the new color at the last index.
                    colorPresets[colorPresets.length - 1] = stringPair;

                    applyLightColor(colorPresets.length - 1);
                }
            }

            @Override
            public void onColorMoving(int moveColor) {
                Log.d("Device-Setting", "LightShowController color: " + moveColor);
            }
        });


        // The adapters and swatches must exist before the fetches below, because the fetch
        // callbacks update them.
        setupLightList();
        setupPatternList();
        setupColorDots();

        GeneralConfig.Type ledLightShowAllSwitchType = GeneralConfig.Type.LedLightShowAllSwitch;
        // Starts three general-config reads and one color read. Each reply updates only its own
        // part of the view, so no order between the replies is relied on.
        fetchGeneralConfig(ledLightShowAllSwitchType);

        GeneralConfig.Type ledLightPatternNumberType = GeneralConfig.Type.LEDLightPatternNumber;
        fetchGeneralConfig(ledLightPatternNumberType);

        GeneralConfig.Type ledLightShowSwitchType = GeneralConfig.Type.LEDLightShowSwitch;
        fetchGeneralConfig(ledLightShowSwitchType);

        fetchColorPicker();

        return baseLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        DeviceCommands.init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNotificationEvent(DeviceNotification<GeneralConfig> event) {
        // When the device has a Wi-Fi identity, notifications for any other uuid are dropped.
        // Without one, every notification is handled.
        if (getDevice().getWifiDevice() != null && !event.getUuid().equals(getDevice().getWifiDevice().uuid)) {
            AppLogger.log("Device-Setting", "LightShowController onDeviceNotificationEvent not same device");
            return;
        }

        AppLogger.log("Device-Setting", "LightShowController onDeviceNotificationEvent " + event.toString());

        // Events with no data, or with an empty getType2 value, are ignored before the type itself
        // is checked.
        if (event.getData() == null || TextUtils.isEmpty(event.getData().getType2())) return;


        GeneralConfig response = event.getData();

        if (response.type == null) return;

        if (GeneralConfig.Type.LEDLightPatternNumber.getType().equals(response.type)) {
            applyPatternConfig(response);

        } else if (GeneralConfig.Type.LEDLightShowSwitch.getType().equals(response.type)) {
            lightSwitch.setChecked(response.value == 1);

            lightContainer.setAlpha(lightSwitch.isChecked() ? 1.0f : 0.3f);

            lightAdapter.setItemsEnabled(lightSwitch.isChecked());

            lightAdapter.notifyDataSetChanged();

            patternAdapter.setItemsEnabled(lightSwitch.isChecked());

            patternAdapter.notifyDataSetChanged();

            for (int i = 0; i < rgColors.getChildCount(); i++) {
                rgColors.getChildAt(i).setEnabled(lightSwitch.isChecked());
                rgColors.getChildAt(i).setClickable(lightSwitch.isChecked());
            }

        } else if (GeneralConfig.Type.StrobeLEDSwitch.getType().equals(response.type)) {
            // A strobe zone change reported by the device triggers a fresh read of all zone
            // switches instead of an update to one row.
            GeneralConfig.Type ledLightShowAllSwitchType = GeneralConfig.Type.LedLightShowAllSwitch;
            fetchGeneralConfig(ledLightShowAllSwitchType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here, together with registering in onResume, means notifications are
        // handled only while the fragment is resumed.
        unregisterEventBus2();
    }

    @Override
    public void onResume() {
        super.onResume();

        registerEventBus2();

        if (getDevice() != null && getDevice().getStatus() != null
                && getDevice().getStatus() == AuthDevice.Status.ONLINE_BLE_CONNECTED) {
            handleBleConnected();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Sets the dialog window background to the dialog_background color each time the
                // dialog starts.
                int bgColor = ContextCompat.getColor(requireContext(), ColorIds.dialog_background);
                window.setBackgroundDrawable(new ColorDrawable(bgColor));
            }
        }
    }

    /**
     * Returns the device read from the arguments, or null when none was given.
     */
    public AuthDevice getDevice() {
        return device;
    }
}

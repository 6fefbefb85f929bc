package com.quavorio.multichannel;

import android.text.TextUtils;

import com.quavorio.ExtsKt;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.log.DebugLog;

import app.productconfig.ProductConfigHelper;

import app.config.CombinationItem;
import app.config.ModelItem;
import app.config.MultichannelCombinationConfig;
import app.config.MultichannelPlacementConfig;
import app.config.PlacementCombinationItem;
import app.config.SupportItem;

import com.blankj.utilcode.util.CollectionUtils;
import logging.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A manager class that handles the multichannel combination and placement functionality.
 * This class follows the singleton pattern to ensure only one instance exists throughout the app.
 */
public class MultichannelManager {
    // The singleton instance
    private static MultichannelManager instance = new MultichannelManager();

    // Configuration objects
    private MultichannelCombinationConfig combinationConfig = null;
    /**
     * Configs are read fresh through load methods on each call rather than from these fields.
     */
    private MultichannelPlacementConfig placementConfig = null;

    // Thread pool
    private ExecutorService executor = Executors.newCachedThreadPool();

    // Private constructor to prevent instantiation
    private MultichannelManager() {

    }

    /**
     * Get the singleton instance of the manager.
     * @return The MultichannelManager instance
     */
    public static MultichannelManager getInstance() {
        return instance;
    }

    /**
     * Helper to check if we have enough devices to form a combination.
     * @param combination The combination to check
     * @param devices The list of available devices
     * @return true if we have enough devices of each type
     */
    private boolean hasEnoughDevices(CombinationItem combination, List<CombinedDevice> devices) {
        // For each model type required in the combination
        for (ModelItem model : combination.getDistinctModels()) {
            // The count comes from the first name in the model's list, while the filter accepts
            // any of its names. Example: names [X, Y], with X listed twice in the combination,
            // needs two devices named X or Y.
            int requiredCount = combination.countModelsByName(model.getModelName().get(0));

            // Count available devices of this type
            List<CombinedDevice> filtered = filterDevicesByRequirement(model, devices);
            // Extra devices are allowed; only a shortage rejects the combination.
            if (filtered.size() < requiredCount) {
                return false;
            }
        }
        return true;
    }

    /**
     * Helper to filter devices by model requirements.
     * @param model The model to filter by
     * @param devices The list of devices
     * @return Filtered list of devices matching the model type
     */
    private List<CombinedDevice> filterDevicesByRequirement(ModelItem model, List<CombinedDevice> devices) {
        // A device matches when its project name appears in the model's name list.
        return filterDevicesByIds(model.getModelName(), devices);
    }

    /**
     * Null devices are skipped, and null ids give an empty list. Input order is kept.
     */
    private List<CombinedDevice> filterDevicesByIds(List<String> ids, List<CombinedDevice> devices) {
        List<CombinedDevice> result = new ArrayList<>();
        for (CombinedDevice device : devices) {
            if (device != null && ids != null && ids.contains(ExtsKt.getProjectName(device))) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * Loads the combination configuration.
     * @return The combination configuration or null if not available
     */
    private MultichannelCombinationConfig loadCombinationConfig() {
        // Read from ProductConfigHelper on every call.
        MultichannelCombinationConfig multichannelCombinationConfig =
                ProductConfigHelper.INSTANCE.getMultichannelCombinationConfig();

        if (multichannelCombinationConfig == null) {
            DebugLog.error("HarmancastManager", "combinationList ==========CombinationConfig is null");
            return null;
        }

        List<CombinationItem> combinationList = multichannelCombinationConfig.getCombinationList();
        // A config whose combination list is null or empty is treated as missing, so a non-null
        // return always has entries.
        if (combinationList == null || combinationList.isEmpty()) {
            DebugLog.error("HarmancastManager", "combinationList ==========CombinationConfig list is null");
            return null;
        }

        return multichannelCombinationConfig;
    }

    /**
     * Loads the placement configuration.
     * @return The placement configuration or null if not available
     */
    private MultichannelPlacementConfig loadPlacementConfig() {
        // Same null-or-empty rule as loadCombinationConfig, applied to the placement list.
        MultichannelPlacementConfig multichannelPlacementConfig =
                ProductConfigHelper.INSTANCE.getUpdateConfig();

        if (multichannelPlacementConfig == null) {
            DebugLog.error("HarmancastManager", "combinationList ==========PlacementConfig is null");
            return null;
        }

        List<PlacementCombinationItem> combinationList = multichannelPlacementConfig.getPlacementList();
        if (combinationList == null || combinationList.isEmpty()) {
            DebugLog.error("HarmancastManager", "combinationList ==========PlacementConfig list is null");
            return null;
        }

        return multichannelPlacementConfig;
    }

    /**
     * Finds all possible combinations that can be formed with the given devices.
     * @param devices The list of available devices
     * @return List of possible combinations
     */
    public List<CombinationItem> getCombinationsFor(List<CombinedDevice> devices) {
        // Null or empty input, or a missing config, gives null. When configs exist but nothing
        // fits, the result is an empty list. Callers must handle both.
        if (CollectionUtils.isEmpty(devices)) {
            return null;
        }
        MultichannelCombinationConfig multichannelCombinationConfig =
                loadCombinationConfig();

        if (multichannelCombinationConfig == null) {
            return null;
        }

        List<CombinationItem> combinationList = multichannelCombinationConfig.getCombinationList();
        if (combinationList == null || combinationList.isEmpty()) {
            return null;
        }
        // Keeps the configured order of combinations.
        List<CombinationItem> result = new ArrayList<>();
        for (CombinationItem combination : combinationList) {
            if (hasEnoughDevices(combination, devices)) {
                result.add(combination);
            }
        }

        AppLogger.log("MultiChannelManager ==========result = " + result);
        return result;
    }

    /**
     * Gets all configured combinations.
     * @return List of combinations
     */
    public List<CombinationItem> getCombinations() {
        MultichannelCombinationConfig multichannelCombinationConfig =
                loadCombinationConfig();

        if (multichannelCombinationConfig == null) {
            return null;
        }
        // Non-empty whenever non-null, because loadCombinationConfig rejects empty lists.
        return multichannelCombinationConfig.getCombinationList();
    }

    /**
     * Checks if a combination matches the given devices exactly.
     * @param combination The combination to check
     * @param devices The list of devices to check against
     * @return true if the combination exactly matches the device requirements
     */
    public boolean matchesExactly(CombinationItem combination, List<CombinedDevice> devices) {
        // For each model type required in the combination
        for (ModelItem model : combination.getDistinctModels()) {
            // Each distinct model needs exactly its count here. Devices of types outside the
            // combination are ignored. Example: needing A,A,B, devices A,A,B,C gives true, but
            // A,A,A,B gives false.
            int requiredCount = combination.countModelsByName(model.getModelName().get(0));

            // Count available devices of this type
            List<CombinedDevice> filtered = filterDevicesByRequirement(model, devices);
            if (filtered.size() != requiredCount) {
                return false;
            }
        }

        return true;
    }

    public List<SupportItem> getProducts() {
        MultichannelCombinationConfig multichannelCombinationConfig =
                loadCombinationConfig();
        if (multichannelCombinationConfig == null) {
            return null;
        }
        // Null when the combination list is missing or empty, even if a support list exists.
        return multichannelCombinationConfig.getSupportList();

    }

    /**
     * Gets all devices that match the requirements of a specific combination.
     * @param combination The combination to get devices for
     * @param devices The list of available devices
     * @return List of devices matching the combination's requirements
     */
    public List<CombinedDevice> getDevicesForCombination(CombinationItem combination, List<CombinedDevice> devices) {
        // Returns every matching device, not just the required count, grouped in distinct-model
        // order. A device matching two models appears twice.
        List<CombinedDevice> result = new ArrayList<>();
        for (ModelItem item : combination.getDistinctModels()) {
            List<CombinedDevice> models = filterDevicesByRequirement(item, devices);
            if (models != null && !models.isEmpty()) {
                result.addAll(models);
            }
        }
        return result;
    }

    /**
     * Gets all possible placements.
     * @return List of possible placements or null if not available
     */
    public List<PlacementCombinationItem> getPlacements() {
        // Null when the placement config or its list is missing; otherwise non-empty.
        MultichannelPlacementConfig placementConfig = loadPlacementConfig();
        if (placementConfig == null) {
            return null;
        }
        return placementConfig.getPlacementList();
    }

    /**
     * 判断设备是不是支持的设备
     * @param productName
     * @return Boolean TRUE:支持的设备
     */
    public Boolean isSupportedProduct(String productName) {
        // An empty name, a missing config or an empty support list all give false.
        if (TextUtils.isEmpty(productName))
            return false;
        MultichannelCombinationConfig multichannelCombinationConfig =
                loadCombinationConfig();
        if (multichannelCombinationConfig == null) {
            return false;
        }
        List<SupportItem> productItemList = multichannelCombinationConfig.getSupportList();
        if (productItemList == null || productItemList.isEmpty()) {
            return false;
        }

        for (SupportItem productItem : productItemList) {
            // The pid match ignores case.
            if (productName.equalsIgnoreCase(productItem.getPid()))
                return true;
        }
        return false;
    }
}

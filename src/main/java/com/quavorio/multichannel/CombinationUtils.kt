package com.quavorio.multichannel

import app.config.CombinationItem
import com.quavorio.discover.bean.CombinedDevice

/**
 * Returns the combination items that are satisfied by the given device list.
 * A combination is satisfied if all its required models are present in the device list.
 * Returns an empty list if the device list is empty or no combinations are configured.
 *
 * @param deviceList List of combined devices available
 * @return List of satisfied combination items
 */
fun MultichannelManager.getSatisfiedCombinations(deviceList: List<CombinedDevice>?): List<CombinationItem> {
    // With no devices nothing is returned, not even combinations that have no model requirements.
    if (deviceList.isNullOrEmpty()) return emptyList()

    val combinationList = getCombinations()
    if (combinationList.isNullOrEmpty()) return emptyList()

    val satisfiedCombinations = ArrayList<CombinationItem>()

    // Check each combination to see if it's satisfied
    for (combinationItem in combinationList) {
        // A combination with an empty model list is satisfied without looking at any devices.
        val distinctModels = combinationItem.getDistinctModels()
        if (distinctModels != null && distinctModels.isEmpty()) {
            // Empty models means satisfied (no requirements)
            satisfiedCombinations.add(combinationItem)
            continue
        }

        var isSatisfied = true
        // The required count is looked up by the model's first pid, but devices match any of its
        // pids. For example, a model with pids [a, b] that needs 2 is met by one device of a and
        // one of b.
        for (model in distinctModels!!) {
            // Count how many of this model are required
            val requiredCount = combinationItem.countModelsByPid(model.pid.first())

            // Count how many of this model are available in the device list
            val matchingDevices = deviceList.filter { device ->
                model.pid.contains(device.deviceId)
            }
            val availableCount = matchingDevices.size

            // Extra devices still satisfy here: 2 required and 3 found passes.
            if (requiredCount > availableCount) {
                isSatisfied = false
                break
            }
        }

        if (isSatisfied) {
            satisfiedCombinations.add(combinationItem)
        }
    }

    return satisfiedCombinations
}

/**
 * Checks whether a specific combination item is satisfied by the given device list.
 * Returns true if every required model is present in exactly the required quantity.
 *
 * @param combinationItem The combination to check
 * @param deviceList List of combined devices available
 * @return true if the combination is satisfied, false otherwise
 */
fun MultichannelManager.isCombinationSatisfied(
    combinationItem: CombinationItem,
    deviceList: List<CombinedDevice>
): Boolean {
    // Unlike getSatisfiedCombinations, an empty device list still passes a combination with no
    // models.
    val distinctModels = combinationItem.getDistinctModels()

    // Empty models means satisfied (no requirements)
    if (distinctModels != null && distinctModels.isEmpty()) return true

    // Check each required model
    for (model in distinctModels!!) {
        // Count how many of this model are required
        val requiredCount = combinationItem.countModelsByPid(model.pid.first())

        // Count how many of this model are available in the device list
        val availableCount = deviceList.count { model.pid.contains(it.deviceId) }

        // Counts must match exactly. 2 required and 3 present fails here, although
        // getSatisfiedCombinations would accept it.
        if (requiredCount != availableCount) {
            return false
        }
    }

    return true
}

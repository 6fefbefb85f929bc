/*
 * Navigation events a view model emits. OnlineDiagnosisDialog opens product info on any non-null
 * value.
 */
package com.quavorio.product.info

enum class ViewNavigator{

    ONLINE_DIAGNOSIS_COMFIRM,
    BEFORE_UNGROUP,
    UNGROUPING,
    UNGROUP_FAIL,
    UNGROUP_SUCCESS,
    BEFORE_SOUND_TUNING,
    SOUND_TUNING,
    SOUND_TUNING_Success,
    SOUND_TUNING_Fail,
    SOUND_TUNING_Timeout

}

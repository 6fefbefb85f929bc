/*
 * Carries a single light pattern as a ModeItem, with data-class equality on that pattern.
 */
package calvolin.lightshow

import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.ModeItem

data class CalvoLinLightShowKnobItem(
  val pattern: EnumLightPattern,
) : ModeItem()

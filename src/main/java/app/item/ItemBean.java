/*
 * Empty subclass of BaseViewModel that adds no fields or behavior.
 */
package app.item;

import com.quavorio.BaseViewModel;

public class ItemBean extends BaseViewModel {
}

/*
 * Three item click kinds, Start, End and Index, with values 1, 2 and 3.
 */
package com.quavorio.product.controls.screendisplay.horizon

enum class ItemClickType(val value:Int)
{
    Start(1),
    End(2),
    Index(3);
}

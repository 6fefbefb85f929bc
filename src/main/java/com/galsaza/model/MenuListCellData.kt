/*
 * Row model for a menu list that carries a header, a regular cell, or both, and compares by value.
 */
package com.galsaza.model

class MenuListCellData(val headerData: MenuListHeaderCellData?, val cellData: PlayControlMenuItemData?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MenuListCellData) {
            return false
        }
        if (headerData != other.headerData) return false;
        if (cellData != other.cellData) return false;
        return true
    }

    override fun hashCode(): Int {
        // A null part hashes as 0, so equal rows hash alike. Equality also depends on each part's
        // own equals.
        var result = headerData?.hashCode() ?: 0
        result = 31 * result + (cellData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MenuListCellData(headerData=$headerData, cellData=$cellData)"
    }


}

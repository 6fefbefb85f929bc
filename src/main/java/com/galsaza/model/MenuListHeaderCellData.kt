/*
 * Menu list header model compared by title alone.
 */
package com.galsaza.model

class MenuListHeaderCellData(val title: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MenuListHeaderCellData) {
            return false
        }
        if (title != other.title) return false;
        return true
    }

    override fun hashCode(): Int {
        // Headers with a null title are equal to each other and hash to 0.
        return title?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "MenuListHeaderCellData(title=$title)"
    }


}

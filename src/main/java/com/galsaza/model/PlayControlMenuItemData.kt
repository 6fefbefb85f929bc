package com.galsaza.model

import android.graphics.drawable.Drawable

class PlayControlMenuItemData {
    // Getter for title
    var title: String = ""
        private set

    // Getter for subTitle
    var subTitle: String = ""
        private set

    // Getter for icon
    var icon: Drawable? = null
        private set

    // Override equals() to compare two PlayControlMenuItemData objects
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayControlMenuItemData) return false

        // Compare the fields for equality
        if (this.title != other.title) return false
        if (this.subTitle != other.subTitle) return false
        if (this.icon != other.icon) return false // Will compare Drawable instances (reference comparison)

        return true
    }

    // Override hashCode() to provide hash value for the object
    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, so equal items always share a hash
        // code. The null icon contributes 0.
        var result = title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }

    // Override toString() to provide a string representation
    override fun toString(): String {
        return "NewPlayControlMenuItemData(title=$title, subTitle=$subTitle, icon=$icon)"
    }
}

package com.galsaza.model

/**
 * A section of the play control menu: its title and its rows.
 */
class MenuListSectionData(val title: String?, val items: List<PlayControlMenuItemData>)

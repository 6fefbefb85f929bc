package com.galsaza.action.lpmsdblib.bean.veltabex

import com.zentalia.lpmdpkit.bean.LPPlayHeader

/**
 * The header of a Veltabex list, beside VeltabexPlayItem: the common header under the service's
 * own type.
 */
class VeltabexPlayHeader : LPPlayHeader()

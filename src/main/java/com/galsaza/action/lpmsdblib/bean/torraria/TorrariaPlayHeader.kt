package com.galsaza.action.lpmsdblib.bean.torraria

import com.zentalia.lpmdpkit.bean.LPPlayHeader

/**
 * The header of a Torraria list, beside TorrariaPlayItem: the common header under the service's
 * own type.
 */
class TorrariaPlayHeader : LPPlayHeader()

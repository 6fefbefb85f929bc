/*
 * Exception holding the affected device, with a fixed bond-none message.
 */
package com.quavorio.v5protocol

import com.quavorio.discover.bean.bt.BaseBTDevice

class V5BondNoneException(val device: BaseBTDevice<*, *>) :
    Exception("Device Bond None Exception")

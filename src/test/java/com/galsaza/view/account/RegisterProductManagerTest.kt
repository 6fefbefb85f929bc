/*
 * Feeds fixed device lists to RegisterProductManager and checks the rows it builds: which serials
 * survive, in what order, which background type each row gets, and that null input gives an empty
 * list.
 */
package com.galsaza.view.account

import com.quavorio.bean.ResponseRegisteredProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Product registration (the account's "register my product" page): which nearby devices are offered
 * for registration, and how the server's registered products are keyed.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterProductManagerTest {

    @Test
    fun devicesToRegisterDropBlankAndRepeatedSerialsAndGetRowBackgrounds() {
        // A and "A again" have serials that differ only in case, and B's serial is empty. C and D
        // leave out trailing arguments, so their defaults apply.
        val devices = listOf(
            ToBeRegisteredDevice("A", "SN1", "1f2e", "02"),
            ToBeRegisteredDevice("A again", "sn1", "1f2e", "02"),
            ToBeRegisteredDevice("B", "", "1f2f"),
            ToBeRegisteredDevice("C", "SN2"),
            ToBeRegisteredDevice("D", "SN3", "2000"),
        )
        val rows = RegisterProductManager.getToBeRegisteredProductsForUI(arrayListOf(), devices)
        // Only the first of the case-differing duplicates is kept and the blank serial is dropped,
        // so five devices give three rows in input order.
        assertEquals(listOf("SN1", "SN2", "SN3"), rows.map { it.snNumber })
        assertEquals(listOf("A", "C", "D"), rows.map { it.deviceName })
        // With three rows, the first gets -1, the middle 0 and the last 1. A lone row gets 2
        // instead, as the next test shows.
        assertEquals(listOf("-1", "0", "1"), rows.map { it.bgType })
    }

    @Test
    fun aSingleDeviceGetsTheSingleRowBackgroundAndNoDevicesNoRows() {
        val one = RegisterProductManager.getToBeRegisteredProductsForUI(arrayListOf(), listOf(ToBeRegisteredDevice("A", "SN1")))
        assertEquals(listOf("2"), one.map { it.bgType })
        assertTrue(RegisterProductManager.getToBeRegisteredProductsForUI(arrayListOf(), null).isEmpty())
    }

    @Test
    fun serverProductsAreKeyedOnTheirRegistrationSerial() {
        val list = RegisterProductManager.convertToRegisteredOrNotProductList(
            listOf(ResponseRegisteredProduct(productName = "X", regSerialId = "R1", regProductId = "P1"))
        )
        assertEquals("R1", list.single().snNumber)
        assertEquals("X", list.single().deviceName)
        assertEquals("P1", list.single().regProductId)
        assertTrue(RegisterProductManager.convertToRegisteredOrNotProductList(null).isEmpty())
    }
}

package app.registry

import dnssd.ServiceInfo
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/** The cache of resolved mDNS speakers: a loss is applied only to the address it was seen at. */
class ItemRegistryTest {

    private fun speaker(uuid: String, ip: String?) =
        ServiceInfo.Builder(0, 0, "Living Room", "_zentalia._tcp.", "local.").setUuid(uuid).setIp(ip).build()

    @After
    fun tearDown() = ItemRegistry.clear()

    @Test
    fun aLossRemovesTheSpeakerOnlyAtTheAddressItWasSeenAt() {
        ItemRegistry.put("uuid:a", speaker("uuid:a", "10.0.0.5"))
        ItemRegistry.removeIfMatch("uuid:a", "10.0.0.9")   // the speaker moved: a stale loss
        assertNotNull(ItemRegistry.get("uuid:a"))
        ItemRegistry.removeIfMatch("uuid:a", "10.0.0.5")
        assertNull(ItemRegistry.get("uuid:a"))

        ItemRegistry.put("uuid:b", speaker("uuid:b", null))  // never got an address: any loss removes it
        ItemRegistry.removeIfMatch("uuid:b", "10.0.0.9")
        assertNull(ItemRegistry.get("uuid:b"))
    }
}

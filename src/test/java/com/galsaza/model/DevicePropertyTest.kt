package com.galsaza.model

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A speaker's status reply (getStatusEx) as the app reads it into the device's properties. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the reply alone: not the app's start
class DevicePropertyTest {

    @Test
    fun aStatusReplyKeepsItsGroupNameNewVersionAndProject() {
        val status = DeviceProperty.withJsonConvert(
            """{"uuid":"FF31F09E0022A0C0FF04","security":"https/2.0","DeviceName":"Kitchen","GroupName":"Downstairs","new_version":"4.6.415145","project":"Test_Speaker"}"""
        )
        assertEquals("Downstairs", status.GroupName)
        assertEquals("4.6.415145", status.NewVer)
        assertEquals("Test_Speaker", status.project)
    }
}

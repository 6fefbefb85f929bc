package com.quavorio.connect

import android.content.Context
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupName
import com.quavorio.v5protocol.discover.PartyInfo

/**
 * A V5 device stands in a hub (a group of speakers) when it holds a group role and a group id.
 * The master of the hub is the known device of the same group in the primary role.
 */
private fun isHubMember(role: GeneralRole, groupId: String?): Boolean =
    role != GeneralRole.NORMAL && Tools.isNonZeroGroupId(groupId)

private fun isHubMasterRole(role: GeneralRole): Boolean =
    role == GeneralRole.PRIMARY || role == GeneralRole.TWS_MASTER

fun isV3HubCategory(device: CamV5DeviceInfo): Boolean =
    isHubMember(device.getGeneralRole(), device.getGroupId2())

fun isHomeBtV3HubCategory(device: HomeV5DeviceInfo): Boolean =
    isHubMember(device.getGeneralRole(), device.getGroupId3())

fun isLuxuryV3HubCategory(device: LuxuryV5DeviceInfo): Boolean =
    isHubMember(device.getGeneralRole(), device.getGroupId4())

fun getCamHubMaster(device: CamV5DeviceInfo): CamV5DeviceInfo? =
    DeviceStore.getAllDevices().filterIsInstance<CamV5DeviceInfo>().firstOrNull {
        it.getGroupId2() == device.getGroupId2() && isHubMasterRole(it.getGeneralRole())
    }

fun getHomeBtHubMaster(device: HomeV5DeviceInfo): HomeV5DeviceInfo? =
    DeviceStore.getAllDevices().filterIsInstance<HomeV5DeviceInfo>().firstOrNull {
        it.getGroupId3() == device.getGroupId3() && isHubMasterRole(it.getGeneralRole())
    }

fun getLuxuryHubMaster(device: LuxuryV5DeviceInfo): LuxuryV5DeviceInfo? =
    DeviceStore.getAllDevices().filterIsInstance<LuxuryV5DeviceInfo>().firstOrNull {
        it.getGroupId4() == device.getGroupId4() && isHubMasterRole(it.getGeneralRole())
    }

/** The speaker plays in a party of Home Bluetooth speakers. */
fun HomeV5DeviceInfo.isHomeBtSource(): Boolean =
    getPartyGroupType() == PartyInfo.GroupType.Party

/** The known speaker of the same party that leads it (the party's primary). */
fun HomeV5DeviceInfo.getHomeBtSourceDevice(): HomeV5DeviceInfo? =
    if (getGroupId3() == null) null else DeviceStore.getAllDevices().filterIsInstance<HomeV5DeviceInfo>().firstOrNull {
        it.getGroupId3() == getGroupId3() && it.getPartyRole() == PartyInfo.Role.Primary
    }

/** The other online speaker of this one's group, as Tools.findStereoPartner finds a CalvoLin's. */
fun CamV5DeviceInfo.getSecondaryDevice(): CamV5DeviceInfo? {
    val groupId = getGroupId2()?.takeIf { Tools.isNonZeroGroupId(it) } ?: return null
    return DeviceStore.getAllDevices().filterIsInstance<CamV5DeviceInfo>().firstOrNull {
        it.uuid != uuid && it.getGroupId2() == groupId && it.isBtOnline()
    }
}

fun HomeV5DeviceInfo.findSecondaryDevice(): HomeV5DeviceInfo? {
    val groupId = getGroupId3()?.takeIf { Tools.isNonZeroGroupId(it) } ?: return null
    return DeviceStore.getAllDevices().filterIsInstance<HomeV5DeviceInfo>().firstOrNull {
        it.uuid != uuid && it.getGroupId3() == groupId && it.isBtOnline()
    }
}

/** The other online speaker of this one's group, as getSecondaryDevice finds a Cam's. */
fun findStereoCounterpart(device: LuxuryV5DeviceInfo): LuxuryV5DeviceInfo? {
    val groupId = device.getGroupId4()?.takeIf { Tools.isValidGroupId(it) } ?: return null
    return DeviceStore.getAllDevices().filterIsInstance<LuxuryV5DeviceInfo>().firstOrNull {
        it.uuid != device.uuid && it.getGroupId4() == groupId && it.isBtOnline()
    }
}

/**
 * Renames the stereo group by writing its party group name (as RenameDeviceViewModel writes it);
 * true when the device reports success. The context and kind are not used by the write.
 */
suspend fun renameHomeStereo(device: HomeV5DeviceInfo, context: Context, kind: Int, name: String): Boolean =
    device.setDevInfoFeat(arrayOf<IV5Write>(V5PartyGroupName(name)), device.isBtBusy())?.isSuccess() == true

/**
 * Whether a secondary speaker's firmware can be read: only a speaker in a stereo group has one, and
 * the callers go on to read the secondary info and the stereo counterpart.
 */
fun canFetchSecondaryFirmware(device: LuxuryV5DeviceInfo): Boolean = device.isStereoConnected() == true

/** As canFetchSecondaryFirmware, for a Cam speaker. */
fun CamV5DeviceInfo.isFirmwareFetchAllowed(): Boolean = isStereoConnected() == true

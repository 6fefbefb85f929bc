/*
 * Maps UTC offsets to a representative time-zone ID and uses that map to translate the default
 * zone ID. The map is built once, at class load, from every zone the runtime knows.
 */
package com.galsaza.app;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import logging.AppLogger;

/**
 * 时间工具类
 */
public final class DateTimes
{
    static Map<String, String> zoneIdByOffset = buildZoneIdMap(OffsetType.UTC);

    public enum OffsetType
    {
        GMT,
        UTC
    }

    /**
     * 生成偏移量到时区ID的映射
     */
    private static

    Map<String, String> buildZoneIdMap(OffsetType type)
    {
        // Keys are offsets without the colon, e.g. +05:30 becomes +0530 and Z becomes +0000; the
        // first zone met for an offset keeps it, so the iteration order of the ID set decides the
        // winner.
        Map<String, String> map = new HashMap<>();
        Iterable<String> allIds = ZoneId.getAvailableZoneIds();
        // Offsets are taken at the current moment, so zones on daylight time are keyed by their
        // summer offset.
        LocalDateTime dt = LocalDateTime.now();
        allIds.forEach(zoneId ->
        {
            ZoneOffset zoneOffset = dt.atZone(ZoneId.of(zoneId)).getOffset();
            String key = zoneOffset.getId()
                    .replace("Z", "+0000")
                    .replace(":", "");
            if (map.containsKey(key) == false)
            {
                map.put(key, zoneId);
            }

            AppLogger.log("SetSysSetting key = " + key + " zoneId = " + zoneId);
        });
        return map;
    }

    /**
     * 获取时区ID
     */
    public static String getTimeZoneId()
    {
        String tzID = TimeZone.getDefault().getID();
        AppLogger.log("SetSysSetting tzID = " + tzID);
        if (zoneIdByOffset != null && !zoneIdByOffset.isEmpty())
        {
            for (Map.Entry<String, String> entry : zoneIdByOffset.entrySet())
            {
                // Matches only when the default ID is a substring of an offset key such as +0530;
                // a region ID like Asia/Kolkata matches none and is returned unchanged.
                if (entry.getKey().contains(tzID))
                {
                    AppLogger.log("SetSysSetting2 tzID = " + entry.getValue());
                    tzID = entry.getValue();
                    break;
                }
            }
        }
        return tzID;
    }

}

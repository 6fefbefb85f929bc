/*
 * Loads OTA timing settings for firmware and MCU updates from a JSON asset and keeps one lazily
 * created shared instance. createConfiguration reads the asset through getConfigJson and parses it
 * with GsonUtils2 on the first call, using double-checked locking on the volatile field so only
 * one thread parses it.
 */
package com.galsaza.action.ota2.model;

import android.content.Context;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.utils.GsonUtils2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class LPOTAConfiguration implements Serializable {

    public static final String CONFIGURATION_FILE_NAME = "ota_configuration.json";
    private static volatile LPOTAConfiguration sConfiguration;

    public String firmwareType = "";
    public String mcuType = "";

    public long firmWareDownloadTime = 0;
    public long firmWareWriteTime = 0;
    public long firmWareRebootTime = 0;

    public long mcuDownloadTime = 0;
    public long mcuWriteTime = 0;
    public long mcuRebootTime = 0;

    public static LPOTAConfiguration createConfiguration() {

        if (sConfiguration == null) {
            synchronized (LPOTAConfiguration.class) {
                if (sConfiguration == null) {
                    Context context = ZentaliaApplication.instance;
                    // The application instance must be set before the first call. Whatever the
                    // parser returns is stored; if that is null, the field stays null and the next
                    // call reads and parses again.
                    sConfiguration = GsonUtils2.parseJsonToBean2(getConfigJson(context, CONFIGURATION_FILE_NAME), LPOTAConfiguration.class);
                }
            }
        }
        return sConfiguration;
    }

    /**
     * Reads the whole asset in 1024-byte chunks and returns it decoded with the platform default
     * charset; on a read error it returns what was read before, possibly an empty string.
     */
    public static String getConfigJson(Context context, String fileName) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(fileName);
             BufferedInputStream bit = new BufferedInputStream(in)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = bit.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputStream.toString();
    }

    @Override
    public String toString() {
        // Only the six timing fields are shown; firmwareType and mcuType are left out.
        return "LPOTAConfiguration{" +
                "firmWareDownloadTime=" + firmWareDownloadTime +
                ", firmWareWriteTime=" + firmWareWriteTime +
                ", firmWareRebootTime=" + firmWareRebootTime +
                ", mcuDownloadTime=" + mcuDownloadTime +
                ", mcuWriteTime=" + mcuWriteTime +
                ", mcuRebootTime=" + mcuRebootTime +
                '}';
    }
}

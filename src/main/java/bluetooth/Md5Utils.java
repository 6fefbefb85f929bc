/*
 * Computes the MD5 of a file by streaming it in 8 KiB chunks and returns the digest as 32
 * lowercase hex characters.
 */
package bluetooth;

import java.io.FileInputStream;
import java.security.MessageDigest;

import lombok.SneakyThrows;

public class Md5Utils {

    /**
     * Lombok's SneakyThrows lets a missing file, a read error or a missing MD5 algorithm escape as
     * an undeclared checked exception.
     */
    @SneakyThrows
    public static String getFileMd5(String filePath) {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        try (FileInputStream fis = new FileInputStream(filePath)) {
            byte[] buffer = new byte[1024 * 8];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, length);
            }
        }
        byte[] bytes = messageDigest.digest();
        StringBuilder result = new StringBuilder();
        for (byte aByte : bytes) {
            // %02x formats a negative byte as its unsigned value, so -1 becomes ff and each byte
            // yields exactly two digits.
            String tmp = String.format("%02x", aByte);
            result.append(tmp);
        }
        return result.toString();
    }

}

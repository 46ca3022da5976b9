/*
 * Keeps MAC addresses in a local file so they can be rebuilt later as NAS records for another
 * attempt to register. saveLocal writes an address; readLocalObjects turns each stored address
 * into a record and then deletes the file.
 */
package jp.wellavio.licenseregister;

import android.content.Context;

import com.nifcloud.mbaas.core.NCMBException;
import com.nifcloud.mbaas.core.NCMBObject;

import java.io.File;

public class NCMBRegisterRetry {
    private static final String FILE_NAME = "NAS";

    public static void saveLocal(Context context, String macAddress) {
        File file = NCMBLocalFile.create(context, FILE_NAME);
        NCMBLocalFile.writeFile(file, macAddress);
    }

    /**
     * Returns null when the file is missing or readFile gives null. Every record gets the same
     * device ID from LicenseRegister.getUUID. If put throws, index is not advanced, so the array
     * ends with null slots.
     */
    public static NCMBObject[] readLocalObjects(Context context) {
        File file = NCMBLocalFile.create(context, FILE_NAME);
        if (!file.exists()) {
            return null;
        }

        NCMBObject[] retries = null;
        String[] macs = NCMBLocalFile.readFile(file);
        if (macs != null) {
            retries = new NCMBObject[macs.length];
            int index = 0;
            for (String mac : macs) {
                NCMBObject object = new NCMBObject(Constsdef.CLASS_NAS);
                try {
                    object.put(Constsdef.FIELD_DEVICE_ID, LicenseRegister.getUUID(context));
                    object.put(Constsdef.FIELD_MAC_ADDRESS, mac);
                    retries[index++] = object;
                } catch (NCMBException e) {
                    e.printStackTrace();
                }
            }
            // Deleting after reading keeps the same addresses from being rebuilt on the next call.
            NCMBLocalFile.deleteFile(file);
        }
        return retries;
    }
}

/*
 * Persists single int values through MIDP record stores: one store per name, holding the four
 * bytes from DataOutputStream.writeInt in record 1. loadInt and saveInt are independent static
 * calls; each opens the store, does its work, then closes streams and store in finally. Failures
 * are never reported: loading falls back to 0 and saving simply gives up.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {
    public static int loadInt(String recordName) {
        RecordStore rs = null;
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        int value;
        try {
            // false makes a missing store throw RecordStoreNotFoundException, a
            // RecordStoreException, so a name that was never saved reads as 0.
            rs = RecordStore.openRecordStore(recordName, false);
            byte[] data = rs.getRecord(1);
            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);
            // Only the first four bytes are read; anything after them in the record is ignored.
            value = dis.readInt();
        } catch (IOException e) {
            value = 0;
            return value;
        } catch (RecordStoreException e) {
            return 0;
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                }
            }

            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                }
            }

            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }

        }

        return value;
    }

    public static void saveInt(String recordName, int value) {
        RecordStore rs = null;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;

        try {
            // true creates the store on first save.
            rs = RecordStore.openRecordStore(recordName, true);
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeInt(value);
            byte[] data = baos.toByteArray();
            // A store with no records gets the value through addRecord, which in a freshly created
            // store yields record ID 1, the one loadInt reads; otherwise record 1 is overwritten
            // in place.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
        } catch (IOException e) {
        } catch (RecordStoreException e) {
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }

            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }

        }

    }
}

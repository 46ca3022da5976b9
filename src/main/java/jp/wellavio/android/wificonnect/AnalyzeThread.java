/*
 * Runs a background Looper thread that decodes QR codes from camera preview frames and reports the
 * parsed settings to a caller-supplied Handler. Callers start the thread, set the activity handler
 * and the crop rectangle, then pass YUV frames to analyze(). analyze() posts each frame to the
 * thread's AnalyzeHandler and drops it while a decode is in progress. The handler crops the frame
 * with ZXing and decodes the text, and parseSetting() splits it into section, revision and payload
 * lines and decodes the payload by revision. A good result comes back as message 1 carrying a
 * settings map; a rejected code comes back as message 2.
 */
package jp.wellavio.android.wificonnect;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import jp.wellavio.QRRev4C.QRcodeCRev4;

public class AnalyzeThread extends Thread {
    /**
     * The same value 1 is reused as the success code sent to the activity handler, and 1 + 1 as
     * the failure code.
     */
    private static final int MsgAnalyzeRequest = 1;
    private static final int MsgQuitRequest = 2;
    private Handler mActivityHandler;
    private AnalyzeHandler mHandler;
    private boolean mIsRunning;
    /**
     * Set for the whole of one decode so that analyze() skips new frames instead of queueing them.
     */
    private boolean mIsAnalyzing;
    private Rect mAnalyzeRect;
    /**
     * Guards mAnalyzeRect so setAnalyzeRect cannot swap it while a frame is being cropped.
     */
    private Lock mAnalyzeRectLock = new ReentrantLock();
    private QRCodeReader mReader = new QRCodeReader();
    private static final String Separator = ":";
    private static final String TagPassword = "PA";
    private static final int SSIDLength = 32;
    private static final String Section = "Section";
    private static final String Rev = "Rev";
    private static final String MacAddress = "MacAddress";
    private static final String PortNo = "PortNo";
    private static final String Ext = "Ext";
    private static final String ST1 = "ST1";
    private static final String ED1 = "ED1";
    private static final String DAY = "DAY";
    private static final String CNT = "CNT";
    private static final String rowData = "rowData";
    private static final String RL3Section = "RL3Section";
    private static final String RL3Pin = "RL3Pin";
    private static final String RL3User = "RL3User";
    private static final String RL3Pass = "RL3Pass";
    /**
     * Static output buffer of DeEncryptionData, shared by every instance. It holds 100 characters,
     * so a payload of more than 200 hex digits throws, and parseSetting turns that into a null
     * result.
     */
    private static char[] EncryptedKEY = new char[100];

    public void setActivityHandler(Handler handler) {
        mActivityHandler = handler;
    }

    public Handler getActivityHandler() {
        return mActivityHandler;
    }

    public void setAnalyzeRect(Rect rect) {
        mAnalyzeRectLock.lock();
        try {
            mAnalyzeRect = rect;
        } finally {
            mAnalyzeRectLock.unlock();
        }
    }

    /**
     * Hands back a copy, so callers cannot change the rectangle in use; null when none has been
     * set.
     */
    public Rect getAnalyzeRect() {
        return (mAnalyzeRect != null) ? new Rect(mAnalyzeRect) : null;
    }

    @Override
    public void run() {
        // The Looper must be prepared before the Handler is built so the Handler binds to this
        // thread. mIsRunning turns true only once mHandler exists, and analyze() and quit() need
        // mHandler to exist.
        Looper.prepare();
        mHandler = new AnalyzeHandler();
        mIsRunning = true;
        Looper.loop();
    }

    public void quit() {
        // The quit request queues behind any pending frame, and join() then blocks until that
        // frame and the loop have finished.
        Message.obtain(mHandler, MsgQuitRequest).sendToTarget();
        try {
            this.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void analyze(byte[] data, int width, int height) {
        // Frames are skipped, not queued, while mIsAnalyzing is set; the array travels in obj,
        // with width in arg1 and height in arg2.
        if (!mIsAnalyzing) {
            Message.obtain(mHandler, MsgAnalyzeRequest, width, height, data).sendToTarget();
        }
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Decrypts one hex-encoded payload and returns one field from it, or null when the field's tag
     * or check digits do not match. The first hex pair is read as a decimal seed. The key is that
     * seed written as two digits, followed by the first seed % (section length + 1) characters of
     * the section name. For example, seed 07 with section "ABC" gives 7 % 4 = 3, so the key is
     * "07ABC" with length 5.
     */
    public String GetDecData(String str, String strSecname, Consts.QRDataInfo qrd) {
        String subread;
        ArrayList<String> arrayParts = new ArrayList<>();
        short labelavailable;
        String SecName;
        String SecLength;
        int sremalunder = 0;
        String checkData;
        String checkSum;
        short labelLength;
        char[] bchar = new char[str.length()];

        // split into two-character hex parts
        for(int i=0;i<str.length();i=i+2){
            // An odd-length string throws here on its last pair.
            subread = str.substring(i, i + 2);
            arrayParts.add(subread);
        }

        // Pair 0 is the seed, so pair i+1 lands in bchar[i]; a pair that is not hex leaves that
        // slot zero.
        for (int i = 0; i < arrayParts.size() - 1; i++) {
            try {
                int numstr = Integer.parseInt(arrayParts.get(i + 1), 16);
                bchar[i] = (char) numstr;
            } catch (Exception e) {
            }
        }

        try {
            // The seed is parsed as decimal, not hex. If parsing fails it stays 0, and the key
            // becomes just "00".
            sremalunder = Integer.parseInt(arrayParts.get(0), 10);
        } catch (Exception e) {
        }

        // The last two characters are check digits, and the ten before them are the data they
        // cover. Both are taken from the raw hex string, not from the decrypted text.
        SecName = str.substring(str.length() - 2, str.length());
        SecLength = str.substring(str.length() - 12, str.length() - 2);
        short semalu = (short) (sremalunder % (strSecname.length() + 1));
        // Counts the seed pair too, so one character more than the payload is decrypted.
        labelLength = (short) (str.length() / 2);
        String strtmp = String.format("%02d%s", sremalunder, strSecname.substring(0, semalu));
        labelavailable = (short) (semalu + 2);
        DeEncryptionData(bchar, labelLength, strtmp.toCharArray(), labelavailable);
        // Each field sits at a fixed offset in EncryptedKEY: MAC at 0–15, ST1 at 17–30, ED1 at
        // 32–45, DAY at 47–57 and CNT at 59–66.
        switch (qrd) {
            case MAC:
                // MAC is the only field that is returned with its four-character "MAC=" prefix,
                // which handleMessage later strips; it is also the only field checked by
                // CheckDegitCheck.
                checkSum = String.copyValueOf(EncryptedKEY, 0, 16);
                if (!checkSum.startsWith("MAC=")) {
                    return null;
                } else if (!CheckDegitCheck(SecLength.toCharArray(), SecName.toCharArray())) {
                    return null;
                }
                Log.e("QRAnalyze", "GetMacAddress OK");
                return checkSum;

            case ST1:
                checkData = String.copyValueOf(EncryptedKEY, 17, 14);
                if (!checkData.startsWith("ST1=")) {
                    return null;
                }
                Log.e("QRAnalyze", "ST1 OK");
                // For ST1, ED1, DAY and CNT, the value returned drops the four-character tag.
                return String.copyValueOf(EncryptedKEY, 21, 10);

            case ED1:
                checkData = String.copyValueOf(EncryptedKEY, 32, 14);
                if (!checkData.startsWith("ED1=")) {
                    return null;
                }
                Log.e("QRAnalyze", "ED1 OK");
                return String.copyValueOf(EncryptedKEY, 36, 10);

            case DAY:
                checkData = String.copyValueOf(EncryptedKEY, 47, 11);
                if (!checkData.startsWith("DAY=")) {
                    return null;
                }
                Log.e("QRAnalyze", "DAY OK");
                return String.copyValueOf(EncryptedKEY, 51, 7);

            case CNT:
                checkData = String.copyValueOf(EncryptedKEY, 59, 8);
                if (!checkData.startsWith("CNT=")) {
                    return null;
                }
                Log.e("QRAnalyze", "CNT OK");
                return String.copyValueOf(EncryptedKEY, 63, 4);

            default:
                return null;
        }
    }

    // Decrypts TargData into EncryptedKEY by bit rotation and XOR with the key
    public boolean DeEncryptionData(char[] TargData, short len, char[] key, short lenkey) {
        // The rotation amount starts at key length % 8. The direction starts at -1 for an odd key
        // length and +1 for an even one.
        short sShift = (short) (lenkey % 8);
        short slayer;
        char temp;
        short tmpKey = 0;

        if ((lenkey % 2) == 1) {
            slayer = -1;
        } else {
            slayer = 1;
        }

        // Each character is rotated by one less than sShift and XORed with the next key character,
        // cycling through the key. The direction is then flipped and the character rotated again
        // by sShift, and sShift steps down by two, wrapping 0 to 7. For a key of length 5, sShift
        // runs 5, 3, 1, 7, 5.
        for (short i = 0; i < len; i++) {
            short sShiftEnd = 0;

            if (sShift == 0) {
                sShiftEnd = 7;
            } else {
                sShiftEnd = (short) (sShift - 1);
            }
            EncryptedKEY[i] = ShiftOneByte(TargData[i], sShiftEnd, slayer);
            temp = (char) (EncryptedKEY[i] ^ key[tmpKey]);
            slayer *= -1;
            EncryptedKEY[i] = ShiftOneByte(temp, sShift, slayer);
            tmpKey++;
            if (tmpKey == lenkey) {
                tmpKey = 0;
            }
            if (sShiftEnd == 0) {
                sShift = 7;
            } else {
                sShift = (short) (sShiftEnd - 1);
            }
        }
        // The result is always true.
        return true;
    }

    // Rotates the low eight bits of chardata by i * slayer positions
    public char ShiftOneByte(char chardata, short i, short slayer) {
        // Bits are unpacked with the most significant first into qubyte[0..7], and bits above the
        // low eight are dropped.
        byte[] qubyte = new byte[10];
        byte[] szerotest = new byte[10];
        for (short qi = 0; qi <= 7; qi = qi) {
            int k = (byte) (1 << qi);
            short temp = (short) ((k & chardata) >> qi);
            qubyte[7 - qi] = (byte) (temp & 0xff);
            qi++;
        }

        // A positive amount moves bits toward the low end and a negative one toward the high end.
        // With i between 0 and 7, one wrap of ±8 is enough. For example, 0x80 rotated by +1 gives
        // 0x40.
        i = (short) (i * slayer);
        for (short si = 0; si <= 7; si = (short) si) {
            short scharc = (short) (si + i);
            if (scharc > 7) {
                scharc -= 8;
            } else if (scharc < 0) {
                scharc += 8;
            }
            szerotest[scharc] = qubyte[si];
            si++;

        }

        int iret = 0;
        for (int ii = 0; ii <= 7; ii = (short) ii) {
            iret += szerotest[ii] << (7 - ii);
            ii++;
        }
        iret |= 0;
        // Masking keeps the result in a single byte.
        iret &= 0xFF;
        return (char) iret;
    }

    // Verifies the two base-36 check characters against the data
    public boolean CheckDegitCheck(char[] SCheckData, char[] SCheck) {
        // Needs at least ten data characters, and compares against exactly two check characters.
        long lchecksum = 0;
        long[] lPrime = {3, 7, 11, 5, 1, 3, 7, 11, 5, 1};
        short slength = 0;
        for (short i = 0; i < 9; i = (short) i) {
            lchecksum += (SCheckData[i] * lPrime[i]);
            i++;
        }
        // The weighted sum of the first nine character codes (weights 3, 7, 11, 5, 1, …) is
        // multiplied by the tenth code. Its decimal digits are then reversed and parsed; for
        // example, a product of 1230 becomes "0321", which parses to 321.
        char[] checkChars = String.format("%d", (lchecksum * SCheckData[9]) * lPrime[9]).toCharArray();
        slength = (short) String.valueOf(checkChars).length();
        String CheckData = "";
        for (short i = (short) (slength - 1); i >= 0; i = (short) i) {
            CheckData += checkChars[i];
            i--;
        }

        lchecksum = Long.parseLong(CheckData);
        // Then the ten character codes are alternately added and subtracted.
        lchecksum += SCheckData[0];
        lchecksum -= SCheckData[1];
        lchecksum += SCheckData[2];
        lchecksum -= SCheckData[3];
        lchecksum += SCheckData[4];
        lchecksum -= SCheckData[5];
        lchecksum += SCheckData[6];
        lchecksum -= SCheckData[7];
        lchecksum += SCheckData[8];
        lchecksum -= SCheckData[9];
        byte[] delim = new byte[2];
        // Each value 0–35 becomes 0–9 or A–Z: adding 7 skips the ASCII gap between '9' and 'A',
        // and 0x30 shifts to '0'. For example, a total of 73 gives low digit 1 and high digit 2,
        // so the expected check is "12".
        delim[0] = (byte) (lchecksum % 36);
        if (delim[0] >= 10) {
            delim[0] += 7;
        }
        delim[0] += 0x30;
        delim[0] |= 0;
        delim[0] &= 0xFF;
        delim[1] = (byte) (lchecksum / 36 % 36);
        if (delim[1] >= 10) {
            delim[1] += 7;
        }
        delim[1] += 0x30;
        delim[1] |= 0;
        delim[1] &= 0xFF;

        String Data = "";
        for (short i = 0; i < 2; i = (short) i) {
            Data += (char) ((char) delim[i] & (byte) 0xff);
            i++;
        }
        return String.valueOf(Data).equals(String.valueOf(SCheck));
    }

    /**
     * Runs on the analyzer thread's Looper, so frames are decoded one at a time in arrival order.
     */
    private class AnalyzeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MsgAnalyzeRequest:
                    mIsAnalyzing = true;
                    byte[] bytes = (byte[]) msg.obj;
                    // With no crop rectangle yet, the frame is dropped and no reply is sent.
                    if (mAnalyzeRect == null) {
                        mIsAnalyzing = false;
                        break;
                    }
                    mAnalyzeRectLock.lock();
                    try {
                        // ZXing throws if the crop rectangle does not fit the width × height
                        // frame, and the RuntimeException branch reports that as a failure.
                        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(bytes, msg.arg1, msg.arg2,
                                mAnalyzeRect.left, mAnalyzeRect.top, mAnalyzeRect.width(), mAnalyzeRect.height(), false);
                        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                        // Frames with no readable code throw NotFound, Checksum or Format
                        // exceptions. These send nothing, so the caller simply offers the next
                        // frame.
                        String data = mReader.decode(bitmap).getText();
                        HashMap<String, Serializable> settings = parseSetting(data);
                        Message resultMessage = null;
                        if (settings != null) {
                            String sectionName = (String) settings.get(Consts.SectionName);
                            String rev = (String) settings.get(Consts.Rev);
                            // The first four characters are skipped from the revision and MAC
                            // values. A null value, such as a MAC that GetDecData rejected, or a
                            // non-numeric revision, throws into the failure branch.
                            String revName = rev.substring(4, rev.length());

                            String macAddr = (String) settings.get(Consts.MACAddress);
                            String macAddress = macAddr.substring(4, macAddr.length());

                            String revPin = (String) settings.get(Consts.RL3Pin);
                            // Accepted when the section is non-empty and either the revision is
                            // positive with a 12-character MAC, or the revision is 4 with a
                            // 32-character PIN.
                            if ((((sectionName.length() > 0 && Integer.valueOf(revName) > 0) && macAddress.length() == 12)) ||
                                    (sectionName.length() > 0 && Integer.valueOf(revName) == 4 && revPin.length() == 32)) {
                                settings.put(Consts.Rev, revName);
                                settings.put(Consts.MACAddress, macAddress);

                                resultMessage = Message.obtain(mActivityHandler, MsgAnalyzeRequest, settings);
                            } else {
                                resultMessage = Message.obtain(mActivityHandler, MsgAnalyzeRequest + 1);
                            }
                        } else {
                            // Text that parseSetting could not read goes back in obj, while fields
                            // that fail the check above come back with no data.
                            resultMessage = Message.obtain(mActivityHandler, MsgAnalyzeRequest + 1, data);
                        }
                        if (resultMessage != null) {
                            resultMessage.sendToTarget();
                        }
                    } catch (NotFoundException e) {
                    } catch (ChecksumException e) {
                    } catch (FormatException e) {
                    } catch (RuntimeException e) {
                        Message.obtain(mActivityHandler, MsgAnalyzeRequest + 1).sendToTarget();
                    } finally {
                        // Resetting the reader clears its state between frames, and unlocking
                        // pairs with the lock taken before cropping.
                        mReader.reset();
                        mIsAnalyzing = false;
                        mAnalyzeRectLock.unlock();
                    }
                    break;
                case MsgQuitRequest:
                    mIsRunning = false;
                    // Ends Looper.loop() in run(), which lets quit()'s join() return.
                    Looper.myLooper().quit();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
        /**
         * Reads at most three lines: one containing "[section]", one whose last character is the
         * revision digit, and the payload. Returns null on empty text or on any exception, such as
         * a missing bracket or a non-digit revision. A revision outside 1–4 skips decoding but
         * still fills the base keys.
         */
        public HashMap<String, Serializable> parseSetting(String data) {
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            int splitLength = 14;
            HashMap<String, Serializable> settings = new HashMap<>();
            // The key order matches the caValues indexes, so for example index 8 is PortNo and
            // index 9 is Ext.
            String caKeys[] = {Section, Rev, MacAddress, ST1, ED1,
                    DAY, CNT, rowData, PortNo, Ext, RL3Section, RL3Pin, RL3User, RL3Pass};
            String caValues[] = new String[splitLength];
            Arrays.fill(caValues, "");

            StringReader stringReader = new StringReader(data);
            BufferedReader bufferedReader = new BufferedReader(stringReader);

            try {
                for (int i = 0; i < 3; i++) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    caValues[i] = line;
                }
                // first three lines: [section], revision, data
                StringBuffer strBuffer = new StringBuffer(caValues[0]);
                // The three lines are rejoined here because the rev4 decoder takes them as one
                // text.
                String strData200 = caValues[0] + "\n" + caValues[1] + "\n" + caValues[2];
                // For example, "[ABC]xyz" gives the section "ABC"; in rev 3 the text after "]"
                // becomes Ext.
                caValues[0] = strBuffer.substring(strBuffer.indexOf("[") + 1, strBuffer.indexOf("]"));
                String strdata = caValues[1].substring(caValues[1].length() - 1, caValues[1].length());

                //check version
                int iver = Integer.valueOf(strdata);
                switch (iver) {
                    //rev1
                    case 1:
                        String strdata1 = caValues[2].substring(caValues[2].length() - 2, caValues[2].length());
                        // The port is derived from the last MAC byte: a last pair of "0A" gives
                        // 10, and 1026 + 10 × 2 × 100 = 3026.
                        int ilastmac = Integer.parseInt(strdata1, 16);
                        int iportno = 1026 + ilastmac * 2 * 100;
                        Log.e("QRAnalyze", "LastMACAddr:" + Integer.toHexString(ilastmac) + " portNo:" + iportno);
                        caValues[8] = String.valueOf(iportno);
                        break;
                    //rev2
                    case 2:
                        caValues[2] = GetDecData(caValues[2], caValues[0], Consts.QRDataInfo.MAC);
                        break;
                    //rev3
                    case 3:
                        caValues[2] = GetDecData(caValues[2], caValues[0], Consts.QRDataInfo.MAC);
                        caValues[3] = GetDecData(caValues[2], caValues[0], Consts.QRDataInfo.ST1);
                        caValues[4] = GetDecData(caValues[2], caValues[0], Consts.QRDataInfo.ED1);
                        caValues[5] = GetDecData(caValues[2], caValues[0], Consts.QRDataInfo.DAY);
                        caValues[6] = GetDecData(caValues[2], caValues[0], Consts.QRDataInfo.CNT);
                        // rowData keeps the whole QR text as read.
                        caValues[7] = data;
                        caValues[9] = strBuffer.substring(strBuffer.indexOf("]") + 1, strBuffer.length());
                        break;
                    //rev4
                    case 4:
                        QRcodeCRev4 qrRev4 = new QRcodeCRev4();
                        // The RL3 slots stay empty strings when Decode returns false.
                        if(qrRev4.Decode(strData200)){
                            caValues[10] = qrRev4.getSection();
                            caValues[11] = qrRev4.getPincode();
                            caValues[12] = qrRev4.getUser();
                            caValues[13] = qrRev4.getPassword();
                        }
                        break;
                }
                settings.put(Consts.SectionName, caValues[0]);
                settings.put(Consts.Rev, caValues[1]);
                settings.put(Consts.MACAddress, caValues[2]);
                settings.put(Consts.PortNo, caValues[8]);
                // ST1 through Ext are stored only for revisions above 2, and the RL3 keys only for
                // revision 4.
                if (iver > 2) {
                    settings.put(Consts.ST1, caValues[3]);
                    settings.put(Consts.ED1, caValues[4]);
                    settings.put(Consts.DAY, caValues[5]);
                    settings.put(Consts.CNT, caValues[6]);
                    settings.put(Consts.rowData, caValues[7]);
                    settings.put(Consts.EXT, caValues[9]);
                }
                if( iver == 4){
                    settings.put(Consts.RL3Section, caValues[10]);
                    settings.put(Consts.RL3Pin, caValues[11]);
                    settings.put(Consts.RL3User, caValues[12]);
                    settings.put(Consts.RL3Pass, caValues[13]);
                }

            } catch (IOException e) {
                return null;
            } catch (Exception e) {
                return null;
            }
            return settings;
        }
    }
}

package com.belvaren.tts.intelligent_equipment.glycemic;

/**
 * Byte helpers for the glucose meter frames.
 */
public class Utils {

    /**
     * Lower-case hex text, two digits a byte ("" for no bytes, null for null): 0x0A 0xFF gives "0aff".
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            String hv = Integer.toHexString(b & 0xff);
            if (hv.length() < 2) {
                sb.append('0');
            }
            sb.append(hv);
        }
        return sb.toString();
    }
}

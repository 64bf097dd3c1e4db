package com.belvaren.tts.intelligent_equipment.glycemic;

/**
 * Turns the hex command text of the glucose meter into the bytes written to it.
 */
public class Conversion {

    /**
     * "0206aa55" gives 0x02 0x06 0xAA 0x55; either case is read, two digits a byte.
     */
    public static byte[] HexString2Bytes(String src) {
        byte[] ret = new byte[src.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (byte) Integer.parseInt(src.substring(i * 2, i * 2 + 2), 16);
        }
        return ret;
    }
}

/*
 * Standard Base64 encoder and decoder (A-Z, a-z, 0-9, '+', '/', with '=' padding) built on two
 * lookup tables that the static initializer fills. encode turns each full 3-byte group into 4
 * characters, then pads a 1- or 2-byte tail. decode strips whitespace in place, requires a
 * multiple of 4 characters, decodes every quadruple but the last, then handles any padding in that
 * last one. Bad input makes both methods return null rather than throw.
 */
package app.pay.internal;

public final class Base64 {
    /**
     * Maps each 6-bit value 0-63 to its output character.
     */
    private static char[] ENCODE_TABLE = new char[64];
    /**
     * Indexed by ASCII code, holding the 6-bit value or -1 for characters outside the alphabet;
     * its size of 128 means a char must be checked below 128 before indexing.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    private static char PAD_CHAR = '='; // pad char is equal sign

    static {
        // fill invalid entries with -1
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }

        // set valid decode values

        // do upper case letters
        for (int i = 'Z'; i >= 'A'; i--) {
            // Upper case letters take values 0-25, e.g. 'C' maps to 2.
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        // lower case letters
        for (int i = 'z'; i >= 'a'; i--) {
            // Lower case letters take values 26-51, e.g. 'a' maps to 26.
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        // numbers
        for (int i = '9'; i >= '0'; i--) {
            // Digits take values 52-61, e.g. '0' maps to 52.
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // building encode table
        // upper case
        for (int i = 0; i <= 25; i++) {
            // The encode table is built as the exact inverse of the decode table above.
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        // lower case
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        // numbers
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(char c) {
        return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
    }

    private static boolean isPadding(char c) {
        return (c == PAD_CHAR);
    }

    private static boolean isValidBase64(char c) {
        // The c < 128 test short-circuits before the table lookup, so non-ASCII chars never index
        // out of bounds. '=' maps to -1 and counts as invalid here; padding is checked separately
        // through isPadding.
        return (c < 128) && (DECODE_TABLE[c] != -1);

    }

    public static String encode(byte[] raw) {
        if (raw == null) {
            return null;
        }
        // Example: 5 input bytes give 40 bits, so r = 16 and w = 1, and the output is 8 characters
        // (one full group plus one padded group).
        int bitLength = raw.length * 8;
        if (bitLength == 0) {
            return "";
        }
        // r: bits left over after the full 24-bit groups, w: number of full groups
        int r = bitLength % 24;
        int w = bitLength / 24;
        // Any partial group still takes 4 characters, so the output length is always a multiple of
        // 4.
        char[] encodedChars = new char[(r != 0 ? w + 1 : w) * 4];
        int rawIdx = 0;
        int encodedCharIndex = 0;
        for (int group = 0; group < w; group++) {
            byte byte1 = raw[rawIdx++];
            byte byte2 = raw[rawIdx++];
            byte byte3 = raw[rawIdx++];

            // low2 holds the low 4 bits of byte2 for the third character, and low1 the low 2 bits
            // of byte1 for the second.
            byte low2 = (byte) (byte2 & 0x0f);
            byte low1 = (byte) (byte1 & 0x03);
            // shift right without keeping the sign-extended bits
            byte high1 = (byte1 & ~0x7f) == 0 ? (byte) (byte1 >> 2) : (byte) (byte1 >> 2 ^ 0xc0);
            // A negative byte sign-extends under >>, so the XOR clears the copied sign bits. For
            // byte1 = -1: -1 >> 2 is still -1, and XOR 0xc0 cast to byte gives 0x3F, which is 63.
            // The test (b & ~0x7f) == 0 holds only for non-negative bytes.
            byte high2 = (byte2 & ~0x7f) == 0 ? (byte) (byte2 >> 4) : (byte) (byte2 >> 4 ^ 0xf0);
            byte high3 = (byte3 & ~0x7f) == 0 ? (byte) (byte3 >> 6) : (byte) (byte3 >> 6 ^ 0xfc);

            encodedChars[encodedCharIndex++] = ENCODE_TABLE[high1];
            // Example with bytes 77, 97, 110: high1 = 19 gives 'T', 6 | 1 << 4 = 22 gives 'W', 1 |
            // 1 << 2 = 5 gives 'F', and 110 & 0x3f = 46 gives 'u', for "TWFu".
            encodedChars[encodedCharIndex++] = ENCODE_TABLE[high2 | low1 << 4];
            encodedChars[encodedCharIndex++] = ENCODE_TABLE[high3 | low2 << 2];
            // Masking with 0x3f keeps the low 6 bits and also removes any sign from byte3.
            encodedChars[encodedCharIndex++] = ENCODE_TABLE[byte3 & 0x3f];
        }

        // END OF STRING CASES
        if (r == 8) { // EXACTLY ONE UNCODED BYTE ON LAST GROUP
            byte byte1 = raw[rawIdx];
            byte low1 = (byte) (byte1 & 0x03);
            byte high1 = (byte1 & ~0x7f) == 0 ? (byte) (byte1 >> 2) : (byte) (byte1 >> 2 ^ 0xc0);
            encodedChars[encodedCharIndex++] = ENCODE_TABLE[high1];
            // The 2 leftover bits move into the high end of a 6-bit value; e.g. the single byte 77
            // gives 19 then 16, which is "TQ==".
            encodedChars[encodedCharIndex++] = ENCODE_TABLE[low1 << 4];

            // PADDING
            encodedChars[encodedCharIndex++] = PAD_CHAR;
            encodedChars[encodedCharIndex++] = PAD_CHAR;
        } else if (r == 16) { // EXACTLY TWO UNCODED BYTES ON LAST GROUP
            byte byte1 = raw[rawIdx];
            byte byte2 = raw[rawIdx + 1];
            byte low2 = (byte) (byte2 & 0x0f);
            byte low1 = (byte) (byte1 & 0x03);
            byte high1 = (byte1 & ~0x7f) == 0 ? (byte) (byte1 >> 2) : (byte) (byte1 >> 2 ^ 0xc0);
            byte high2 = (byte2 & ~0x7f) == 0 ? (byte) (byte2 >> 4) : (byte) (byte2 >> 4 ^ 0xf0);

            encodedChars[encodedCharIndex++] = ENCODE_TABLE[high1];
            encodedChars[encodedCharIndex++] = ENCODE_TABLE[high2 | low1 << 4];
            // The 4 leftover bits of byte2 are shifted up by 2; e.g. bytes 77, 97 give "TWE=".
            encodedChars[encodedCharIndex++] = ENCODE_TABLE[low2 << 2];

            // PADDING
            encodedChars[encodedCharIndex++] = PAD_CHAR;
        }

        return new String(encodedChars);
    }

    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }

        // toCharArray returns a fresh array, so the in-place whitespace compaction leaves the
        // input String unchanged.
        char[] base64Data = encoded.toCharArray();
        // DISCARD WHITESPACE
        int len = stripWhitespace(base64Data);

        // DECODE
        if (len % 4 != 0) {
            // Counted after whitespace removal, so a line break inside the text does not affect
            // this check.
            return null;// should be divisible by four
        }

        // Example: "TWE=" is one quadruple.
        int numberQuadruple = (len / 4);

        // Empty or all-whitespace input decodes to an empty array, not null.
        if (numberQuadruple == 0) {
            return new byte[0];
        }

        byte decodedData[] = null;
        byte b1 = 0, b2 = 0, b3 = 0, b4 = 0;

        char d1 = 0, d2 = 0, d3 = 0, d4 = 0;

        int i = 0;
        int encodedIndex = 0;
        int dataIndex = 0;
        // Sized for 3 bytes per quadruple; the padded cases below return a shorter copy instead.
        decodedData = new byte[(numberQuadruple) * 3];

        // Every quadruple except the last must be free of padding; an '=' here fails isValidBase64
        // and the method returns null.
        for (; i < numberQuadruple - 1; i++) {

            if (!isValidBase64((d1 = base64Data[dataIndex++]))
                    || !isValidBase64((d2 = base64Data[dataIndex++]))
                    || !isValidBase64((d3 = base64Data[dataIndex++]))
                    || !isValidBase64((d4 = base64Data[dataIndex++]))) {
                return null;
            }// if found "no data" just return null

            b1 = DECODE_TABLE[d1];
            b2 = DECODE_TABLE[d2];
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];

            // Table values are 0-63 and never negative, so >> needs no masking. The first byte is
            // all 6 bits of b1 plus the top 2 of b2.
            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            // The second byte joins the low 4 bits of b2 and the top 4 bits of b3.
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4)
                    | ((b3 >> 2) & 0xf));
            // The byte cast drops everything above bit 7, keeping just the low 2 bits of b3 on top
            // of b4.
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);

        }

        // The first two characters of the last quadruple can never be padding.
        if (!isValidBase64((d1 = base64Data[dataIndex++]))
                || !isValidBase64((d2 = base64Data[dataIndex++]))) {
            return null;// if found "no data" just return null
        }

        b1 = DECODE_TABLE[d1];
        b2 = DECODE_TABLE[d2];

        // These two are read without validation because either may be '='.
        d3 = base64Data[dataIndex++];
        d4 = base64Data[dataIndex++];

        if (!isValidBase64(d3) || !isValidBase64(d4)) {// Check if they are PAD characters
            if (isPadding(d3) && isPadding(d4)) {
                // Two padding characters
                if ((b2 & 0xf) != 0)// last 4 bits should be zero
                {
                    return null;
                }
                // After the loop i = numberQuadruple - 1 and encodedIndex = i * 3. Example "TQ==":
                // i = 0, tmp has 1 byte, and 19 << 2 | 16 >> 4 = 77.
                byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
                return tmp;
            } else if (!isPadding(d3) && isPadding(d4)) {
                //  Only LSB2 (Two) bits should be zero, One padding character
                b3 = DECODE_TABLE[d3];
                // Example "TWE=": b3 is 'E' = 4, and 4 & 3 = 0, so it is accepted.
                if ((b3 & 3) != 0)// last 2 bits should be zero
                {
                    return null;
                }
                // One '=' means the last group holds two real bytes.
                byte[] tmp = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                tmp[encodedIndex] = (byte) (((b2 & 0xf) << 4)
                        | ((b3 >> 2) & 0xf));
                return tmp;
            } else {
                // This covers '=' followed by data and any other non-alphabet character.
                return null; // invalid combination of characters in the last group
            }
        } else {
            //  No PAD e.g 3cQl 
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];
            // These fill the last three slots, so decodedData comes back exactly full.
            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4)
                    | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
        }

        return decodedData;

    }

    /**
     * THIS FUNCTION IS USED BY THE DECODER TO STRIP WHITESPACE OUT
     * OF THE STRING BEFORE PROCESSING
     */
    private static int stripWhitespace(char[] data) {
        // The write position never passes the read index, so compacting within the same array is
        // safe. Only the first wpos entries count, and null input gives 0.
        int wpos = 0;
        if (data != null) {
            for (int i = 0, length = data.length; i < length; i++) {
                if (!isWhitespace(data[i])) {
                    data[wpos++] = data[i];
                }
            }
        }
        return wpos;

    }
}

/*
 * m9Encode and m9Decode use the same key stream: body byte i is XORed with key[i % key.length], so
 * applying the same key again restores it.
 */
package cn.uc.paysdk.common.security;

/**
 * The M9 container: an 8-byte header ("m90", version, body length), the body enciphered with the
 * key, and a 2-byte checksum of the plain body. m9Decode deciphers the body in place.
 */
public class M9Encrpt {

    public static byte[] m9Encode(int version, byte[] content, int[] key) {
        // Ten bytes longer than content: eight header bytes before the body and two checksum bytes
        // after it.
        byte[] out = new byte[content.length + 10];
        out[0] = 'm';
        out[1] = '9';
        out[2] = '0';
        out[3] = (byte) version;
        for (int i = 0; i < 4; i++) {
            // The length is written in big-endian order; a length of 6 gives the bytes 0, 0, 0, 6.
            out[4 + i] = (byte) (content.length >>> (24 - 8 * i));
        }
        int sum = 0;
        for (int i = 0; i < content.length; i++) {
            // Sums the plain bytes as unsigned values, and only the low 16 bits are stored. Plain
            // bytes summing to 300 give checksum bytes 1 and 44.
            sum += content[i] & 0xff;
            out[8 + i] = (byte) (content[i] ^ key[i % key.length]);
        }
        out[out.length - 2] = (byte) (sum >>> 8);
        out[out.length - 1] = (byte) sum;
        return out;
    }

    public static void m9Decode(byte[] m9Content, int[] key) {
        // key must hold at least one int or the modulo throws ArithmeticException; the header and
        // checksum bytes are left as they are.
        for (int i = 8; i < m9Content.length - 2; i++) {
            m9Content[i] = (byte) (m9Content[i] ^ key[(i - 8) % key.length]);
        }
    }
}

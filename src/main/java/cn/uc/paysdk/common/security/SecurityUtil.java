/*
 * Provides the SDK's hashing and ciphers: md5 hex digests of strings, streams and files, and the
 * request signature built on them. It also does AES with a key derived by md5, and the M9 routines
 * that pair native key decoding with M9Encrpt. sign sorts and filters its map through parseParam,
 * so the same entries always give the same text. The md5, AES and file methods return null on
 * failure instead of throwing.
 */
package cn.uc.paysdk.common.security;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {

	private static final String CLASS_NAME   = "SecurityUtil";
	private static final String strDefaultKey = "KEY_PLACEHOLDER";
    
    private static final String[] sKey ={"000000", "000000", "000000", "000000", 
    	                                 "000000", "000000", "000000", "000000",
    	                                 "000000", "000000", "000000", "000000",
    	                                 "000000", "000000", "000000", "000000"};
    
    private static final String[] cKey ={"000000", "000000", "000000", "000000",
                                         "000000", "000000", "000000", "000000",
                                         "000000", "000000", "000000", "000000",
                                         "000000", "000000", "000000", "000000"};
    
    /**
     * md5 of compType, content, extra's entries as parseParam lists them joined with "&", and
     * the key, in that order.
     */
    public static String sign(String compType, String content, String key, HashMap<String, String> extra) {
        StringBuilder text = new StringBuilder();
        // Null parts count as empty text. For compType "pay", content "" and extra {b=2, a=1,
        // c=""}, the hashed text is "paya=1&b=2" followed by the key.
        text.append(compType == null ? "" : compType).append(content == null ? "" : content);
        if (extra != null) {
            text.append(TextUtils.join("&", parseParam(extra)));
        }
        return md5(text.append(key == null ? "" : key).toString());
    }

    /**
     * Lower-case hex md5 of the UTF-8 text; null for null.
     */
    public static String md5(String content) {
        if (content == null) {
            return null;
        }
        try {
            // Hashes UTF-8 bytes, so the result does not depend on the device's default charset.
            return toHexString(MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * md5 of the file's bytes; null when it cannot be read.
     */
    public static String md5File(String path) {
        // The NullPointerException branch covers a null path; any read error also gives null.
        try (InputStream in = new FileInputStream(path)) {
            return md5(in);
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }
    
    /**
     * Reads to the end of the stream and hashes every byte; the stream is not closed here, so the
     * caller keeps ownership of it.
     */
    public static String md5(InputStream inputStream) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = inputStream.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
            return toHexString(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }
    
    public static native String encodeM9(String content);

    public static native String decodeM9(String encrypted);
		
	/**
	 * AES of content under md5(key), as Base64; null when it fails.
	 */
	public static String encrypt(String key, String content) {
		try {
			// Null content throws from getBytes, and the catch turns that into null.
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8"));
			// NO_WRAP gives Base64 without line breaks.
			return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The inverse of encrypt; null when the text or key does not fit.
	 */
	public static String decrypt(String decryptText, String key) {
		try {
			byte[] in = android.util.Base64.decode(decryptText, android.util.Base64.NO_WRAP);
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The AES key is the 16-byte md5 of the key text, so any key string yields an AES-128 key. ECB
	 * mode takes no IV, so encrypt and decrypt share only the key. A null key throws, and the
	 * callers turn that into null.
	 */
	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(raw, "AES"));
		return c;
	}

	/**
	 * The entries as key=value, sorted by key, leaving out empty values.
	 */
	private static List<String> parseParam(Map<String, String> params) {
		List<String> list = new ArrayList<String>();
		// TreeMap sorts keys in natural String order, which is case-sensitive: "B" sorts before
		// "a".
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (!TextUtils.isEmpty(e.getValue())) {
				list.add(e.getKey() + "=" + e.getValue());
			}
		}
		return list;
	}

	/**
	 * Two lower-case hex digits per byte, high nibble first. Byte 0x3A gives "3a", and byte -1
	 * gives "ff" because of the & 0xf masks.
	 */
	private static String toHexString(byte[] b) {
		StringBuilder hex = new StringBuilder(b.length * 2);
		for (byte x : b) {
			hex.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
		}
		return hex.toString();
	}
	/**
	 * True only for non-empty text that begins with the fixed prefix; the rest of the content is
	 * not checked.
	 */
	public static boolean isM9Encrpt(String encrpt){
		if(TextUtils.isEmpty(encrpt)||!encrpt.startsWith("bTkwB")){
			return false;
		}
		return true;
	}
	
    /**
     * Encodes the text's default-charset bytes with the decoded client key table.
     */
    public static byte[] encryptM9(String contentstr) throws Base64DecoderException{
    	byte[] m9Content = null;
        int[] fixKey = getDecodedKey(cKey);
        m9Content = M9Encrpt.m9Encode(5,contentstr.getBytes(), fixKey);
        return m9Content;
        
    }
    
    /**
     * Decodes with the server key table, then keeps the bytes from offset 8 up to the last two as
     * default-charset text; a 100-byte input gives 90 bytes of text. Input shorter than 10 bytes
     * makes the String constructor throw.
     */
    public static String decryptM9ByServerKey(byte[] m9Content) throws Base64DecoderException {
        int[] fixKey = getDecodedKey(sKey);
        // decodes in place
        M9Encrpt.m9Decode(m9Content,fixKey);
        String s=new String(m9Content,8,m9Content.length-10);
        return s;
    }
    
    /**
     * Same steps as decryptM9ByServerKey, but with the client key table.
     */
    public static String decryptM9ByClientKey(byte[] m9Content) throws Base64DecoderException {
        int[] fixKey = getDecodedKey(cKey);
        // decodes in place
        M9Encrpt.m9Decode(m9Content,fixKey);
        String s=new String(m9Content,8,m9Content.length-10);
        return s;
    }

	private static native int[] getDecodedKey(String[]keys) throws Base64DecoderException;
	
	/**
	 * Big-endian: the first four bytes form the int with b[0] highest, so {0x00, 0x00, 0x01, 0x02}
	 * gives 258. Needs at least four bytes.
	 */
	private static int bytes2int(byte[] b) {   
        int mask=0xff;  
        int temp=0;  
        int  n=0;  
        for(int i=0;i<4;i++){  
            n<<=8;  
            temp=b[i]&mask;  
            n|=temp;  
        }  
        return n;  
    }  
}

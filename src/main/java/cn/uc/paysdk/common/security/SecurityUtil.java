package cn.uc.paysdk.common.security;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityUtil {

	private static final String CLASS_NAME   = "SecurityUtil";
	private static final String strDefaultKey = "KEY_PLACEHOLDER";
    
    /**
     * Server-side key table, used only for decryptM9ByServerKey. It is passed through
     * getDecodedKey before each use.
     */
    private static final String[] sKey ={"000000", "000000", "000000", "000000", 
    	                                 "000000", "000000", "000000", "000000",
    	                                 "000000", "000000", "000000", "000000",
    	                                 "000000", "000000", "000000", "000000"};
    
    /**
     * Client-side key table, used both to encrypt and to decrypt client data.
     */
    private static final String[] cKey ={"000000", "000000", "000000", "000000",
                                         "000000", "000000", "000000", "000000",
                                         "000000", "000000", "000000", "000000",
                                         "000000", "000000", "000000", "000000"};
    
    public static native String sign(String compType, String content, String key, HashMap<String, String> extra);

    public static native String md5(String content);

    public static native String md5File(String path);
    
    public static native String md5(InputStream inputStream);
    
    public static native String encodeM9(String content);

    public static native String decodeM9(String encrypted);
		
	public static native String encrypt(String key, String content);
	public static native String decrypt(String decryptText, String key);
	private static native List<String> parseParam(Map<String, String> params);
	private static native String toHexString(byte[] b);
	/**
	 * Null or empty input is never treated as M9. The prefix test is case-sensitive.
	 */
	public static boolean isM9Encrpt(String encrpt){
		if(TextUtils.isEmpty(encrpt)||!encrpt.startsWith("bTkwB")){
			return false;
		}
		return true;
	}
	
    /**
     * Converts the string with the platform default charset, so the decoder must use the same
     * charset.
     */
    public static byte[] encryptM9(String contentstr) throws Base64DecoderException{
    	byte[] m9Content = null;
        int[] fixKey = getDecodedKey(cKey);
        m9Content = M9Encrpt.m9Encode(5,contentstr.getBytes(), fixKey);
        return m9Content;
        
    }
    
    public static String decryptM9ByServerKey(byte[] m9Content) throws Base64DecoderException {
        int[] fixKey = getDecodedKey(sKey);
        // decodes in place
        M9Encrpt.m9Decode(m9Content,fixKey);
        // Skips an 8-byte header and a 2-byte trailer. For example, a 30-byte buffer yields bytes
        // 8 to 27, which is 20 bytes. Buffers shorter than 10 bytes throw an
        // IndexOutOfBoundsException.
        String s=new String(m9Content,8,m9Content.length-10);
        return s;
    }
    
    public static String decryptM9ByClientKey(byte[] m9Content) throws Base64DecoderException {
        int[] fixKey = getDecodedKey(cKey);
        // decodes in place
        M9Encrpt.m9Decode(m9Content,fixKey);
        String s=new String(m9Content,8,m9Content.length-10);
        return s;
    }

	private static native int[] getDecodedKey(String[]keys) throws Base64DecoderException;
	
	/**
	 * Big-endian read of the first 4 bytes: {0x01,0x02,0x03,0x04} gives 0x01020304. The mask stops
	 * sign extension, so 0xFF adds 255, not -1. b must hold at least 4 bytes.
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

/*
 * Computes MD5 digests of files and strings and renders them as lowercase hexadecimal, two
 * characters per byte, so a digest is 32 characters. The file methods stream the content through a
 * MessageDigest in fixed-size chunks from a FileInputStream that is closed in a finally block. On
 * an I/O failure they print the stack trace and return null.
 */
package com.nordetix.facesnap.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5','6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Splits each byte into its high and low nibble and maps each to a hex digit; masking with
	 * 0xf0 before the unsigned shift keeps the sign extension of negative bytes out of the array
	 * index.
	 */
	private static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0xf]);
		}
		return sb.toString();
	}
	
	public static String getMd5(String filename) {
		
		InputStream fis = null;
		byte[] buffer = new byte[1024];
		int numRead = 0;
		MessageDigest md5;
		String reslut = null;
		try {
			fis = new FileInputStream(filename);
			md5 = MessageDigest.getInstance("MD5");
			while ((numRead = fis.read(buffer)) > 0) {
				md5.update(buffer, 0, numRead);
			}			
			reslut = toHexString(md5.digest());
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fis!=null)
			{
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return reslut;

	}
	
	
	/**
	 * 计算文件MD5值
	 */
    public static String getFileMD5(File file)
    {
        String result = null;
        // A missing path or a directory yields the marker strings "no exists" and "is directory"
        // instead of null, so callers comparing digests must tell these apart from real
        // 32-character hex.
        if (!file.exists())
        {
            return "no exists";
        }
        else if(file.isDirectory())
        {
            return "is directory";
        }
        
        FileInputStream fis = null;
        MessageDigest md = null;
        try
        {
            md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
           
            byte[] buffer = new byte[1024 * 8];
            int length = -1;

            while ((length = fis.read(buffer)) != -1)
            {
                md.update(buffer, 0, length);
            }
            result = bytesToString(md.digest());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    public static String getFileMD5(String file) {
    	File fileStr = new File(file);
    	return getFileMD5(fileStr);
	}
    
    public static String bytesToString(byte[] md5Bytes) {
        char[] hexChars = new char[md5Bytes.length * 2];
        for (int i = 0; i < md5Bytes.length; i++) {
            byte b = md5Bytes[i];
            // The byte is promoted to int with sign extension, so the mask after the unsigned
            // shift is what leaves only the high nibble: byte 0xAB becomes 0xFFFFFFAB, shifts to
            // 0x0FFFFFFA, masks to 0xA, and the pair written is "ab".
            hexChars[i * 2] = HEX_DIGITS[b >>> 4 & 0xf];
            hexChars[i * 2 + 1] = HEX_DIGITS[b & 0xf];
        }
        return new String(hexChars);
		
	}
    
    public static String getStringMD5(String originString) {
    	String resultString = null;
    	try
        {
            resultString = new String(originString);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed as whatever
            // bytes that charset produces.
            resultString = bytesToString(md.digest(resultString.getBytes()));
        }
        catch (Exception ex)
        {
        }
        return resultString;
    }
}

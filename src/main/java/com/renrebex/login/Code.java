/*
 * Scrambles and unscrambles strings by layering Base64 with a per-character substitution. enCode
 * Base64-encodes the input, appends key, Base64-encodes again and maps each character through
 * mapping. cusDecode runs mappingDe, Base64-decodes, strips key and decodes once more, which
 * reverses enCode. Both tables are static and are filled by the constructor, which the static
 * initializer triggers through the holder class before any static method runs.
 */
package com.renrebex.login;

import android.util.Base64;
import android.util.Log;
import android.util.SparseIntArray;

import java.io.UnsupportedEncodingException;

/**
 * 加密解密
 */
public class Code {
    /**
     * Declared above the static block so the tables already exist when it constructs the instance.
     * Moving the block above these fields would make the constructor append into null. mappingDe
     * holds the reversed pairs of mapping.
     */
    public static SparseIntArray mapping = new SparseIntArray();
    public static SparseIntArray mappingDe = new SparseIntArray();
    public static String key = "YOUR_CODE_KEY";
    // The constructor fills the tables that the static enCode/deCode read: build the instance first.
    static {
        getInstance();
    }
    /**
     * Class initialisation of the holder creates mInstance exactly once, on the first getInstance
     * call.
     */
    private static class CodeHolder{
        private static Code mInstance = new Code();
    }
    public static synchronized  Code getInstance(){
        return CodeHolder.mInstance;
    }

    /**
     * Both tables cover a–z, A–Z, 0–9, '=', '+' and '/'. Every new Code() appends the same pairs
     * again. SparseIntArray.append falls back to put for keys not above the last one, so repeats
     * overwrite with identical values instead of growing the tables.
     */
    public Code() {
    mapping.append('a', 'f');
    mapping.append('b', '0');
    mapping.append('c', 'c');
    mapping.append('d', '1');
    mapping.append('e', 'j');
    mapping.append('f', 'P');
    mapping.append('g', '8');
    mapping.append('h', 'e');
    mapping.append('i', 'k');
    mapping.append('j', 'W');
    mapping.append('k', 'u');
    mapping.append('l', 'Y');
    mapping.append('m', 'g');
    mapping.append('n', 'F');
    mapping.append('o', 'M');
    mapping.append('p', '9');
    mapping.append('q', 'J');
    mapping.append('r', 'p');
    mapping.append('s', 'K');
    mapping.append('t', 'z');
    mapping.append('u', 'Z');
    mapping.append('v', '5');
    mapping.append('w', 'S');
    mapping.append('x', 'G');
    mapping.append('y', 's');
    mapping.append('z', 'i');
    mapping.append('A', 'm');
    mapping.append('B', 'E');
    mapping.append('C', 'v');
    mapping.append('D', 'd');
    mapping.append('E', 'V');
    mapping.append('F', 'x');
    mapping.append('G', 'Q');
    mapping.append('H', '=');
    mapping.append('I', 'R');
    mapping.append('J', 'a');
    mapping.append('K', 'l');
    mapping.append('L', '3');
    mapping.append('M', '6');
    mapping.append('N', 'n');
    mapping.append('O', 'B');
    mapping.append('P', 'w');
    mapping.append('Q', 'r');
    mapping.append('R', 'I');
    mapping.append('S', 'L');
    mapping.append('T', 'o');
    mapping.append('U', 'b');
    mapping.append('V', '2');
    mapping.append('W', 't');
    mapping.append('X', 'N');
    mapping.append('Y', 'X');
    mapping.append('Z', 'C');
    mapping.append('1', 'D');
    mapping.append('2', 'O');
    mapping.append('3', 'h');
    mapping.append('4', 'y');
    mapping.append('5', '7');
    mapping.append('6', 'A');
    mapping.append('7', '4');
    mapping.append('8', 'H');
    mapping.append('9', 'U');
    mapping.append('0', 'T');
    mapping.append('=', 'q');
    mapping.append('+', '/');
    mapping.append('/', '+');

    mappingDe.append('f', 'a');
    mappingDe.append('0', 'b');
    mappingDe.append('c', 'c');
    mappingDe.append('1', 'd');
    mappingDe.append('j', 'e');
    mappingDe.append('P', 'f');
    mappingDe.append('8', 'g');
    mappingDe.append('e', 'h');
    mappingDe.append('k', 'i');
    mappingDe.append('W', 'j');
    mappingDe.append('u', 'k');
    mappingDe.append('Y', 'l');
    mappingDe.append('g', 'm');
    mappingDe.append('F', 'n');
    mappingDe.append('M', 'o');
    mappingDe.append('9', 'p');
    mappingDe.append('J', 'q');
    mappingDe.append('p', 'r');
    mappingDe.append('K', 's');
    mappingDe.append('z', 't');
    mappingDe.append('Z', 'u');
    mappingDe.append('5', 'v');
    mappingDe.append('S', 'w');
    mappingDe.append('G', 'x');
    mappingDe.append('s', 'y');
    mappingDe.append('i', 'z');

    mappingDe.append('m', 'A');
    mappingDe.append('E', 'B');
    mappingDe.append('v', 'C');
    mappingDe.append('d', 'D');
    mappingDe.append('V', 'E');
    mappingDe.append('x', 'F');
    mappingDe.append('Q', 'G');
    mappingDe.append('=', 'H');
    mappingDe.append('R', 'I');
    mappingDe.append('a', 'J');
    mappingDe.append('l', 'K');
    mappingDe.append('3', 'L');
    mappingDe.append('6', 'M');
    mappingDe.append('n', 'N');
    mappingDe.append('B', 'O');
    mappingDe.append('w', 'P');
    mappingDe.append('r', 'Q');
    mappingDe.append('I', 'R');
    mappingDe.append('L', 'S');
    mappingDe.append('o', 'T');
    mappingDe.append('b', 'U');
    mappingDe.append('2', 'V');
    mappingDe.append('t', 'W');
    mappingDe.append('N', 'X');
    mappingDe.append('X', 'Y');
    mappingDe.append('C', 'Z');

    mappingDe.append('D', '1');
    mappingDe.append('O', '2');
    mappingDe.append('h', '3');
    mappingDe.append('y', '4');
    mappingDe.append('7', '5');
    mappingDe.append('A', '6');
    mappingDe.append('4', '7');
    mappingDe.append('H', '8');
    mappingDe.append('U', '9');
    mappingDe.append('T', '0');
    mappingDe.append('q', '=');
    mappingDe.append('/', '+');
    mappingDe.append('+', '/');

  }
    /**
     * Maps each character back through mappingDe, undoes the outer Base64, removes every
     * occurrence of key (not only a trailing one) and undoes the inner Base64. It is synchronized
     * on the instance, while the static methods lock the class, so the two do not exclude each
     * other.
     */
    public synchronized String cusDecode(String src){
        int srclen = src.length();
        StringBuffer str = new StringBuffer(srclen);
        for (int i = 0; i < srclen; i++) {
            try {
                // SparseIntArray.get returns 0 for a missing key, so a character outside the table
                // becomes char 0 instead of throwing.
                str.append((char) mappingDe.get(src.charAt(i)));
            } catch (Exception e) {
              Log.e("=========", e.toString());
            }
          }
          String  newString = decryptBASE64(decryptBASE64(str.toString()).replace(key,""));
          return newString;
    }
  //解密：
    public static synchronized String deCode(String src){
      StringBuffer str = new StringBuffer(src.length());
      String base64String = decryptBASE64(decryptBASE64(src)+key);

      int srclen = base64String.length();
      for (int i = 0; i < srclen; i++) {
        try {
          str.append((char) mapping.get(base64String.charAt(i)));
        } catch (Exception e) {
          Log.e("=========", e.toString());
        }
      }
      return str.toString();
    }
 //加密
    public synchronized static String enCode(String src){
      // key is appended to the first Base64 text, so it ends up inside the outer encoding. A null
      // or empty src makes encryptBASE64 return null, which the concatenation turns into the text
      // null.
      src = encryptBASE64(src) + key.toString();
      src = encryptBASE64(src);
      int srclen = src.length();
      StringBuffer str = new StringBuffer(srclen);
      for (int i = 0; i < srclen; i++) {
        try {
          str.append((char) mapping.get(src.charAt(i)));
        } catch (Exception e) {
          Log.e("=========", e.toString());
        }
      }
      return str.toString();
    }
    /**
     * The parameter shadows the static key field, so key here is the input text. Bytes come from
     * the platform default charset, and Base64.DEFAULT wraps long output and ends it with a line
     * break. mapping has no entry for that line break, so enCode turns it into char 0.
     */
    private synchronized static String encryptBASE64(String key) {
        if (key == null || key.length() == 0) {
              return null;
            }
        String  str ="";
        try{

            str = android.util.Base64.encodeToString(key.getBytes(), Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }

            return str;
    }


   /**
    * Flag 0 is Base64.DEFAULT. Only UnsupportedEncodingException is caught, so
    * IllegalArgumentException from Base64.decode on malformed input reaches the caller. Android's
    * default charset is UTF-8, which matches the bytes encryptBASE64 produced.
    */
   public static synchronized String decryptBASE64(String key) {
    if (key == null || key.length() == 0) {
      return null;
    }
       String str ="";
   try {
       byte[] k = key.getBytes("UTF-8");
        str = new String(Base64.decode(k,0, k.length,0), "UTF-8");
   } catch (UnsupportedEncodingException e) {
       e.printStackTrace();
   }

      return str;
    }
  
}

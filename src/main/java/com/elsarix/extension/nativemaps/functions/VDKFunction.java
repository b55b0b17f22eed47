/*
 * Checks a key string sent from ActionScript and records the outcome on the NativeMapsContext,
 * whose v flag the map functions read before doing any work. The first 40 characters are a hex
 * SHA-1 and the rest is Base64 text that is decrypted with an embedded RSA public key and stripped
 * of its padding block. The plain text is split on '|' into a type, an app id or expiry time, and
 * a list of vendor ids, and each part is checked against this app and the caller's vendor id. Any
 * failure along the way leaves the result false, and the same boolean is both returned and stored.
 */
package com.elsarix.extension.nativemaps.functions;

import android.util.Base64;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import javax.crypto.Cipher;

public class VDKFunction implements FREFunction {
    public static String TAG = VDKFunction.class.getSimpleName();

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // Stays false unless every check below passes; an exception anywhere in the outer try also
        // leaves it false.
        Boolean vdkIsValid = false;
        String vdkString="";
        try {
            vdkString = args[0].getAsString();
            // -1 stands in for a missing or unreadable second argument, so the vendor check can
            // then pass only if the key lists -1.
            int vendorID = -1;
            try {
                vendorID = args[1].getAsInt();
            } catch(Exception e){

            }

            // Forty characters is the length of a hex SHA-1 digest; a string of 40 or fewer
            // characters is left invalid without any decryption.
            if (vdkString.length() > 40) {
                String vdkSHA1 = vdkString.substring(0, 40);
                vdkString = vdkString.substring(40);

                byte[] dataBytes = Base64.decode(vdkString, Base64.DEFAULT);
                byte[] publicKeyBytes = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxYaXDdu7Jr6PRciuK0oOj+Eg5gNeFxDvRpXxjm8L7Md3bYA0Dq361W58SZ3udgUIRqx/czLBiq2fEp2eAcz1WHCJ7rHxo9j8/FyDZhcW7ENmRaLh+x1bqhymA/5xTnVJNDxV2pigUiwe0/EWW+1TMXQrIFYQnWndeGJsg+0Q4D1oSr3r7RbJzy/ZWdJwAVR8jaFcXQftq758lwKtJ/MhLiCp3ZhETtZQQXND6/1FhWu8yvOhzGfWJzPlHS+mPI9ph5XTD6zQ/9Ze2bWFZ/XRxisRhOcgNbuO2cB730jkrOE3+FkA2kd/gN49dRXtl1D2MNmuKQXHJl2dIfSCNsjR0QIDAQAB".getBytes("utf-8"), Base64.DEFAULT);

                KeyFactory keyFactory = KeyFactory.getInstance("RSA");

                X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
                PublicKey key = keyFactory.generatePublic(x509KeySpec); // <-- public

                Cipher cipher = Cipher.getInstance("RSA");
                cipher.init(Cipher.DECRYPT_MODE, key); // <-- public again
                byte[] decryptedBytes = cipher.doFinal(dataBytes); // <-- encrypted source here
                // The decrypted block carries padding in front of the payload, and removePadding
                // strips it before the bytes are read as UTF-8 text.
                decryptedBytes = removePadding(decryptedBytes);

                String debase64 = new String(decryptedBytes, "UTF-8");
                String[] debase64_split = debase64.split("\\|");

                boolean valid = false;

                // Field 0 is the type, field 1 the app id or expiry time, fields 2 onward are
                // vendor ids; fewer than three fields leaves the key invalid.
                if (debase64_split.length > 2) {

                    String type           = debase64_split[0];
                    String appId = debase64_split[1];

                    // An 's' key is bound to this app: its second field must match the package
                    // name, the vendor id must be listed, and the SHA-1 of the second field must
                    // equal the 40-character prefix.
                    if (type.equals("s")) {
                        if (matchAppId(context.getActivity().getPackageName(), appId) && containsId(debase64_split, vendorID) && SHA1(appId).equals(vdkSHA1)) {
                            valid = true;
                        }

                    } else if (type.equals("t")) {

                        // A 't' key instead holds an expiry in milliseconds; it passes only while
                        // that number is greater than the current time, with the same vendor and
                        // digest checks.
                        long unixTime = (long) (System.currentTimeMillis());

                        if (Long.parseLong(appId) > unixTime && containsId(debase64_split, vendorID) && SHA1(appId).equals(vdkSHA1))  {
                            valid = true;
                        }

                    }

                }

                vdkIsValid = valid;


            }

        } catch (Exception e) {

        }

        FREObject ret = null;

        try {
            ret = FREObject.newObject(vdkIsValid);
            NativeMapsContext nContext = ((NativeMapsContext) context);
            // Storing the flag on the context is what lets the map functions act, so this call has
            // to succeed before they do anything; if the cast fails, ret is already set and is
            // still returned.
            nContext.v = vdkIsValid;
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Entries that are not integers are skipped instead of ending the search, so fields s|app|x|7
     * still match vendor 7.
     */
    private boolean containsId(String[] debase64_split, int vendorId) {

        // Entries after the type and the app id are the allowed vendor ids
        for (int x = 2; x < debase64_split.length; x++) {
            try {
                int id = Integer.parseInt(debase64_split[x]);

                if (id == vendorId) return true;
            } catch (Exception e) {

            }
        }

        return false;
    }

    /**
     * Compares case-insensitively, also accepting the package name with '.debug' appended and,
     * when the package starts with 'air', the name with its first four characters dropped; e.g.
     * 'air.com.x.y' recurses as 'com.x.y' and matches app id 'com.x.y'. Failing that, a digit
     * after a dot gets an 'A' in front and hyphens become underscores ('com.x.1a-b' becomes
     * 'com.x.A1a_b') and the comparison is retried once, since the rewritten id no longer changes.
     * A package name shorter than three characters throws, which the caller's catch turns into an
     * invalid result.
     */
    private boolean matchAppId(String packageName, String appId) {
        String packageName_lc = packageName.toLowerCase(Locale.UK);
        String appId_lc = appId.toLowerCase(Locale.UK);

        if (appId_lc.equals(packageName_lc)) return true;

        if ((appId_lc + ".debug").equals(packageName_lc)) return true;

        if (packageName.substring(0, 3).toLowerCase(Locale.UK).equals("air")) {
            return matchAppId(packageName.substring(4), appId);
        }

        String appIdA = appId.replaceAll("(\\.)([0-9])", "$1A$2");
        appIdA = appIdA.replaceAll("-", "_");
        if (!appIdA.equals(appId)) {
            return matchAppId(packageName, appIdA);
        }

        return false;
    }

    /**
     * Skips leading zero bytes, then, if the next byte is 0x01 or 0x02, skips it, the nonzero
     * padding and the 0x00 terminator; e.g. [0x01,0xFF,0xFF,0x00,'a','b'] moves the pointer to 4
     * and returns ['a','b']. Any other first nonzero byte keeps the data after the leading zeros
     * unchanged, and an empty array throws into the caller's catch.
     */
    private byte[] removePadding(byte[] data) {

        int pointer = 0;

        while(data[pointer] == 0x00 && pointer < data.length-1) {
            pointer++;
        }

        if (data[pointer] == 0x01 || data[pointer] == 0x02) {
            pointer++; // skip header
            for (int x = 1; x < data.length && data[x] != 0x00; x++) {
                pointer++; // skip padding
            }

            pointer++; // skip terminator 0x0
        }

        byte[] edited = new byte[data.length - pointer];
        for (int x = 0; x < (data.length - pointer); x++) {
            edited[x] = data[pointer+x];
        }

        return edited;
    }

    /**
     * ISO-8859-1 gives one byte per character, so text.length() is the byte count; the 20-byte
     * digest becomes 40 lowercase hex characters, the same length as the prefix it is compared
     * with.
     */
    private String SHA1(String text)
    throws Exception {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        md.update(text.getBytes("iso-8859-1"), 0, text.length());
        byte[] sha1hash = md.digest();
        return convertToHex(sha1hash);
    }

    /**
     * Writes the high nibble and then the low nibble of each byte, e.g. 0xA3 gives 'a' then '3';
     * masking with 0x0F after the unsigned shift keeps negative bytes in the 0 to 15 range.
     */
    private String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while(two_halfs++ < 1);
        }
        return buf.toString();
    }



}

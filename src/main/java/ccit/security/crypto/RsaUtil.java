/*
 * RSA helpers that work on hex and Base64 strings: public-key operations through the JCE Cipher,
 * signature checks against an expected hex digest, and fitting short public keys into built-in
 * templates. Keys come either from a certificate via CryptoBase.parseCertificate or from raw key
 * bytes via PublicKeyParser. Every RSA operation runs through rsaCipher, where pad 1 selects
 * PKCS#1 padding and pad 2 no padding. Results are uppercase hex from toHex or Base64 text, and
 * errors surface as CipherException, except in verify, which reports a failed check as -1.
 */
package ccit.security.crypto;

import ccit.security.cert.PublicKeyParser;
import ccit.security.crypto.model.DecryptResult2;
import ccit.security.crypto.exception.CipherException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.util.encoders.Base64;

public class RsaUtil {
    /**
     * PKCS#1 DigestInfo 前缀 (MD5, SHA-1, SHA-256, SHA-384, SHA-512)
     */
    private static final String[] DIGEST_INFO_PREFIXES = {
        "3020300C06082A864886F70D020505000410",
        "3021300906052B0E03021A05000414",
        "3031300D060960864801650304020105000420",
        "3041300D060960864801650304020205000430",
        "3051300D060960864801650304020305000440"
    };

    /**
     *
     * 将字节数组转Hex字符串
     */
    public static String toHex(byte[] theBytes) {
        // Each byte is masked to 0..255 so negative bytes are not sign-extended, then written as
        // two uppercase digits. For example, {0x05, (byte)0xFF} gives "05FF", and an empty array
        // gives "".
        StringBuffer out = new StringBuffer("");
        for (int i = 0; i < theBytes.length; i++) {
            String tmp = Integer.toHexString( (int) theBytes[i] & 0xff);
            // 长度不足处理
            if (tmp.length() == 1) {
                tmp = '0' + tmp;
            }
            // 转为大写
            tmp = tmp.toUpperCase();
            // 输出
            out.append(tmp);
        }
        return out.toString();
    }

    /**
     * 将单个字节转Hex字符串
     */
    public static String toHexByte(byte theByte) {
        // Single-byte form of toHex, used by extractDerOctets to find the first 0x30 byte.
        StringBuffer out = new StringBuffer("");
        String tmp = Integer.toHexString( (int) theByte & 0xff);
        // 长度不足处理
        if (tmp.length() == 1) {
            tmp = '0' + tmp;
        }
        // 转为大写
        tmp = tmp.toUpperCase();
        // 输出
        out.append(tmp);
        return out.toString();
    }

    /**
     * RSA计算
     */
    private static byte[] rsaCipher(int pad, byte[] key, byte[] data) throws
        CipherException {
        // The three-argument form always decrypts with a public key; verify and both decrypt
        // methods rely on it.
        return rsaCipher(pad, key, data, Cipher.DECRYPT_MODE);
    }

    private static byte[] rsaCipher(int pad, byte[] key, byte[] data, int mode) throws
        CipherException {
        String transformation = "";
        // Pad values other than 1 and 2 throw before any key is parsed.
        if (pad == 1) {
            transformation = "RSA/ECB/PKCS1Padding";
        }
        else if (pad == 2) {
            transformation = "RSA/ECB/NoPadding";
        }
        else {
            throw new CipherException(-2147483643,
                                      "Don't Support Your Algorithms");
        }
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            RSAPublicKey k = null;
            try {
                k = PublicKeyParser.parsePublicKey(key);
            }
            catch (Exception ex) {
                // Key parse errors become CipherException here and are rethrown unchanged by the
                // first catch below, so callers see the input-key message rather than the generic
                // one.
                throw new CipherException(-2147483640,
                                          "A error input key! " +
                                          ex.getMessage());
            }
            cipher.init(mode, k);
            byte[] plainText = new byte[cipher.getOutputSize(cipher.
                getBlockSize())];
            // The whole input goes through one doFinal. NoPadding returns the full block with its
            // padding still in place, which is why verify strips it itself for pad 2.
            plainText = cipher.doFinal(data);
            return plainText;
        }
        catch (CipherException e) {
            e.printStackTrace();
            throw e;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw new CipherException(-2147483640,
                                      "encryption or decryption failed! " +
                                      ex.getMessage());
        }
    }

    /**
     * 验签
     */
    public static int verify(int pad, String cert, String shouldb64, String data) throws
        CipherException {
        // Returns 0 when the signature in data (Base64), opened with the certificate's public key,
        // matches shouldb64, and -1 on mismatch, bad padding or any exception during the check,
        // which is printed rather than thrown. Only a null cert, a blank shouldb64 or a null data
        // throws.
        if (cert == null) {
            throw new CipherException(-2147483641,
                                      "Verify failed! Key cann't be null!");
        }
        if (null != shouldb64 && !"".equals(shouldb64.trim())) {
            if (null != data) {
                try {
                    byte buff[] = CryptoBase.parseCertificate(cert.getBytes()).getPublicKeyBytes();
                    buff = rsaCipher(pad,
                                     buff,
                                     Base64.decode(data.getBytes()));
                    // With pad 2 the block still carries PKCS#1 type 1 padding, which must be
                    // removed before comparing.
                    if (pad == 2) {
                        buff = stripSignaturePadding(buff);
                        if (buff == null) {
                            return -1;
                        }
                    }
                    String hexstr = toHex(buff);
                    if (!matchesDigest(hexstr, shouldb64)) {
                        return -1;
                    }
                    return 0;
                }
                catch (CipherException e) {
                    e.printStackTrace();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else {
                throw new CipherException(-2147483641,
                                          "Verify failed! The signed data cann't be null!");
            }
        }
        else {
            throw new CipherException(-2147483641,
                                      "Verify failed! The data to be signed cann't be null!");
        }
        return -1;
    }
    /**
     * 去除 PKCS#1 签名填充 (00 01 FF..FF 00)
     */
    private static byte[] stripSignaturePadding(byte[] block) {
        // The leading 00 is optional; then 01, at least eight FF bytes and a 00 separator must
        // follow, or null is returned. For 00 01 FF×8 00 AB CD (13 bytes), i moves to 1, then 2,
        // the FF run ends at 10 (10-2 = 8 passes), and the 00 at 10 moves i to 11, giving the
        // 2-byte result AB CD.
        int i = 0;
        if (i < block.length && block[i] == 0) {
            i++;
        }
        if (i >= block.length || block[i] != 1) {
            return null;
        }
        i++;
        int start = i;
        while (i < block.length && block[i] == (byte) 0xFF) {
            i++;
        }
        if (i - start < 8 || i >= block.length || block[i] != 0) {
            return null;
        }
        i++;
        byte[] m = new byte[block.length - i];
        System.arraycopy(block, i, m, 0, m.length);
        return m;
    }

    /**
     * 比较签名内容与摘要
     */
    private static boolean matchesDigest(String hexstr, String expected) {
        // Accepts either a bare digest or one that follows a DIGEST_INFO_PREFIXES entry, for
        // example the second prefix followed by expected. The match is exact and case-sensitive,
        // so expected must be uppercase hex because toHex always produces uppercase.
        if (hexstr.equals(expected)) {
            return true;
        }
        for (int i = 0; i < DIGEST_INFO_PREFIXES.length; i++) {
            if (hexstr.equals(DIGEST_INFO_PREFIXES[i] + expected)) {
                return true;
            }
        }
        return false;
    }
    //加密算法

    public static String encrypt(int pad, String cert, String data) throws
        CipherException {
        // data is Base64 plaintext. It is encrypted with the certificate's public key and returned
        // as Base64, and any failure inside is rethrown with the same code and only the message.
        if (cert == null || "".equals(cert.trim())) {
            throw new CipherException(-2147483640,
                                      "cryption failed! Key cann't be null!");
        }
        if (null != data && !"".equals(data.trim())) {
            byte[] plaintxt = null;
            byte[] plain = null;
            try {
                byte buff[] = CryptoBase.parseCertificate(cert.getBytes()).getPublicKeyBytes();
                plaintxt = rsaCipher(pad, buff, Base64.decode(data.getBytes()), Cipher.ENCRYPT_MODE);
                plain = Base64.encode(plaintxt);
                return new String(plain);
            }
            catch (CipherException e) {
                e.printStackTrace();
                throw new CipherException(-2147483640,
                                          e.getMessage());
            }
            catch (Exception ex) {
                ex.printStackTrace();
                throw new CipherException(-2147483640,
                                          ex.getMessage());
            }
        }
        else {
            throw new CipherException(-2147483640,
                                      "cryption failed! The indata  cann't be null!");
        }
    }

    public static DecryptResult2 decryptWithKey(int pad, String cert, String data) throws
        CipherException {
        // For pad 1 the value is the full hex of the result. Otherwise it is the hex after the
        // first FF00, which skips a type 1 padding run and its separator: 0001FFFF…FF00ABCD gives
        // ABCD. The result object is returned only on success, with code 0, and every failure ends
        // in a CipherException.
        int r = -1;
        DecryptResult2 result = new DecryptResult2();
        if (cert == null || "".equals(cert.trim())) {
            throw new CipherException(-2147483640,
                                      "cryption failed! cert cann't be null!");
        }
        if (null == data || "".equals(data.trim())) {
            throw new CipherException(-2147483640,
                                      "cryption failed! The sd  cann't be null!");
        }
        try {
            byte buff[] = CryptoBase.parseCertificate(cert.getBytes()).getPublicKeyBytes();
            buff = rsaCipher(pad, buff, Base64.decode(data.getBytes()));
            String rawstr = toHex(buff);
            System.out.println("2---" + rawstr);
            int index = 0;
            index = rawstr.indexOf("FF00");
            result.value = pad == 1 ? rawstr : rawstr.substring(index + "FF00".length());
            r = 0;
            result.code = r;
            return result;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        result.code = r;
        throw new CipherException(-2147483640,"cryption failed! The sd  cann't be null!");
    }

    /**
     * 解带证书的SD
     * @param pad int
     * @param cert String
     * @param data String
     * @return DecryptResult2
     * @throws CipherException
     */
    public static DecryptResult2 decryptWithCertKey(int pad, String cert, String data) throws CipherException {
        // Works like decryptWithKey, but cert is Base64 public key bytes rather than a
        // certificate, and it first passes through padPublicKey so a shorter key is fitted into
        // the built-in template.
        DecryptResult2 result = new DecryptResult2();
        if (cert == null || "".equals(cert.trim())) {
            throw new CipherException(-2147483640,
                                      "cryption failed! cert cann't be null!");
        }
        if (null == data || "".equals(data.trim())) {
            throw new CipherException(-2147483640,
                                      "cryption failed! The sd  cann't be null!");
        }
        try {
            byte buff[] = null;
            buff = Base64.decode(padPublicKey(cert));
            buff = rsaCipher(pad, buff, Base64.decode(data.getBytes()));
            String rawstr = toHex(buff);
            int index = 0;
            index = rawstr.indexOf("FF00");
            result.value = pad == 1 ? rawstr : rawstr.substring(index + "FF00".length());
            result.code = 0;
            return result;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            result.code = -1;
            throw new CipherException(-2147483640,ex.getMessage());
        }
    }

    private static String  extractDerOctets(byte []buf) throws IOException{
        // Starts at the first 0x30 byte, or at 0 if there is none, reads one ASN.1 object and
        // returns its second element's octets as a String in the platform charset. A non-sequence
        // object or a non-octet-string second element throws ClassCastException.
        int offset=0;
        for( int j=0; j < buf.length; j++ ){
            if( "30".equals( toHexByte(buf[j])) ){
                offset=j;
                break;
            }
        }
        byte []buff = new byte[buf.length-offset];
        for( int j=0; j < buf.length-offset; j++ ){
            buff[j] = buf[offset+j];
        }
        ByteArrayInputStream bais = new ByteArrayInputStream( buff );
        ASN1InputStream asn1stream = new ASN1InputStream(bais);
        ASN1Sequence sq = (ASN1Sequence)asn1stream.readObject();
        DEROctetString oct = (DEROctetString) sq.getObjectAt(1);
        return new String(oct.getOctets());
    }

    /**
     * 把不足128位的公钥凑成128位
     */
    public static String padPublicKey(String str) {
        // Decoding happens before the try, so bad Base64 in str propagates rather than yielding
        // null.
        byte[] rootCa=Base64.decode(str);
        String CA =
            /*1024*/
            "MIGJAoGBAJ0Qyx4QaXKkRRb+2RvyJXDg/RjAcefHczhPUGiYcKNdiOCZ" +
            "MnF1AEH81hGJ06ETCzUf/jMmw6vqbI0kLZHa120hvVxL8UeXN/Xt8BLZ" +
            "mqgI1Jka2/O9P9d2biZFGBdP0ppzXUtW9w0Z0PpexpbbqS4cJT12sKHB" +
            "/CmWMyJlpaK/AgMBAAE=";
        try {
            byte []a = Base64.decode(CA);
            // If the input has the template's length it is returned unchanged. Otherwise its bytes
            // overwrite the template from index 7 onward, so a 100-byte input replaces bytes 7
            // through 106 and the rest remain. An input too long to fit raises an exception that
            // is caught, and null is returned.
            if(rootCa.length == a.length)
            {
                return str;
            }

            for(int i=0;i<rootCa.length;i++){
                a[i+7]=rootCa[i];
            }
            return new String(Base64.encode(a));

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    /**
     * 用证书中的公钥补齐不足长度的公钥
     */
    public static String padCertificate(String keyss) {
        byte []key = null;
        byte []repalce = Base64.decode(keyss);
        try{
            // The template here is the public key of the embedded certificate, and padding works
            // as in padPublicKey. An equal length returns keyss unchanged, any failure returns
            // null, and the intermediate hex and Base64 are printed to standard output.
            key = CryptoBase.parseCertificate("MIICtDCCAh2gAwIBAgIRANjmjDl+oTgSrblPYoftk84wDQYJKoZIhvcNAQEFBQAwcDELMAkGA1UEBhMCQ04xDjAMBgNVBAgMBWppbGluMRIwEAYDVQQHDAljaGFuZ2NodW4xDDAKBgNVBAoMA0NOQzEOMAwGA1UECwwFQ05DQ0ExHzAdBgNVBAMMFkNISU5BIE5FVENPTSBTeXN0ZW0gQ0EwHhcNMDUwMzMxMTYwMDAwWhcNMTMxMjMxMTU1OTU5WjBkMQswCQYDVQQGEwJDTjEOMAwGA1UECAwFamlsaW4xEjAQBgNVBAcMCWNoYW5nY2h1bjEMMAoGA1UECgwDQ05DMQ4wDAYDVQQLDAVDTkNDQTETMBEGA1UEAwwKS01TIFNFUlZFUjCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEA33sNW8iS5Bl88jyRM0wdDxZwVKrwFTmt4DuH2oCqSmGaI4ZmbtDkpA2LZEU8dXLCy0c3Tpa64DpI2OZEZziiOeW67+J8LvsxaYYw4Pl5xqkCVUj3vxka6ItERadglphQH/eHXI/aGNB0Sn3DhqgiGZBupUmTb3O0qFPkEBoOOC0CAwEAAaNaMFgwCwYDVR0PBAQDAgTwMAkGA1UdEwQCMAAwHQYDVR0OBBYEFNWqqLVCQgM/FrYBbTKO0i1/O7N9MB8GA1UdIwQYMBaAFDzSnHGjCDyof2XPKnqo/KZl/CrtMA0GCSqGSIb3DQEBBQUAA4GBAG0UthWXVzrdqu2jmPiAdca92ARqGsVWO7yTuPmoo3uaK+gSHexdGGgffTyKZ4YBqVvPWor7/IuHsFldnsGrXRkPRB9ox+PLZ+G7Fcwi6rLwrtmJovuKocMgmqp6sTtIT4US+EJseMKXrFEI1pE63vEAEBu+f1+yAgmt+idu+Z5Q"
                    .getBytes()).getPublicKeyBytes();
            if(repalce.length == key.length)
            {
                return keyss;
            }

            for(int i=0;i<repalce.length;i++){
                key[i+7]=repalce[i];
            }
            System.out.println("tester2:"+toHex(key));
            String c = new String(Base64.encode(key));
            System.out.println("===:"+c);
            return c;
        }catch(CipherException cex)
        {
            cex.printStackTrace();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }
}

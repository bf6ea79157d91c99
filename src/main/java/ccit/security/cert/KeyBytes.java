/*
 * Pulls raw key material out of standard JCA key encodings by position. Index 2 of a PKCS#8
 * PrivateKeyInfo is the privateKey OCTET STRING, and index 1 of an X.509 SubjectPublicKeyInfo is
 * the subjectPublicKey BIT STRING. Keys whose getEncoded uses another layout fail with a cast or
 * index exception.
 */
package ccit.security.cert;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ASN1Sequence;

public class KeyBytes {

	/** 
	 * 获取私钥编码序列中第三项的八位组值
	 */
	public static byte[] extractOctets(PrivateKey key)throws Exception{

		InputStream in = null ;
		try{
			byte[] buf = key.getEncoded();
			in = new ByteArrayInputStream(buf);
			ASN1Sequence sq = (ASN1Sequence)((new ASN1InputStream(in)).readObject());
			in.close();
			in = null;
			return DEROctetString.getInstance(sq.getObjectAt(2)).getOctets();

		}catch(Exception e){
			throw e;
		}
	}

	/** 
	 * 获取公钥编码序列中第二项（位串）的值
	 */

	public static byte[] extractOctets(PublicKey key)throws Exception{

		InputStream in = null ;
		try{
			byte[] buf = key.getEncoded();
			in = new ByteArrayInputStream(buf);
			ASN1Sequence sq = (ASN1Sequence)((new ASN1InputStream(in)).readObject());
			in.close();
			in = null;
			return DERBitString.getInstance(sq.getObjectAt(1)).getBytes();

		}catch(Exception e){
			throw e;
		}
	}

}

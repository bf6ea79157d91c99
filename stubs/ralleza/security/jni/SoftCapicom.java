/*
 * Stand-in for the Windows COM host that CapiKey reaches through jacob: the CAPICOM objects that it creates
 * (Store, Certificate, SignedData, Signer, EnvelopedData) and the certificate store "My". jacob's native
 * library can't load here; stubs/ralleza/security/jni/jacob.c stands in for it and hands its natives (objects,
 * variants, calls) on to here. The store "My" is a software key store: the PKCS#12 file named by the system
 * property capicom.store, opened with capicom.password. Signed messages are Base64 of CMS signed data over
 * the content string's UTF-16LE bytes; enveloped messages Base64 of CMS enveloped data (RC2, CAPICOM's
 * default) of those bytes for the certificates added to Recipients, opened with the private key of a
 * recipient that was added from the store. A failing call throws ComFailException, as jacob does.
 */
package ralleza.security.jni;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import com.jacob.com.ComFailException;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public final class SoftCapicom {

	/** handle -> value of a variant, or the object behind a dispatch */
	private static final Map<Integer, Object> table = new HashMap<Integer, Object>();
	private static int next;

	private SoftCapicom() {
	}

	private static synchronized int add(Object value) {
		table.put(++next, value);
		return next;
	}

	// jacob's natives of Variant and Dispatch, as jacob.c hands them on (a variant by its handle)

	public static int init() {
		return add(null);
	}

	public static synchronized void release(int handle) {
		table.remove(handle);
	}

	public static synchronized void put(int handle, Object value) {
		table.put(handle, value);
	}

	public static void put(int handle, int value) {
		put(handle, (Object) value);
	}

	public static void put(int handle, boolean value) {
		put(handle, (Object) value);
	}

	public static synchronized Object get(int handle) {
		return table.get(handle);
	}

	public static int getInt(int handle) {
		return (Integer) get(handle);
	}

	public static boolean getBoolean(int handle) {
		return (Boolean) get(handle);
	}

	public static boolean isNull(int handle) {
		return get(handle) == null;
	}

	public static short type(int handle) {
		Object o = get(handle);
		return o == null ? Variant.VariantEmpty : o instanceof Integer ? Variant.VariantInt
				: o instanceof Boolean ? Variant.VariantBoolean : o instanceof String ? Variant.VariantString
						: Variant.VariantDispatch;
	}

	public static void create(Dispatch d, String progId) {
		ComObject o;
		if ("CAPICOM.Store".equals(progId))
			o = new Store();
		else if ("CAPICOM.Certificate".equals(progId))
			o = new Cert(null, null);
		else if ("CAPICOM.SignedData".equals(progId))
			o = new SignedData();
		else if ("CAPICOM.Signer".equals(progId))
			o = new ComObject();
		else if ("CAPICOM.EnvelopedData".equals(progId))
			o = new EnvelopedData();
		else
			throw new ComFailException("Can't get object clsid from progid " + progId);
		d.m_pDispatch = add(o);
	}

	public static Variant invoke(Dispatch d, String name, int flags, Variant[] args) {
		Object[] values = new Object[args == null ? 0 : args.length];
		for (int i = 0; i < values.length; i++)
			values[i] = args[i].toJavaObject();
		ComObject o = (ComObject) get(d.m_pDispatch);
		try {
			if ((flags & Dispatch.Put) != 0) {
				o.props.put(name, values[0]);
				return new Variant();
			}
			Object r = o.call(name, values);
			if (r instanceof ComObject) {
				Dispatch rd = new Dispatch();
				rd.m_pDispatch = add(r);
				r = rd;
			}
			return new Variant(r);
		} catch (ComFailException e) {
			throw e;
		} catch (Exception e) {
			throw new ComFailException(name + ": " + e);
		}
	}

	private static ComObject object(Object dispatch) {
		return (ComObject) get(((Dispatch) dispatch).m_pDispatch);
	}

	/** a COM object: its properties, and the methods that it answers */
	private static class ComObject {
		final Map<String, Object> props = new HashMap<String, Object>();

		Object call(String name, Object[] args) throws Exception {
			if (!props.containsKey(name))
				throw new ComFailException("Can't map name to dispid: " + name);
			return props.get(name);
		}
	}

	/** Certificates, Signers: Count and Item(i), from 1 */
	private static class Collection extends ComObject {
		Collection(List<ComObject> items) {
			props.put("Count", items.size());
			for (int i = 0; i < items.size(); i++)
				props.put("Item" + (i + 1), items.get(i));
		}

		@Override
		Object call(String name, Object[] args) throws Exception {
			return "Item".equals(name) ? super.call(name + args[0], args) : super.call(name, args);
		}
	}

	private static class Store extends ComObject {
		@Override
		Object call(String name, Object[] args) throws Exception {
			if (!"Open".equals(name))
				return super.call(name, args);
			// Only the store name "My" opens in this stub, and the location and open mode are
			// ignored, whereas CAPICOM's Store.Open also opens other system stores such as Root or
			// CA in the location it is given.
			if (!"My".equals(args[1]))
				throw new ComFailException("no store " + args[1]);
			char[] password = System.getProperty("capicom.password", "").toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("capicom.store"))) {
				ks.load(in, password);
			}
			List<ComObject> certs = new ArrayList<ComObject>();
			for (String alias : Collections.list(ks.aliases()))
				certs.add(new Cert((X509Certificate) ks.getCertificate(alias),
						(PrivateKey) (ks.isKeyEntry(alias) ? ks.getKey(alias, password) : null)));
			props.put("Certificates", new Collection(certs));
			return null;
		}
	}

	private static class Cert extends ComObject {
		X509Certificate cert;
		PrivateKey key;

		Cert(X509Certificate cert, PrivateKey key) {
			this.cert = cert;
			this.key = key;
			if (cert != null)
				props.put("SerialNumber", cert.getSerialNumber().toString(16).toUpperCase());
		}

		@Override
		Object call(String name, Object[] args) throws Exception {
			if ("Load".equals(name)) {
				// Load here reads a single X.509 certificate and ignores any password and key
				// arguments, so a loaded certificate gains no private key; CAPICOM's
				// Certificate.Load can also load a PFX file with its key.
				try (InputStream in = new FileInputStream((String) args[0])) {
					cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
				}
				props.put("SerialNumber", cert.getSerialNumber().toString(16).toUpperCase());
				return null;
			}
			if ("HasPrivateKey".equals(name))
				return key != null;
			// The encoding argument is ignored and the export is always Base64, while CAPICOM's
			// Certificate.Export can also return binary.
			if ("Export".equals(name))
				return Base64.getEncoder().encodeToString(cert.getEncoded());
			return super.call(name, args);
		}
	}

	/** Sign(signer, detached, encoding) and Verify(message, detached, flag) of the string Content */
	private static class SignedData extends ComObject {
		@Override
		Object call(String name, Object[] args) throws Exception {
			if ("Sign".equals(name)) {
				Cert signer = (Cert) object(object(args[0]).props.get("Certificate"));
				if (signer.key == null)
					throw new ComFailException("The certificate has no private key");
				CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
				gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
						new JcaDigestCalculatorProviderBuilder().build()).build(
						new JcaContentSignerBuilder("SHA1withRSA").build(signer.key), signer.cert));
				gen.addCertificates(new JcaCertStore(Collections.singletonList(signer.cert)));
				byte[] content = ((String) props.get("Content")).getBytes(StandardCharsets.UTF_16LE);
				// The encoding argument args[2] is ignored and the result is always Base64, while
				// CAPICOM's Sign can also return binary. Detached is taken only from args[1].
				return Base64.getEncoder().encodeToString(gen.generate(new CMSProcessableByteArray(content),
						!Boolean.TRUE.equals(args[1])).getEncoded());
			}
			if ("Verify".equals(name)) {
				byte[] message = Base64.getMimeDecoder().decode((String) args[0]);
				CMSSignedData signed = Boolean.TRUE.equals(args[1])
						? new CMSSignedData(new CMSProcessableByteArray(
								((String) props.get("Content")).getBytes(StandardCharsets.UTF_16LE)), message)
						: new CMSSignedData(message);
				List<ComObject> signers = new ArrayList<ComObject>();
				for (Object o : signed.getSignerInfos().getSigners()) {
					SignerInformation si = (SignerInformation) o;
					X509CertificateHolder holder = (X509CertificateHolder) signed.getCertificates()
							.getMatches(si.getSID()).iterator().next();
					// Only the signature is checked, and the verify flag args[2] is ignored;
					// CAPICOM's Verify by default also validates the signer certificate's chain.
					if (!si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(holder)))
						throw new ComFailException("The digital signature of the object did not verify.");
					ComObject signer = new ComObject();
					signer.props.put("Certificate", new Cert(new JcaX509CertificateConverter().getCertificate(holder),
							null));
					signers.add(signer);
				}
				props.put("Content", new String((byte[]) signed.getSignedContent().getContent(),
						StandardCharsets.UTF_16LE));
				props.put("Signers", new Collection(signers));
				return null;
			}
			return super.call(name, args);
		}
	}

	/** Recipients: Add(certificate) */
	private static class Recipients extends ComObject {
		final List<Cert> certs = new ArrayList<Cert>();

		@Override
		Object call(String name, Object[] args) throws Exception {
			if (!"Add".equals(name))
				return super.call(name, args);
			certs.add((Cert) object(args[0]));
			return null;
		}
	}

	/** Encrypt(encoding) and Decrypt(message) of the string Content, for the certificates of Recipients */
	private static class EnvelopedData extends ComObject {
		final Recipients recipients = new Recipients();

		EnvelopedData() {
			props.put("Recipients", recipients);
		}

		@Override
		Object call(String name, Object[] args) throws Exception {
			if ("Encrypt".equals(name)) {
				CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
				for (Cert c : recipients.certs)
					gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(c.cert));
				byte[] content = ((String) props.get("Content")).getBytes(StandardCharsets.UTF_16LE);
				// The result is always RC2 and Base64. The Algorithm property and the encoding
				// argument are ignored, unlike CAPICOM's EnvelopedData, which honours both.
				return Base64.getEncoder().encodeToString(gen.generate(new CMSProcessableByteArray(content),
						new JceCMSContentEncryptorBuilder(CMSAlgorithm.RC2_CBC).build()).getEncoded());
			}
			if ("Decrypt".equals(name)) {
				CMSEnvelopedData enveloped = new CMSEnvelopedData(Base64.getMimeDecoder().decode((String) args[0]));
				for (Cert c : recipients.certs) {
					RecipientInformation r = enveloped.getRecipientInfos().get(new JceKeyTransRecipientId(c.cert));
					if (r != null && c.key != null) {
						props.put("Content", new String(r.getContent(new JceKeyTransEnvelopedRecipient(c.key)),
								StandardCharsets.UTF_16LE));
						return null;
					}
				}
				throw new ComFailException("The enveloped data has no recipient whose private key is at hand");
			}
			return super.call(name, args);
		}
	}
}

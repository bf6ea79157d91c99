/*
 * Creates electronic seals and signs and verifies document hashes with a key pair read from a
 * PKCS#12 bundle. Seals come from two maps: seal files registered by addESL, keyed by the seal ID
 * stored inside them, and images registered by addImage, from which getSeal builds a new seal
 * signed by a root key. getSeal caches the encoded bytes per entry, so one ID returns identical
 * bytes until its entry is replaced. sign fetches a seal through getSeal, signs the given hash
 * with the bundle key and wraps seal, hash, time and certificate into a signature structure.
 * verify reads that structure back, compares the stored hash and checks the signature with the
 * embedded certificate.
 */
package ralleza.security;

import ralleza.ans1.gm0031.SES_ESPictrueInfo;
import ralleza.ans1.gm0031.SES_ESPropertyInfo;
import ralleza.ans1.gm0031.SES_ExtData;
import ralleza.ans1.gm0031.SES_Header;
import ralleza.ans1.gm0031.SES_SealInfo;
import ralleza.ans1.gm0031.SES_SignInfo;
import ralleza.ans1.gm0031.SES_Signature;
import ralleza.ans1.gm0031.SESeal;
import ralleza.ans1.gm0031.TBS_Sign;
import ralleza.ans1.gm0031.io.ESealReader;
import ralleza.ans1.gm0031.io.ESealWriter;
import ralleza.ans1.gm0031.io.SESSignatureReader;
import ralleza.ans1.gm0031.io.SESSignatureWriter;

import ralleza.defs.ProviderInfo;
import ralleza.detect.Detectors;
import ralleza.security.oes.OESSeal;
import ralleza.util.FileUtils;
import ralleza.util.Hex;
import ralleza.util.IOUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.Strings;

public class BCOESEquipment implements IOESEquipment {

    private static Log log = LogFactory.getLog(BCOESEquipment.class);

    /**
     * Describes an image-based seal. Type defaults to PNG and both sizes to 42, and cachedSeal
     * holds the encoded seal once getSeal has built it.
     */
    private static class SealImageInfo {

        private File file;

        private String name;

        private String type = "PNG";

        private float width = 42;

        private float height = 42;

        private byte[] cachedSeal;
    }

    /**
     * A seal read from a file; cachedBytes holds its re-encoded form after getSeal has put the
     * signer certificate into it.
     */
    private static class SealEntry {

        private File file;

        private SESeal seal;

        private byte[] cachedBytes;
    }

    public static final String company = "Acme";

    private static final String provider = "BC";

    /**
     * Key of the built-in seal, whose picture comes from a classpath resource instead of a file;
     * addImage and getSeal map a null seal ID to it.
     */
    private static final String DEFAULT_SEAL_ID = "id.default";

    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * Both key fields stay null when the bundle cannot be loaded; getSeal and sign dereference
     * them, so a readable bundle is a precondition for those calls.
     */
    private PrivateKey privateKey;

    private X509Certificate certificate;

    private Map<String, SealImageInfo> sealImages;

    private Map<String, SealEntry> esSeals;

    /**
     * Reported by getDigestMethod so callers can choose the hash; digest itself takes the
     * algorithm name as an argument.
     */
    private String digestMethod = "MD5";

    private String signMethod = "SHA1WithRSA";

    /**
     * The seal maps are created only here, so an instance from the package-private constructor can
     * compute digests but cannot register or look up seals.
     */
    public BCOESEquipment(byte[] pfx, String password) {
        esSeals = new HashMap<String, SealEntry>();
        sealImages = new HashMap<String, SealImageInfo>();

        // loadKeyPair takes the first alias in the bundle and returns null on any failure, leaving
        // the key fields unset.
        Object[] loadKeyPair = loadKeyPair(new ByteArrayInputStream(pfx), password);

        if (loadKeyPair != null) {

            this.privateKey = (PrivateKey) loadKeyPair[0];
            this.certificate = (X509Certificate) loadKeyPair[1];
        }
    }

    BCOESEquipment() {

    }

    public void setDigestMethod(String algorithmName) {

        // A null name keeps the current setting.
        if (algorithmName == null)
            return;

        this.digestMethod = algorithmName;
    }

    public void setSignMethod(String algorithmName) {

        if (algorithmName == null)
            return;

        this.signMethod = algorithmName;
    }

    /**
     * A null name becomes a fixed placeholder. For the default ID only the name is kept, and the
     * file, type and size arguments are dropped in favour of the defaults. Any other ID stores
     * every argument and replaces an earlier entry with that ID, which discards its cached seal.
     */
    public void addImage(String sealId, String sealName, String imageType, File imageFile, float w, float h) {

        if (sealName == null)
            sealName = "AcmeTest";

        if (sealId == null || DEFAULT_SEAL_ID.equals(sealId)) {
            SealImageInfo info = new SealImageInfo();
            info.name = sealName;
            sealImages.put(DEFAULT_SEAL_ID, info);
        } else {
            SealImageInfo info = new SealImageInfo();
            info.file = imageFile;
            info.type = imageType;
            info.name = sealName;

            info.width = w;
            info.height = h;
            sealImages.put(sealId, info);
        }
    }

    /**
     * The map key is the seal ID read from inside the file, not the file name, so of two files
     * with the same ID only the later one is kept. Read and parse errors are logged and the file
     * is skipped.
     */
    public void addESL(File file) {

        try {
            SealEntry sealEntry = new SealEntry();
            sealEntry.file = file;

            FileInputStream input = new FileInputStream(sealEntry.file);

            SESeal sealinfo = loadSeal(input);

            String esID = sealinfo.getSealInfo().getEsID();

            sealEntry.seal = sealinfo;

            esSeals.put(esID, sealEntry);

        } catch (IOException e) {
            log.error(e.getMessage(), e);
        } catch (ParseException e) {
            log.error(e.getMessage(), e);
        }

    }

    @Override
    public ProviderInfo getProviderInfo() {

        ProviderInfo providerInfo = new ProviderInfo();
        providerInfo.setName("Acme");
        providerInfo.setVersion("1.0");
        providerInfo.setCompany("Acme");

        return providerInfo;
    }

    /**
     * Builds "id,name;" per entry, image seals first and loaded seals second. Example: a single
     * default entry named X gives "id.default,X;". Order inside each group follows HashMap
     * iteration and is unspecified.
     */
    public String getSealList() throws Exception {

        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, SealImageInfo> sealEntry : sealImages.entrySet()) {
            String sealId = sealEntry.getKey();
            String sealName = sealEntry.getValue().name;

            sb.append(sealId).append(",").append(sealName).append(";");
        }

        for (Map.Entry<String, SealEntry> sealEntry : esSeals.entrySet()) {
            String sealId = sealEntry.getKey();
            String sealName = sealEntry.getValue().seal.getSealInfo().getProperty().getName();

            sb.append(sealId).append(",").append(sealName).append(";");
        }

        return sb.toString();
    }

    @Override
    public byte[] getSeal(String sealId) throws Exception {

        // A null ID selects the built-in default seal.
        if (sealId == null)
            sealId = DEFAULT_SEAL_ID;

        // A loaded seal takes priority over an image entry with the same ID.
        if (esSeals.containsKey(sealId)) {
            SealEntry sealEntry = esSeals.get(sealId);
            if (sealEntry == null)
                return null;

            if (sealEntry.cachedBytes != null)
                return sealEntry.cachedBytes;

            SESeal sealAsn1 = sealEntry.seal;

            SES_ESPropertyInfo property = sealAsn1.getSealInfo().getProperty();

            List<byte[]> certs = property.getCerts();

            // The signer certificate goes to the front of the seal's certificate list because
            // doSign copies the first certificate into each signature.
            try {
                certs.add(0, certificate.getEncoded());
            } catch (CertificateEncodingException e) {
                log.error(e.getMessage(), e);
            }

            property.setCerts(certs);

            byte[] sealBytes = store(sealAsn1);

            // Caching makes the certificate insertion happen only once per entry.
            sealEntry.cachedBytes = sealBytes;

            return sealBytes;
        } else {

            SealImageInfo imageInfo = sealImages.get(sealId);
            if (imageInfo == null)
                return null;

            if (imageInfo.cachedSeal != null)
                return imageInfo.cachedSeal;

            byte[] imageBytes = null;

            // The default seal reads its picture from a bundled resource; any other image seal
            // reads its registered file on the first request.
            if (DEFAULT_SEAL_ID.equals(sealId)) {
                InputStream _stream = BCOESEquipment.class.getResourceAsStream("/resources/dorvador.png");

                imageBytes = IOUtils.toByteArray(_stream);
            } else
                imageBytes = FileUtils.readFileToByteArray(imageInfo.file);

            // makeSeal stamps a fresh random seal ID each time, so the cache below keeps later
            // requests returning the same seal rather than a new one.
            SESeal sealAsn1 = makeSeal(imageInfo.name, certificate.getEncoded(),
                    imageBytes, imageInfo.type, imageInfo.width, imageInfo.height);

            byte[] sealBytes = store(sealAsn1);

            imageInfo.cachedSeal = sealBytes;

            return sealBytes;
        }

    }

    /**
     * Encodes a seal into the byte form that getSeal returns and parseSeal reads back.
     */
    public static byte[] store(SESeal obj) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        new ESealWriter(obj).write(output);

        return output.toByteArray();
    }

    private SESeal parseSeal(byte[] seal) throws IOException, ParseException {
        // Null input yields null rather than a parse error.
        if (seal == null)
            return null;

        ByteArrayInputStream input = new ByteArrayInputStream(seal);

        return loadSeal(input);
    }

    private SESeal loadSeal(InputStream input) throws IOException, ParseException {
        return new ESealReader().read(input);
    }

    private SES_Signature parseSignature(byte[] signData) throws IOException, ParseException {
        ByteArrayInputStream input = new ByteArrayInputStream(signData);

        return loadSignature(input);
    }

    private SES_Signature loadSignature(InputStream input) throws IOException, ParseException {
        return new SESSignatureReader().read(input);
    }

    @Override
    public BufferedImage getSealImage(byte[] seal, byte[] sign, int page)
            throws Exception {

        byte[] picture = null;

        if (sign != null) {

            picture = parseSignature(sign)
                    .getToSign()
                    .getEseal()
                    .getSealInfo()
                    .getPicture()
                    .getData();

        }

        // When both a signature and a seal are passed, the seal's picture is read second and
        // replaces the one taken from the signature.
        if (seal != null) {

            picture = parseSeal(seal)
                    .getSealInfo()
                    .getPicture()
                    .getData();

        }

        if (picture != null) {

            ByteArrayInputStream bin = new ByteArrayInputStream(picture);

            BufferedImage img = ImageIO.read(bin);

            // ImageIO returns null for formats it cannot decode; the format is then detected only
            // to name it in the warning, and null is returned.
            if (img == null) {

                String type = Detectors.detect(new ByteArrayInputStream(picture));

                log.warn("The signature type is picture format " + type + ",skip!");

            }

            return img;

        }

        return null;
    }

    /**
     * Returns {width, height} from the picture record. These are the whole numbers makeSeal
     * stored, so a seal built with width 42.7 reports 42.
     */
    public float[] getSealSize(byte[] seal) throws Exception {
        SES_SealInfo sealInfo = parseSeal(seal).getSealInfo();

        SES_ESPictrueInfo picture = sealInfo.getPicture();

        float[] res = new float[2];
        res[0] = picture.getWidth();
        res[1] = picture.getHeight();

        return res;
    }

    /**
     * Copies the header's ID, version and vendor and the property's type and name into the model,
     * turning the numeric version and type into strings.
     */
    public OESSeal getSealInfo(byte[] seal) throws Exception {
        SESeal s = parseSeal(seal);
        OESSeal oesSeal = new OESSeal();

        SES_Header header = s.getSealInfo().getHeader();

        oesSeal.setId(header.getId());
        oesSeal.setVersion(String.valueOf(header.getVersion()));
        oesSeal.setVenderId(header.getVid());

        SES_ESPropertyInfo property = s.getSealInfo().getProperty();

        oesSeal.setType(String.valueOf(property.getType()));

        oesSeal.setName(property.getName());

        return oesSeal;

    }

    @Override
    public Date getSignDateTime() {

        // Each call reads the clock afresh, so two calls give different sign times.
        return new Date();
    }

    @Override
    public String getSignMethod() {

        return signMethod;
    }

    @Override
    public String getDigestMethod() {

        return digestMethod;
    }

    // 计算输入流的摘要
    @Override
    public byte[] digest(InputStream input, String digestMethodName)
            throws Exception {
        MessageDigest md = MessageDigest.getInstance(digestMethodName, provider);

        // Reads in chunks of up to 1024 bytes until end of stream; a 2500-byte input is hashed as
        // updates of 1024, 1024 and 452 bytes. The stream is left open for the caller.
        byte[] buffer = new byte[1024];
        int read = -1;
        while ((read = input.read(buffer)) != -1) {
            md.update(buffer, 0, read);
        }

        return md.digest();
    }

    @Override
    public byte[] sign(String sealId, String cert, byte[] dataHash,
            String digestMethodName, Date date) throws Exception {

        // The seal is encoded by getSeal and then parsed straight back, giving the structure that
        // the signature embeds.
        byte[] bytes = getSeal(sealId);

        SESeal sesInfo = parseSeal(bytes);

        // Only the supplied hash is signed, with the bundle's private key and the named algorithm;
        // the document itself is not read here.
        byte[] signatureBytes = signData(dataHash, privateKey, digestMethodName);

        return doSign(sesInfo, dataHash, signatureBytes, date, cert);
    }

    @Override
    public boolean verify(byte[] data, String cert, byte[] dataHash,
            String signDigestMethod, Date date, byte[] singBytes, int position)
            throws Exception {

        SES_Signature signature = parseSignature(singBytes);

        TBS_Sign tbsSign = signature.getToSign();

        // 验证数据摘要值
        byte[] ori = tbsSign.getDataHash();
        byte[] computing = dataHash;
        // A stored hash that differs from the supplied one fails before any signature check is
        // made.
        if (!Arrays.equals(ori, computing))
            return false;

        // The public key comes from the certificate carried inside the signature, not from this
        // instance's certificate.
        X509Certificate cer = loadCertificate(new ByteArrayInputStream(tbsSign.getCert()));

        PublicKey publicKey = cer.getPublicKey();

        Signature sign = Signature.getInstance(signDigestMethod, provider);
        sign.initVerify(publicKey);
        // The signature is checked over the hash bytes, matching what sign passed to signData.
        sign.update(dataHash);

        return sign.verify(signature.getSignature());
    }

    /**
     * The stream is closed whether or not parsing succeeds.
     */
    private X509Certificate loadCertificate(InputStream input) throws Exception {
        try {
            CertificateFactory cFactory = CertificateFactory.getInstance("X.509");
            return (X509Certificate) cFactory.generateCertificate(input);
        } finally {
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * This instance serves as digest, sign and verify key object whatever the algorithm name.
     */
    public IOESDigestKey getDigestKey(String digestMethodName) throws Exception {

        return this;
    }

    public IOESSignKey getSignKey(String signMethodName) throws Exception {

        return this;
    }

    public IOESVerifyKey getVerifyKey() throws Exception {

        return this;
    }

    /**
     * 制作印章
     * 
     * @param sealName
     *            印章名称
     * @param cert
     *            证书
     * @param pictureData
     *            印章图片数据
     * @param pictureType
     *            印章图片类型
     * @param width
     *            印章宽度
     * @param height
     *            印章高度
     * 
     * @return 印章
     * 
     */
    public static SESeal makeSeal(String sealName, byte[] cert,
            byte[] pictureData, String pictureType, float width, float height) {

        SESeal sealInfo = new SESeal();
        sealInfo.setSealInfo(new SES_SealInfo());

        // Each call gets a new random UUID as its seal ID, so two seals from the same image never
        // share an ID.
        sealInfo.getSealInfo().setEsID(UUID.randomUUID().toString());

        List<SES_ExtData> extDatas = new ArrayList<SES_ExtData>();
        SES_ExtData extData = new SES_ExtData();
        // Marks the seal with one non-critical extension whose value is a fixed UTF-8 string.
        extData.setExtnID("0.0.0.1");
        extData.setCritaical(false);

        try {
            extData.setExtnValue("AcmeESLMaker".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }

        extDatas.add(extData);

        sealInfo.getSealInfo().setExtDatas(extDatas);

        {
            // 设置头结构
            SES_Header header = new SES_Header();
            header.setVersion(1);

            header.setVid("Acme Corp.");

            sealInfo.getSealInfo().setHeader(header);

        }

        {
            SES_ESPropertyInfo prop = new SES_ESPropertyInfo();

            prop.setType(1);

            prop.setName(sealName);

            List<byte[]> certs = Collections.singletonList(cert);

            prop.setCerts(certs);

            // Creation time and validity start share one timestamp, and validity ends ten years
            // after it.
            Calendar ca = Calendar.getInstance();

            {
                prop.setCreateDate(ca.getTime());
            }

            {
                prop.setValidStart(ca.getTime());
            }
            {
                ca.add(Calendar.YEAR, 10);

                prop.setValidEnd(ca.getTime());
            }

            sealInfo.getSealInfo().setProperty(prop);

        }

        {

            SES_ESPictrueInfo pictrueInfo = new SES_ESPictrueInfo();

            pictrueInfo.setType(pictureType);

            pictrueInfo.setData(pictureData);

            // Sizes are truncated to whole numbers, so 42.9 becomes 42.
            pictrueInfo.setWidth((int) width);
            pictrueInfo.setHeight((int) height);

            sealInfo.getSealInfo().setPicture(pictrueInfo);
        }

        // Signing must come last, because it encodes the seal info as filled in above.
        signSeal(sealInfo);

        return sealInfo;
    }

    /**
     * Root key and certificate used to sign every seal, loaded on first use and then shared by all
     * instances.
     */
    private static Object[] rootKeyPair;

    private static SESeal signSeal(SESeal sealInfo) {

        try {

            ByteArrayOutputStream altos = new ByteArrayOutputStream();

            // The encoded seal info itself, not a separate hash, is passed to signData, whose
            // signature algorithm hashes it internally.
            new ASN1OutputStream(altos).writeObject(sealInfo.getSealInfo().build());

            byte[] digest = altos.toByteArray();

            if (rootKeyPair == null)
                rootKeyPair = loadKeyPair(BCOESEquipment.class.getResourceAsStream("/resources/ROOTCA.pfx"), "123456");

            String name = "SHA1withRSA";

            PrivateKey key = (PrivateKey) rootKeyPair[0];

            X509Certificate cert = (X509Certificate) rootKeyPair[1];

            byte[] sign = signData(digest, key, name);

            SES_SignInfo signInfo = new SES_SignInfo();

            signInfo.setCert(cert.getEncoded());
            // 数据签名值
            signInfo.setSignatureAlgorithm("1.3.14.3.2.29");
            signInfo.setSigData(sign);

            // On any error the failure is logged and the seal is returned without a signature
            // block.
            sealInfo.setSigInfo(signInfo);

        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        return sealInfo;
    }

    public static byte[] doSign(SESeal sesInfo, byte[] dataHash,
            byte[] signatureBytes, Date date, String cert) throws IOException {

        SES_Signature signature = new SES_Signature();
        signature.setSignature(signatureBytes);
        TBS_Sign toSign = new TBS_Sign();
        signature.setToSign(toSign);

        toSign.setVersion(1);

        toSign.setEseal(sesInfo);
        // 签署时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss'Z'");
        // A zero offset puts the time in UTC: two-digit year, month, day, hour, minute and second
        // followed by a literal Z. A null date means the current time.
        sdf.setTimeZone(new SimpleTimeZone(0, "Z"));

        {
            // 时间戳

            toSign.setTimeInfo(
                    Strings.toByteArray(
                            sdf.format(null == date ? new Date() : date)
                    )
            );

        }

        // 数据摘要值
        toSign.setDataHash(dataHash);

        // The cert string is stored as the property info, while the certificate field is filled
        // from the seal below.
        toSign.setPropertyInfo(cert);

        {
            // The first certificate is the signer certificate getSeal put at the front. The
            // algorithm identifier is copied from the seal's own signature block, so the seal must
            // already be signed.
            byte cert2[] = sesInfo.getSealInfo().getProperty().getCerts().get(0);

            toSign.setCert(cert2);

            toSign.setSignatureAlgorithm(sesInfo.getSigInfo().getSignatureAlgorithm());
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        new SESSignatureWriter(signature).write(bos);

        return bos.toByteArray();
    }

    /**
     * Returns {private key, certificate} for the first alias, with a null key when that entry
     * holds none. Returns null for an empty store or on any failure, and closes the stream on
     * every path.
     */
    private static Object[] loadKeyPair(InputStream stream, String password) {
        try {

            KeyStore ks = KeyStore.getInstance("PKCS12");

            ks.load(stream, password.toCharArray());

            Enumeration<String> aliases = ks.aliases();
            if (!aliases.hasMoreElements())
                return null;

            String keyAlias = aliases.nextElement();

            Key key = ks.getKey(keyAlias, password.toCharArray());

            PrivateKey chglKey = null;
            if (key instanceof PrivateKey)
                chglKey = (PrivateKey) key;

            X509Certificate cert = (X509Certificate) ks.getCertificate(keyAlias);

            return new Object[] { chglKey, cert };

        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(stream);
        }
        return null;
    }

    /**
     * One algorithm name, such as SHA1withRSA, selects both the hash and the key operation, so
     * callers pass raw data, not a precomputed digest.
     */
    private static byte[] signData(byte[] data, PrivateKey privateKey, String algorithm)
            throws Exception {
        // Initialize the signature object
        Signature sg = Signature.getInstance(algorithm, provider);
        sg.initSign(privateKey);
        sg.update(data);
        // Sign the data
        return sg.sign();
    }

    /**
     * Demonstration run: hashes a file with MD5 through the no-argument constructor and prints the
     * result in hex.
     */
    public static void main(String[] args) {
        try {
            BCOESEquipment equipment = new BCOESEquipment();

            System.out.println(Hex.encodeHex(
                    equipment.digest(
                            FileUtils.openInputStream(
                                    new File("E:/service/印章/Document.xml")
                            ),
                            "MD5"
                    )
            ));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

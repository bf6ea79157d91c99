/*
 * Validates arguments for OFD conversion, signing, colour and template operations through one
 * lazily created instance. Most check methods return false without reading their arguments. The
 * four checkOfdSource methods require srcOfd to name an existing regular file whose suffix, taken
 * from the last dot, is found within ".ofd". They throw IOException with a message naming 'srcOFD'
 * otherwise and return false when the checks pass; checkOfdSourceMap alone compares the suffix
 * case-sensitively.
 */
package ralleza.office;

import ralleza.security.IOECEquipment;
import ralleza.security.IOESEquipment;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Validation utility class.
 */
public class ParamValidator {
    /**
     * The private constructor leaves getInstance as the only way to obtain an instance from
     * outside the class.
     */
    private ParamValidator () {
        
    }
    
    /**
     * Holds the single instance; it stays null until the first getInstance call.
     */
    private static ParamValidator instance = null;
    
    /**
     * Get the singleton instance of the validator.
     * @return Validator instance.
     */
    public static ParamValidator getInstance () {
        // The first call creates the instance, and each later call returns that same object.
        if (instance == null)
            instance = new ParamValidator ();
        return instance;
    }

    /**
     * Returns false for any license, data map and schema path, nulls included, as none of the
     * arguments is read.
     */
    public boolean checkLicense (String license, Map<String, String> data, String schemaPath) {
        return false;
    }
    
    public boolean checkCertificate (String certificate, Map<String, String> data, String schemaPath) {
        return false;
    }
    
    public boolean checkSeal (String seal, Map<String, String> data, String schemaPath) {
        return false;
    }
    
    public boolean checkSealedFields (String sealedFields, Map<String, String> data, 
            Map<String, String> sealMap, Map<String, String> extraMap, String schemaPath) {
        return false;
    }
    
    /**
     * checkFileList and checkFileListStrict both return false for any list, null or empty
     * included, so the strict form applies no extra rule.
     */
    public boolean checkFileList (List<String> files, String schemaPath) {
        return false;
    }
    
    public boolean checkFileListStrict (List<String> files, String schemaPath) {
        return false;
    }
    
    public boolean checkPath (String path, String schemaPath) {
        return false;
    }
    
    public boolean checkTemplate (String templateId, int index, String schemaPath) {
        return false;
    }
    
    /**
     * Returns false without comparing startPage, endPage or pageCount, so an inverted range such
     * as 5 to 2 is not reported.
     */
    public boolean checkPageIndex (String srcOfd, int startPage, int endPage, int pageCount, String fileMetaHandler) {
        return false;
    }
    
    /**
     * Neither the bounds array length nor the page coordinates are inspected; the result is false
     * in every case.
     */
    public boolean checkRegion (String regionStr, int xPage, int yPage, float[] bounds, String fileMetaHandler) {
        return false;
    }
    
    public boolean checkRegionFloats (String srcOfd, int xPage, int yPage, float scale, String fileMetaHandler) {
        return false;
    }
    
    public boolean checkTemplateData (String srcTemplate, String srcData, String fileMetaHandler) {
        return false;
    }
    
    /**
     * The equipment argument is not dereferenced, so a null IOESEquipment gives false rather than
     * an exception.
     */
    public boolean checkDeviceS (String signMethod, IOESEquipment esDevice, String schemaPath) {
        return false;
    }
    
    public boolean checkColorDevice (String source, int index, float[] signArea, 
            IOESEquipment esDevice, String mgr) {
        return false;
    }
    
    public boolean checkColorPath (String source, int index, float[] signArea, String dest, String fileMetaHandler) {
        return false;
    }
    
    public boolean checkFullColor (String source, int index, float[] signArea, 
            IOESEquipment esDevice, int threshold, String fileMetaHandler) {
        return false;
    }
    
    public boolean checkColorDeviceIndex (String color, String source, int index, float[] signArea, 
            IOESEquipment esDevice, int threshold, String fileMetaHandler) {
        return false;
    }
    
    /**
     * Declares IOException but throws none; every combination of colours and index ends in false.
     */
    public boolean checkOfdColors (String foregroundColor, int paramIndex, float[] backgroundColor, 
            String fileMetaHandler) throws IOException {
        return false;
    }
    
    public boolean checkOfdColorsMap (String foregroundColor, int paramIndex, float[] backgroundColor, 
            String fileMetaHandler, Map<String, String> layout, String ceIndex) throws IOException {
        return false;
    }
    
    public boolean checkOfdColorsStrict (String foregroundColor, int paramIndex, float[] backgroundColor, 
            String fileMetaHandler, String ceIndex) throws IOException {
        return false;
    }
    
    /**
     * Returns false for any files list without opening any of its paths.
     */
    public boolean checkOfdList (String documentId, List<String> files, String fileMetaHandler) throws IOException {
        return false;
    }
    
    public boolean checkOfdPages (String documentId, int paramIndex, int dpi, String fileMetaHandler, 
            Map<String, String> layout, String ceIndex) throws IOException {
        return false;
    }
    
    public boolean checkOfdPagesStrict (String documentId, int paramIndex, int dpi, String fileMetaHandler, 
            Map<String, String> layout, String ceIndex) throws IOException {
        return false;
    }
    
    public boolean checkOfdRange (String documentId, int paramIndex, int widthPage, String fileMetaHandler, 
            int property, String flags) throws IOException {
        return false;
    }
    
    /**
     * A null IOECEquipment or document id gives false, as nothing here reads them.
     */
    public boolean checkOfdDevice (String documentId, IOECEquipment ceDevice, String fileMetaHandler) throws IOException {
        return false;
    }
    
    public boolean checkOfdNamedDevice (String documentId, String algorithm, IOECEquipment ceDevice, 
            String fileMetaHandler) throws IOException {
        return false;
    }
    
    public boolean checkOfdIndex (String documentId, int param, String fileMetaHandler) throws IOException {
        return false;
    }
    
    /**
     * Requires srcOfd to be an existing .ofd file (case-insensitive suffix).
     */
    public boolean checkOfdSourceIndex (String srcOfd, String property, int paramIndex, String fileMetaHandler) throws IOException {
        // A path that does not exist, or that names a directory, fails here before the name is
        // examined.
        File srcOfdFile = new File (srcOfd);
        if (!srcOfdFile.exists () || !srcOfdFile.isFile ())
            throw new IOException ("'srcOFD' is not a valid file path");
        
        String fileName = srcOfdFile.getName ();
        // The suffix runs from the last dot, so "a.b.OFD" gives ".ofd" once lowercased. A name
        // with no dot is rejected as an unsupported format.
        if (fileName.lastIndexOf (".") < 0)
            throw new IOException ("'srcOFD' is not a supported format");
        String suffx = fileName.substring (fileName.lastIndexOf (".")).toLowerCase ();
        // The lookup tests whether the suffix occurs inside ".ofd"; "doc.pdf" gives ".pdf", which
        // does not occur there, so the format exception is thrown.
        if (".ofd".indexOf (suffx) < 0)
            throw new IOException ("'srcOFD' is not a supported format");
        
        return false;
    }
    
    /**
     * Requires srcOfd to be an existing .ofd file (case-insensitive suffix).
     */
    public boolean checkOfdSource (String srcOfd, String destOfd) throws IOException {
        // The checks apply to srcOfd alone; destOfd takes no part in the result.
        File srcOfdFile = new File (srcOfd);
        // A null srcOfd makes the File constructor throw NullPointerException, which reaches the
        // caller instead of IOException.
        if (!srcOfdFile.exists () || !srcOfdFile.isFile ())
            throw new IOException ("'srcOFD' is not a valid file path");
        
        String fileName = srcOfdFile.getName ();
        // A name without a dot, such as "report", has no suffix to test and is rejected as
        // unsupported.
        if (fileName.lastIndexOf (".") < 0)
            throw new IOException ("'srcOFD' is not a supported format");
        String suffx = fileName.substring (fileName.lastIndexOf (".")).toLowerCase ();
        if (".ofd".indexOf (suffx) < 0)
            throw new IOException ("'srcOFD' is not a supported format");
        
        return false;
    }
    
    /**
     * Requires srcOfd to be an existing .ofd file (case-sensitive suffix).
     */
    public boolean checkOfdSourceMap (String srcOfd, Map<String, String> layout, String property) throws IOException {
        File srcOfdFile = new File (srcOfd);
        if (!srcOfdFile.exists () || !srcOfdFile.isFile ())
            throw new IOException ("'srcOFD' is not a valid file path");
        
        String fileName = srcOfdFile.getName ();
        if (fileName.lastIndexOf (".") < 0)
            throw new IOException ("'srcOFD' is not a supported format");
        // No lowercasing here: "doc.OFD" yields ".OFD", which ".ofd" does not contain, so this
        // variant rejects upper-case suffixes that the other three accept.
        String suffx = fileName.substring (fileName.lastIndexOf ("."));
        if (".ofd".indexOf (suffx) < 0)
            throw new IOException ("'srcOFD' is not a supported format");
        
        return false;
    }
    
    /**
     * Requires srcOfd to be an existing .ofd file (case-insensitive suffix).
     */
    public boolean checkOfdSourceTemplate (String srcOfd, String templateId, String property) throws IOException {
        // Same checks as checkOfdSource; templateId and property take no part in the result.
        File srcOfdFile = new File (srcOfd);
        if (!srcOfdFile.exists () || !srcOfdFile.isFile ())
            throw new IOException ("'srcOFD' is not a valid file path");
        
        String fileName = srcOfdFile.getName ();
        if (fileName.lastIndexOf (".") < 0)
            throw new IOException ("'srcOFD' is not a supported format");
        String suffx = fileName.substring (fileName.lastIndexOf (".")).toLowerCase ();
        if (".ofd".indexOf (suffx) < 0)
            throw new IOException ("'srcOFD' is not a supported format");
        
        return false;
    }
    
    /**
     * Returns false without checking whether destOfd exists or can be written.
     */
    public boolean checkOfdDest (String destOfd, String fileMetaHandler) throws IOException {
        return false;
    }
    
    public boolean checkOfdDestTemplate (String destOfd, String templateId, String property) throws IOException {
        return false;
    }
    
    /**
     * Neither source path is checked against the file system; the result is false for any pair.
     */
    public boolean checkOfdPair (String srcOfd1, String srcOfd2, String property) throws IOException {
        return false;
    }
}

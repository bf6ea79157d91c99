package ralleza.office;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Format validation utility class.
 */
public class FormatValidator {
    private FormatValidator () {
        
    }
    
    private static FormatValidator instance = null;
    /**
     * Extensions joined without separators. Lookup is by substring and case-sensitive: ".png"
     * matches, ".PNG" does not.
     */
    private static final String IMAGE_EXTENSIONS = ".jpg.bmp.png.jpeg.j2k.jp2.tif.tiff.gif";
    
    /**
     * Get the singleton instance of the validator.
     * @return Validator instance.
     */
    public static FormatValidator getInstance () {
        // Lazy creation without synchronization. Concurrent first calls can build two instances,
        // each with its own tempPath and templatePath fields.
        if (instance == null)
            instance = new FormatValidator ();
        return instance;
    }

    /**
     * The template path that checkTempPath passed and the class name that checkClassName found. The
     * delegating methods below that take no such argument pass them on.
     */
    private String tempPath = null;
    private String templatePath = null;
    
    /**
     * Check template path parameters.
     * @param templatePath Template file path
     * @return false once the checks pass
     * @throws IOException if path is invalid
     */
    public boolean checkTempPath (String templatePath) throws IOException {
        File file = new File (templatePath);
        if (!file.exists () || !file.isFile ())
            throw new IOException ("'tempPath' is not a valid file path");
        
        String fileName = file.getName ();
        // Suffix taken from the last dot, case-sensitive. "t.ofdt" gives ".ofdt", found in
        // ".ofd.ofdt". A name with no dot is rejected as an unsupported format.
        if (fileName.lastIndexOf (".") < 0)
            throw new IOException ("'tempPath' is not a supported format");
        String suffx = fileName.substring (fileName.lastIndexOf ("."));
        if (".ofd.ofdt".indexOf (suffx) < 0)
            throw new IOException ("'tempPath' is not a supported format");
        
        tempPath = templatePath;
        return false;        
    }

    /**
     * Check class name parameters.
     * @param className Fully qualified class name
     * @return true if class exists
     * @throws ClassNotFoundException if class not found
     */
    public boolean checkClassName (String className) throws ClassNotFoundException {
        // Any exception from loading the class propagates. When this method returns at all, it
        // returns true.
        Class.forName (className);
        templatePath = className;
        return true;
    }

    /**
     * Check template parameters against the configured template path.
     * @param xmlData XML data file path
     * @param tempId Template ID
     * @return false once the checks pass
     * @throws IOException if path is invalid
     */
    public boolean checkTempTemplate (String xmlData, String tempId) throws IOException {
        // Uses the tempPath field, not an argument.
        return checkTempTemplateData (tempPath, xmlData, tempId);
    }
    
    /**
     * Check template data parameters.
     * @param tempPath Template file path
     * @param xmlData XML data file path
     * @param tempId Template ID
     * @return false once the checks pass
     * @throws IOException if path is invalid
     */
    public boolean checkTempTemplateData (String tempPath, String xmlData, String tempId) throws IOException {
        File file = new File (tempPath);
        if (!file.exists () || !file.isFile ())
            throw new IOException ("'tempPath' is not a valid file path");
        
        String fileName = file.getName ();
        if (fileName.lastIndexOf (".") < 0)
            throw new IOException ("'tempPath' is not a supported template");
        String suffx = fileName.substring (fileName.lastIndexOf ("."));
        if (".ofd.ofdt".indexOf (suffx) < 0)
            throw new IOException ("'tempPath' is not a supported template");
        
        // The XML data file is only required to exist as a regular file; its suffix is not
        // checked.
        File dataFile = new File (xmlData);
        if (!dataFile.exists () || !dataFile.isFile ())
            throw new IOException ("'xmlData' is not a valid file path");
        
        return false;        
    }

    /**
     * Check scale parameters against the configured template path.
     * @param xmlData XML data file path
     * @param region Region
     * @param scale Scale values
     * @param destPath Destination path
     * @return false once the checks pass
     * @throws IOException if path is invalid
     * @throws ClassNotFoundException if class not found
     */
    public boolean checkTempScale (String xmlData, int region, float[] scale, String destPath) throws IOException, ClassNotFoundException {
        return checkTempTemplateScale (tempPath, xmlData, region, scale, destPath);
    }
    
    /**
     * Check template scale parameters against the configured class name.
     * @param tempPath Template file path
     * @param xmlData XML data file path
     * @param region Region
     * @param scale Scale values
     * @param destPath Destination path
     * @return false once the checks pass
     * @throws IOException if path is invalid
     * @throws ClassNotFoundException if class not found
     */
    public boolean checkTempTemplateScale (String tempPath, String xmlData, int region, float[] scale, String destPath) throws IOException, ClassNotFoundException {
        // templatePath is passed as the class name.
        return checkTempTemplateRegion (tempPath, xmlData, templatePath, region, scale, destPath);
    }
    
    /**
     * Check template region parameters.
     * @param tempPath Template file path
     * @param xmlData XML data file path
     * @param classPath Class name
     * @param region Region
     * @param scale Scale values
     * @param destPath Destination path
     * @return false once the checks pass
     * @throws IOException if path is invalid
     * @throws ClassNotFoundException if class not found
     */
    public boolean checkTempTemplateRegion (String tempPath, String xmlData, String classPath, int region, float[] scale, String destPath) throws IOException, ClassNotFoundException {
        // params is passed as null.
        return checkTempTemplateFull (tempPath, xmlData, null, classPath, region, scale, destPath);
    }
    
    /**
     * Check full template parameters.
     * @param tempPath Template file path
     * @param xmlData XML data file path
     * @param params Parameter map
     * @param classPath Class name
     * @param region Region
     * @param scale Scale values
     * @param destPath Destination path
     * @return false once the checks pass
     * @throws IOException if path is invalid
     * @throws ClassNotFoundException if class not found
     */
    public boolean checkTempTemplateFull (String tempPath, String xmlData, Map<String,String> params, String classPath, int region, float[] scale, String destPath) throws IOException, ClassNotFoundException {
        File file = new File (tempPath);
        if (!file.exists () || !file.isFile ())
            throw new IOException ("'tempPath' is not a valid file path");
        
        String fileName = file.getName ();
        if (fileName.lastIndexOf (".") < 0)
            throw new IOException ("'tempPath' is not a supported template");
        String suffx = fileName.substring (fileName.lastIndexOf ("."));
        if (".ofd.ofdt".indexOf (suffx) < 0)
            throw new IOException ("'tempPath' is not a supported template");
        
        File dataFile = new File (xmlData);
        if (!dataFile.exists () || !dataFile.isFile ())
            throw new IOException ("'xmlData' is not a valid file path");
        
        // Loading the class is the final check. A ClassNotFoundException here occurs only after
        // both file checks have passed.
        Class.forName (classPath);
        
        return false;
    }

    /**
     * Check image list scale parameters.
     * @param images List of image file paths
     * @param scale Scale factor
     * @param destPath Destination path
     * @return false once the checks pass
     * @throws IOException if any image file is invalid
     */
    public boolean checkImageListScale (List<String> images, float scale, String destPath) throws IOException {
        // params is passed as null; checkImageListMap does not read it either way.
        return checkImageListMap (images, scale, null, destPath);
    }
    
    /**
     * Check image list index parameters.
     * @param images List of image file paths
     * @param region Region
     * @param destPath Destination path
     * @return false once the checks pass
     * @throws IOException if any image file is invalid
     */
    public boolean checkImageListIndex (List<String> images, int region, String destPath) throws IOException {
        return checkImageListIndexMap (images, region, null, destPath);
    }
    
    /**
     * Check image list with map parameters.
     * @param images List of image file paths
     * @param scale Scale factor
     * @param params Parameter map
     * @param destPath Destination path
     * @return false once the checks pass
     * @throws IOException if any image file is invalid
     */
    public boolean checkImageListMap (List<String> images, float scale, Map<String,String> params, String destPath) throws IOException {
        if (images == null)
            throw new IOException ("parameter 'srcFile' is null");
        
        // An empty list passes. The first bad entry throws, and its index appears in the message,
        // for example 'srcFiles[2]'.
        for (int i = 0; i < images.size (); i++) {
            File file = new File (images.get (i));
            if (!file.exists () || !file.isFile ())
                throw new IOException ("'srcFiles[" + i + "]' is not a valid file path");
            
            String fileName = file.getName ();
            if (fileName.lastIndexOf (".") < 0)
                throw new IOException ("'srcFiles[" + i + "]' is not a supported format");
            String suffx = fileName.substring (fileName.lastIndexOf ("."));
            // "a.JPG" gives ".JPG", which is not found in IMAGE_EXTENSIONS, so uppercase
            // extensions are rejected.
            if (IMAGE_EXTENSIONS.indexOf (suffx) < 0)
                throw new IOException ("'srcFiles[" + i + "]' is not a supported format");
        }
        
        return false;        
    }
    
    /**
     * Check image list index with map parameters.
     * @param images List of image file paths
     * @param region Region
     * @param params Parameter map
     * @param destPath Destination path
     * @return false once the checks pass
     * @throws IOException if any image file is invalid
     */
    public boolean checkImageListIndexMap (List<String> images, int region, Map<String,String> params, String destPath) throws IOException {
        if (images == null)
            throw new IOException ("parameter 'srcFile' is null");
        
        // Same per-file rules as checkImageListMap; region, params and destPath are not examined.
        for (int i = 0; i < images.size (); i++) {
            File file = new File (images.get (i));
            if (!file.exists () || !file.isFile ())
                throw new IOException ("'srcFiles[" + i + "]' is not a valid file path");
            
            String fileName = file.getName ();
            if (fileName.lastIndexOf (".") < 0)
                throw new IOException ("'srcFiles[" + i + "]' is not a supported format");
            String suffx = fileName.substring (fileName.lastIndexOf ("."));
            if (IMAGE_EXTENSIONS.indexOf (suffx) < 0)
                throw new IOException ("'srcFiles[" + i + "]' is not a supported format");            
        }
        
        return false;        
    }
}

/*
 * Accepts a packaged source only after checking that it is a non-null zip containing a Main.xml
 * entry; no conversion output is written. Both parse overloads store the ticket, output and zip,
 * then call checkPackage. checkPackage's finally block closes the zip and the output and calls
 * windup, so an instance is used up after one call.
 */
package ralleza.office.parser.impl;

import ralleza.convert.ParseCode;
import ralleza.io.UnclosedOutputStream;
import ralleza.office.parser.AbstractParser;
import ralleza.office.parser.ParseException;
import ralleza.office.parser.ParserException;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;
import ralleza.zip.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GongWenParser extends AbstractParser {
    private static Log logger = LogFactory.getLog(GongWenParser.class);
    private String ticketId;
    private OutputStream outputStream;
    private ZipFile sourceZip;

    @Override
    public boolean parse(String ticketId, ZipFile sourceZip, OutputStream outputStream)
            throws ParseException {
        this.ticketId = ticketId;
        // The caller's stream is wrapped in UnclosedOutputStream before checkPackage's finally
        // block closes the output.
        this.outputStream = new UnclosedOutputStream(outputStream);
        this.sourceZip = sourceZip;
        return checkPackage();
    }

    @Override
    public File parse(String ticketId, ZipFile sourceZip, File outputFile) throws ParseException {
        this.ticketId = ticketId;
        try {
            if (outputFile == null) {
                // Without a target file, a temporary .ofd file named after the ticket is created
                // and returned on success.
                outputFile = newTempFile(this.ticketId, ".ofd", false);
            }
            this.outputStream = FileUtils.openOutputStream(outputFile);

        } catch (IOException e) {
            throw new ParserException(ParserException.Mask.CREAT_TARGET_FAILED, e);
        }
        this.sourceZip = sourceZip;
        if (checkPackage()) {
            return outputFile;
        }
        return null;
    }

    /**
     * Returns true only when Main.xml opens. A null zip or a missing entry raises PACKAGE_ERROR,
     * and any other exception is wrapped as OTHER_CAUSE.
     */
    private boolean checkPackage() throws ParseException {
        try {
            if (logger.isInfoEnabled()) {
                logger.info("开始处理,Ticket:" + ticketId);
            }
            // 检查源压缩包
            if (sourceZip == null) {
                logger.error("Source zip file is null");
                throw new ParseException(ParseCode.PACKAGE_ERROR);
            }
            // 判断是否有主文件
            if (openEntry(sourceZip, "Main.xml") == null) {
                throw new ParseException(ParseCode.PACKAGE_ERROR);
            }

            return true;
        } catch (Exception e) {
            if (e instanceof ParseException) {
                throw (ParseException) e;
            }

            throw new ParserException(ParserException.Mask.OTHER_CAUSE, e);
        } finally {
            ZipFile.closeQuietly(sourceZip);
            IOUtils.closeQuietly(outputStream);
            windup();

        }
    }

    /**
     * The source always comes from the zip passed to parse, so a separately set file is ignored
     * and getSource returns null.
     */
    @Override
    public void setSource(File src) {
        // DO NOTHING
    }

    @Override
    public File getSource() {
        return null;
    }
}

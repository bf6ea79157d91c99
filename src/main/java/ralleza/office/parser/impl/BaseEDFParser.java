/*
 * Turns a task package (a zip holding a main descriptor plus resources) into one output document.
 * doParse reads the descriptor, then runs a fixed series of optional stages against the subclass's
 * document maker: file handler, body and outline, metadata, cover, permissions, view preferences,
 * actions, attachments, watermarks, page operations and seals. A stage runs only when its element
 * is present and isAppend accepts the stage name. The result goes to the shared output field,
 * which holds a File or an OutputStream, as OFD or converted to PDF, CEB or an archive of both,
 * optionally through encryption, decryption or an envelope. Temporary files and closeables
 * gathered during the run are released in doParse's finally block.
 */
package ralleza.office.parser.impl;

import ralleza.convert.Convertors;
import ralleza.convert.EmptyFileException;
import ralleza.convert.FileMetaHandlers;
import ralleza.convert.IDataHandler;
import ralleza.convert.IFileMetaHandler;
import ralleza.convert.NoConvertorException;
import ralleza.convert.ParseCode;
import ralleza.convert.impl.ConvertorPool;
import ralleza.convert.impl.IConvertor;
import ralleza.convert.model.ParseDetail;
import ralleza.detect.Detectors;
import ralleza.io.UnclosedOutputStream;
import ralleza.io.WisdomOutputStream;
import ralleza.office.EDFDocumentMaker;
import ralleza.office.EDFDocumentWrapper;
import ralleza.office.EDFNativeOperate;
import office.dom.edf.Hyperlink;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfFrame;
import office.dom.edf.DocSettings;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.ViewPreferences;
import ralleza.office.dom.uof.NamedValue;
import ralleza.office.dom.uof.DocumentAttribute;
import ralleza.office.graphics.Color2;
import ralleza.office.io.ZipPackage;
import ralleza.office.io.OpcPackage;
import ralleza.office.parser.AbstractParser;
import ralleza.office.parser.ParseException;
import ralleza.office.parser.ParserException;
import ralleza.office.parser.Target;
import ralleza.office.parser.jaxb.CTAttachType;
import ralleza.office.parser.jaxb.CTCipherProviderType;
import ralleza.office.parser.jaxb.CTCipherProviderType.Parameter;
import ralleza.office.parser.jaxb.CTComponentType;
import ralleza.office.parser.jaxb.CTDataType;
import ralleza.office.parser.jaxb.CTFileType;
import ralleza.office.parser.jaxb.CTOutlineNode;
import ralleza.office.parser.jaxb.CTSignProviderType;
import ralleza.office.parser.jaxb.CTSignProviderType.Buildin.P12FileLoc;
import ralleza.office.parser.jaxb.FileRoot;
import ralleza.office.parser.jaxb.FileRoot.Actions;
import ralleza.office.parser.jaxb.FileRoot.Actions.Action;
import ralleza.office.parser.jaxb.FileRoot.Actions.Action.Goto;
import ralleza.office.parser.jaxb.FileRoot.Attachs;
import ralleza.office.parser.jaxb.FileRoot.Decrypt;
import ralleza.office.parser.jaxb.FileRoot.DocBody;
import ralleza.office.parser.jaxb.FileRoot.Encrypt;
import ralleza.office.parser.jaxb.FileRoot.Envelope.Key;
import ralleza.office.parser.jaxb.FileRoot.Envelope.Password;
import ralleza.office.parser.jaxb.FileRoot.FileHandler;
import ralleza.office.parser.jaxb.FileRoot.FileHandler.Param;
import ralleza.office.parser.jaxb.FileRoot.Operate;
import ralleza.office.parser.jaxb.FileRoot.Operate.AddMask;
import ralleza.office.parser.jaxb.FileRoot.Operate.AppendTemplate;
import ralleza.office.parser.jaxb.FileRoot.Operate.AttachImage;
import ralleza.office.parser.jaxb.FileRoot.Operate.Clip;
import ralleza.office.parser.jaxb.FileRoot.Operate.CopyEntry;
import ralleza.office.parser.jaxb.FileRoot.Operate.DeletePage;
import ralleza.office.parser.jaxb.FileRoot.Operate.EmbedFont;
import ralleza.office.parser.jaxb.FileRoot.Operate.EmbedFont.Exclude;
import ralleza.office.parser.jaxb.FileRoot.Operate.InsertPage;
import ralleza.office.parser.jaxb.FileRoot.Operate.MergeGU;
import ralleza.office.parser.jaxb.FileRoot.Operate.RemoveAnnot;
import ralleza.office.parser.jaxb.FileRoot.Operate.RemoveAttach;
import ralleza.office.parser.jaxb.FileRoot.Operate.RemoveSeal;
import ralleza.office.parser.jaxb.FileRoot.Operate.Rotate;
import ralleza.office.parser.jaxb.FileRoot.Operate.Seceret;
import ralleza.office.parser.jaxb.FileRoot.Operate.SwapPage;
import ralleza.office.parser.jaxb.FileRoot.Outline;
import ralleza.office.parser.jaxb.FileRoot.Permissions;
import ralleza.office.parser.jaxb.FileRoot.Permissions.Export;
import ralleza.office.parser.jaxb.FileRoot.Permissions.ValidPeriod;
import ralleza.office.parser.jaxb.FileRoot.Security;
import ralleza.office.parser.jaxb.FileRoot.Security.EleSeal;
import ralleza.office.parser.jaxb.FileRoot.Security.EleSeal.SealInfo;
import ralleza.office.parser.jaxb.FileRoot.Security.Signature;
import ralleza.office.parser.jaxb.FileRoot.VPreferences;
import ralleza.office.parser.jaxb.FileRoot.Watermarks;
import ralleza.office.parser.jaxb.FileRoot.Watermarks.Watermark;
import ralleza.office.parser.jaxb.evp.Envelope;
import ralleza.office.parser.jaxb.meta.MetaRoot;
import ralleza.office.parser.jaxb.meta.MetaRoot.CustomDatas;
import ralleza.office.parser.jaxb.meta.MetaRoot.CustomDatas.CustomData;
import ralleza.office.parser.jaxb.meta.MetaRoot.Keywords;
import ralleza.office.parser.util.CipherUtil;
import ralleza.office.parser.util.DefaultDataHandler;
import ralleza.office.parser.util.FTPUtil;
import ralleza.office.parser.util.InformHolder;
import ralleza.office.parser.util.WebClient;
import ralleza.office.parser.util.X2YWrapper;
import ralleza.office.parser.util.XMLDataHolder;
import ralleza.security.BCOESEquipment;
import ralleza.security.Equipments;
import ralleza.security.IOECEquipment;
import ralleza.security.IOESEquipment;
import ralleza.util.Base64;
import ralleza.util.ClassTool;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;
import ralleza.util.StreamUtils;
import ralleza.util.XMLVisitor;
import ralleza.zip.archivers.zip.ZipArchiveEntry;
import ralleza.zip.archivers.zip.ZipFile;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;

/**
 * All run state (ticket, source, output, target, counters, caches) lives in instance fields that
 * each parse call overwrites, so an instance carries one parse at a time. Subclasses must supply
 * getMaker and appendFile(CTFileType).
 */
public abstract class BaseEDFParser extends AbstractParser
{
    private static Log log = LogFactory.getLog(BaseEDFParser.class);
    /**
     * Locations with this prefix make detectUrlType register the jcifs URL handler first, so that
     * new URL accepts the smb scheme instead of throwing MalformedURLException.
     */
    private final static String SMB_PREFIX = "smb://";
    /**
     * The task package the descriptor, data files, templates, key files and images are extracted
     * from; set by both parse entry points before doParse runs.
     */
    protected ZipFile source;
    protected File sourcePath;
    /**
     * Names the per-run temp directory in tempDirectory and appears in the start and end log
     * lines.
     */
    protected String ticket;
    /**
     * doParse briefly points this at a temp file while an optimize pass runs, then restores the
     * caller's target; saveResult and outputStream branch on its runtime type.
     */
    protected Object output;  //可以是OutputStream或File

    /**
     * Stays OFD unless checkTarget finds a format name that Target.of recognises in the
     * descriptor.
     */
    protected Target target = Target.OFD;
    /**
     * Created lazily by getWrapper around the maker's document and shared by watermarks, image
     * attachments, signing and encrypted saving; finished in releaseResources.
     */
    private EDFDocumentWrapper wrapper;
    /**
     * Set only when checkOutput had to invent a temp output file; on failure doParse then queues
     * that file for deletion.
     */
    protected boolean targetIsNull;
    /**
     * Running part number reported to detail, starting at 1; appendComponent adds one for the file
     * part and one for the data part, so a component carrying both advances it by 2.
     */
    private int index = 1;
    /**
     * Taken from InformHolder at the start of doParse and may be null, so every use is guarded.
     */
    private ParseDetail detail;
    protected FileRoot main;
    /**
     * Streams and writers that must outlive the method that opened them; releaseResources closes
     * them all and empties the list.
     */
    protected List<Closeable> closeables = new ArrayList<Closeable>();
    private File tempDir;
    /**
     * OFD saved once by savePdf or saveCeb and reused by any later conversion in the same run, so
     * the document is not serialised twice for an OAP archive.
     */
    private File cachedOfd;

    @Override
    protected File tempDirectory()
    {
        // Built on first use under java.io.tmpdir in a subdirectory named by ticket; ticket must
        // already be set, since new File(parent, null) throws NullPointerException. doParse's
        // finally queues the directory for deletion once it exists.
        if (tempDir == null)
        {
            File temp = new File(System.getProperty("java.io.tmpdir"));
            File tempDir1 = new File(temp, ticket);
            if (!tempDir1.exists())
                tempDir1.mkdirs();
            tempDir = tempDir1;
        }
        return tempDir;
    }

    protected abstract EDFDocumentMaker getMaker();

    /**
     * 初始化编辑工具，必要时调用
     *
     * @return 编辑工具
     */
    protected EDFDocumentMaker initMaker()
    {
        // Pushes the resource-uniqueness flag and the image.resizeByDPI switch (default off) into
        // the maker before prepareWork, so they take effect for every later append. A null maker
        // is left untouched and returned as is.
        EDFDocumentMaker maker = getMaker();
        if (maker != null)
        {
            if (log.isDebugEnabled())
                log.debug("Init " + maker.getClass().getSimpleName());
            maker.setKeepResUnique(isKeepResUnique());
            maker.setResizeImageByDPI(isON("image.resizeByDPI", false));
            maker.prepareWork();
        }
        return maker;
    }

    /**
     * 获取EDFDocument包装类
     * @return EDFDocument包装类
     */
    protected EDFDocumentWrapper getWrapper() throws IOException {
        // Wraps the document of whatever getMaker returns at first call; getMaker must not be null
        // here, and a later resetDoc on the maker does not rebuild this wrapper.
        if(wrapper==null)
        {
            wrapper=new EDFDocumentWrapper(getMaker().getEDFDocument());
            wrapper.prepareWork();
        }
        return wrapper;
    }

    @Override
    public final File parse(String ticket, ZipFile source, File target) throws ParseException
    {
        // Returns the output field rather than the argument, because checkOutput replaces a null
        // target with a temp file; null is returned when doParse reports failure.
        this.ticket = ticket;
        output = target;
        this.source = source;
        if (doParse(true))
            return (File) output;
        return null;
    }

    @Override
    public final boolean parse(String ticket, ZipFile source, OutputStream target) throws ParseException
    {
        if (target != null)
        {
            this.ticket = ticket;
            // checkOutput later unwraps this through original() to reject a wrapper around a null
            // stream.
            output = new UnclosedOutputStream(target);
            this.source = source;
            return doParse(false);
        }
        else
            throw new ParserException(ParserException.Mask.OTHER_CAUSE, "Output stream is NULL!");
    }

    @SuppressWarnings("rawtypes")
    protected boolean doParse(boolean toFile) throws ParseException
    {
        // Start time for the total duration logged in the finally block.
        long time = System.currentTimeMillis();
        try
        {
            if(log.isInfoEnabled())
                log.info("Parse start, ticket : " + ticket);
            // Thrown as ParseException so the catch below passes it through unchanged instead of
            // wrapping it as OTHER_CAUSE.
            if (source == null)
                throw new ParseException(ParseCode.PACKAGE_ERROR, new NullPointerException("Source zip file is NULL!"));
            detail = InformHolder.getDetail();
            //step 1, 读取Main
            main = XMLDataHolder.main(source);
            FileHandler fileHandler = main.getFileHandler();
            // The file handler is registered with InformHolder before any content work, so every
            // later stage sees it.
            if (fileHandler != null && isAppend("FileHandler"))
                appendFileHandler(fileHandler);
            //step 2, 检查输出文件格式
            checkTarget(main.getTarget());
            //step 3, 告诉最终结果格式
            InformHolder.getTaskInfo().setParserType(main.getType()).setTargetFormat(target.toString());
            //step 4, 检查输出目标
            checkOutput(toFile);
            //step 5, 初始化编辑工具
            initMaker();
            //step 6, 处理文档正文
            DocBody docBody = main.getDocBody();
            // The outline is used only when its own stage is enabled; otherwise appendDocBody
            // appends components in body order. prepareDocBody always sees the same pair
            // appendDocBody gets.
            if (docBody != null && isAppend("DocBody"))
            {
                Outline outline = isAppend("Outline") ? main.getOutline() : null;
                prepareDocBody(docBody, outline);
                appendDocBody(docBody, outline);
            }
            //step 7, 追加元数据
            if(isAppend("Metadata"))
            {
                // A package without metadata yields null and the stage is skipped.
                MetaRoot root = XMLDataHolder.meta(source);
                if(root!=null)
                    appendMetadata(root);
            }
            //step 8, 处理封面
            String cover=main.getCover();
            if(cover!=null&&isAppend("Cover"))
                appendCover(cover);
            //step 9, 处理权限
            Permissions permissions = main.getPermissions();
            if (permissions != null && isAppend("Permissions"))
                appendPermissions(permissions);
            //step10, 处理视图配置
            FileRoot.VPreferences vPreferences = main.getVPreferences();
            if (vPreferences != null && isAppend("VPreferences"))
                appendVPreferences(vPreferences);
            //step11, 处理动作
            Actions actions = main.getActions();
            if (actions != null && isAppend("Actions"))
            {
                // appendAction ignores null entries, so the list may contain gaps.
                for (Actions.Action action : actions.getAction())
                    appendAction(action);
            }
            //step12, 处理附件
            Attachs attachs = main.getAttachs();
            if (attachs != null && isAppend("Attachs"))
                appendAttachs(attachs);
            //step13, 处理水印
            Watermarks watermarks = main.getWatermarks();
            if (watermarks != null && isAppend("Watermarks"))
            {
                List<Watermarks.Watermark> watermarkList = watermarks.getWatermark();
                if (watermarkList != null && !watermarkList.isEmpty())
                {
                    for (Watermarks.Watermark watermark : watermarkList)
                        appendWatermark(watermark);
                }
            }
            //step14, 处理其它操作
            Operate operate = main.getOperate();
            if(operate != null && isAppend("Operate"))
                appendOperate(operate);
            // Global font embedding from config: every font, no font set, skip flag defaulting to
            // on. It runs after appendOperate, which may already have embedded fonts for an
            // EmbedFont element.
            if(getMaker()!=null&&isON("font.embed", false))
                getMaker().embedFont(true, null, isON("font.embed.skip", true));
            // beforeSave and inject run after all content edits and before any signature or seal,
            // so the seals are applied to the finished content.
            beforeSave();
            EDFDocumentMaker maker= getMaker();
            if(maker!=null)
                maker.inject();
            //step 15.1, handle native signature
            List<EleSeal> nativeSeals = new ArrayList<>();
            //--step 15, 处理签名
            Security security = main.getSecurity();
            if (security != null && isAppend("Security"))
            {
                // getProvider must be non-null for every EleSeal. Items not deferred are signed in
                // place only when isSecurity allows, which by default means an OFD target.
                for (Object o : security.getSignatureOrEleSeal())
                {
                    if (o instanceof EleSeal)
                    {
                        EleSeal seal = (EleSeal) o;
                        if (seal.getProvider().getExternal() != null)
                        {
                            String oesClassName = seal.getProvider().getExternal().getOESClassName();
                            if (oesClassName == null || oesClassName.length() == 0
                                || "com.dorvador.NativeOES".equals(oesClassName))
                            {
                                nativeSeals.add(seal);
                                continue;
                            }
                        }
                    }
                    if (isSecurity())
                        handleSecurity(o);
                }
            }
            // Page count is reported here only for bodies with more than one component, after all
            // edits have changed it.
            if (detail != null && (maker != null) && docBody != null && docBody.getComponent().size()>1)
            {
                detail.setCount(maker.getEDFDocument().getChildrenCount());
            }
            // Native clipping runs on a saved copy of the current document, after in-process
            // signatures have been added through the wrapper.
            if(operate != null && operate.isUseNative())
                applyNativeOperate(operate);
            if(!nativeSeals.isEmpty())
                appendNativeSeals(nativeSeals);
            boolean result;
            if (target == Target.OFD)
            {
                // Two optimize routes: native when config key optimize is on and the X2Y service
                // is native, otherwise the in-process route when the descriptor's Operate asks for
                // it. Either way output is redirected to a temp original file so saveWithSecurity
                // writes there first.
                boolean optimize_native = isON("optimize", false) && X2YWrapper.isNative();//after native seal and native operate
                boolean optimize_java = (main.getOperate()!=null)
                    && main.getOperate().isOptimize();//after native seal and native operate
                Object targetBeforeSign = output;
                if (optimize_native || optimize_java) {
                    output = newTempFile("original","ofd");
                }
                result = saveWithSecurity(main);
                if (optimize_native || optimize_java) {
                    if(log.isDebugEnabled()) log.debug("Optimize OFD");
                    File saveFile = null;
                    // A stream target needs an intermediate optimized file; a file target is
                    // written directly.
                    if(targetBeforeSign instanceof OutputStream)
                        saveFile = newTempFile("optimize","ofd");
                    else
                        saveFile = (File) targetBeforeSign;
                    if (optimize_native) {
                        // The native route writes straight into saveFile, which for a file target
                        // is the caller's file, so the copy step below is skipped.
                        X2YWrapper.shift("ofd", (File) output,"ofd", saveFile);
                    } else{
                        // The in-process route reopens the saved OFD in a fresh maker, sets zip
                        // compression level 9, optionally calls imageZoom, and saves. The
                        // configured optimize.image.width only enables the zoom call, whose factor
                        // is fixed at 100.
                        EDFDocumentMaker tmp_maker = new EDFDocumentMaker();
                        try{
                            String str_img_width = config.get("optimize.image.width");
                            float img_width = -1f;
                            if(str_img_width!=null){
                                img_width = Float.valueOf(str_img_width);
                            }
                            log.debug("ofd java optimize....");
                            tmp_maker.appendOFD((File)output);
                            OpcPackage jp = tmp_maker.getEDFDocument().getDataPackage();
                            if (jp instanceof ZipPackage) {
                                ((ZipPackage) jp).setCompressionLevel(9);
                                tmp_maker.getEDFDocument().setModified(true);
                            }
                            if(img_width>0) tmp_maker.imageZoom(100f,false);
                            tmp_maker.saveAsOFD(saveFile);
                            // The smaller file wins: with a 1.2 MB original and a 1.3 MB re-save,
                            // saveFile falls back to the original. Any exception also falls back
                            // to the original, and the temp maker is finished either way.
                            if(saveFile.length()>((File)output).length()) saveFile = (File)output;
                        }catch (Exception e){
                            log.error("optimize failed -- " + e.getMessage());
                            saveFile =(File)output;
                        }finally {
                            tmp_maker.finishWork();
                        }
                    }
                    // Delivers the chosen file to the caller's real target: bytes are copied into
                    // a stream, or the file is copied unless it already is the target file.
                    if(targetBeforeSign instanceof OutputStream){
                        InputStream is = FileUtils.openInputStream(saveFile);
                        try {
                            IOUtils.copy(is, (OutputStream) targetBeforeSign);
                        }finally{
                            IOUtils.closeQuietly(is);
                        }
                    }
                    else if (saveFile != targetBeforeSign)
                        FileUtils.copyFile(saveFile, (File) targetBeforeSign);
                    // Restores the caller's target so catch and afterSave see the real output
                    // again.
                    output = targetBeforeSign;
                }
            }
            else
                result = saveResult();
            if(log.isDebugEnabled())
                log.debug("Save result "+(result ? "success" : "failed"));
            afterSave(result);
            return result;
        }
        catch (Throwable e)
        {
            // A temp output created for a null target is queued for deletion when the run fails,
            // so the failed run leaves no partial file behind.
            if(targetIsNull&&output instanceof File)
                toBeDeleted.add((File) output);
            // Every other throwable, including errors, becomes a ParserException with OTHER_CAUSE.
            if (e instanceof ParseException)
                throw (ParseException) e;
            else
                throw new ParserException(ParserException.Mask.OTHER_CAUSE, e);
        }
        finally
        {
            //释放XML
            XMLDataHolder.release();
            //释放资源
            releaseResources();
            if (tempDir!=null)
                toBeDeleted.add(tempDir);
            windup();
            if(log.isInfoEnabled())
                log.info("Parse end, ticket : " + ticket+", cost "+(System.currentTimeMillis()-time)+" ms");
        }
    }

    @SuppressWarnings("rawtypes")
    private void appendNativeSeals(List<EleSeal> seals) throws Exception
    {
        try
        {
            // Saves the current document to a temp OFD and describes it as a one-component task
            // whose security lists only the deferred seals. That task is marshalled to XML and
            // converted back to OFD, either by X2Y when it supports the configured native.rpc.type
            // to ofd, or by the templet2ofd plugin pool. resetDoc then swaps the maker's document
            // for the sealed result. If the first save returns false, nothing is applied.
            File pdfFile = newTempFile("NativeSeal_","ofd");
            EDFDocumentMaker maker = getMaker();
            if (maker.saveAsOFD(pdfFile))
            {
                FileRoot fileRoot = new FileRoot();
                DocBody body = new DocBody();
                CTComponentType componentType = new CTComponentType();
                // The generated task holds exactly this one component, pointing at the absolute
                // path of the saved OFD.
                componentType.setID("1");
                CTFileType type = new CTFileType();
                type.setFormat("ofd");
                type.setFileLoc(pdfFile.getAbsolutePath());
                componentType.setFile(type);
                body.getComponent().add(componentType);
                Security security = new Security();
                if(seals != null && seals.size()>0){
                    for(EleSeal seal : seals){
                        security.getSignatureOrEleSeal().add(seal);
                    }
                }
                fileRoot.setDocBody(body);
                fileRoot.setSecurity(security);
                // A JAXB context is built per call from the FileRoot class, so the marshalled XML
                // has the same element layout as the descriptor that was read.
                JAXBContext jaxbContext = JAXBContext.newInstance(fileRoot.getClass());
                Marshaller marshaller = jaxbContext.createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                File mainXML = newTempFile("Main_","seal.xml");
                marshaller.marshal(fileRoot,mainXML);

                File saveFile = newTempFile("out_","ofd");
                String rpc_type = config.get("native.rpc.type");
                if(X2YWrapper.isValid() && X2YWrapper.support(rpc_type,"ofd")){
                    log.debug("use X2YWrapper convert");
                    X2YWrapper.shift("template",mainXML,"ofd",saveFile);
                }else{
                    ConvertorPool<IConvertor> pool = Convertors.getPool(config.get("templet2ofd.pool.name"));
                    invokePlugin(pool, mainXML, saveFile, null);
                }

                maker.resetDoc(saveFile);
            }
        }
        catch (Exception e)
        {
            // Any failure, including a convertor error, is reported as PDF_SIGN_FAILED.
            throw new ParserException(ParserException.Mask.PDF_SIGN_FAILED, e);
        }
    }

    private void applyNativeOperate(Operate operate) throws Exception
    {
        // Only Clip entries are handled natively: the current document is saved, clipped by the
        // native tool, saved again and loaded back through resetDoc. appendOperate skips clips
        // when isUseNative is set, so each clip runs on one route only.
        EDFNativeOperate native_operate = null;
        try
        {
            File pdfFile = newTempFile("NativeOperate_","ofd");
            // Created before the clip list is checked, so the finally block always closes it once
            // creation succeeds.
            native_operate = EDFNativeOperate.create(pdfFile);
            EDFDocumentMaker maker = getMaker();
            List<Clip> clips = operate.getClip();
            if (clips != null)
            {
                if (maker.saveAsOFD(pdfFile))
                {
                    File tmpResult = newTempFile("NativeOperateAfter_", ".ofd");
                    native_operate.clip(clips);
                    native_operate.saveAs(tmpResult);
                    maker.resetDoc(tmpResult);
                }
                else
                    log.error("operateNative saveResult failed!");
            }
        } catch (Exception e)
        {
            // Failures here surface as OTHER_CAUSE, whatever the native tool threw.
            throw new ParserException(ParserException.Mask.OTHER_CAUSE, e);
        } finally
        {
            if(native_operate!=null)
                native_operate.close();
        }
    }

    /**
     * 子类决定是否处理安全
     */
    protected boolean isSecurity()
    {
        // Default gate for in-place signing in doParse: only OFD output is signed.
        return target == Target.OFD;
    }

    /**
     * 保存前操作，子类重写
     *
     * @throws ParseException
     */
    protected void beforeSave() throws ParseException
       {}

    /**
     * 保存后操作，子类重写
     *
     * @throws ParseException
     */
    protected void afterSave(boolean result) throws ParseException
    {}


    protected void checkTarget(String t)
    {
        // A null or unknown format leaves the current target in place; an unknown name is only
        // logged as a warning.
        if (t != null)
        {
            Target tt = Target.of(t);
            if (tt != null)
            {
                if(log.isDebugEnabled())
                    log.debug("Result file format : " + tt);
                target = tt;
            }
            else
                log.warn("Result file format is not support!");
        }
    }

    /**
     * 检查输出目标，输出流或文件
     *
     * @throws Exception
     */
    protected void checkOutput(boolean toFile) throws Exception
    {
        if (toFile)
        {
            // With no target file, a temp file named output with the target's suffix is created,
            // and targetIsNull marks it for deletion on failure.
            if (output == null)
            {
                String formt = Target.OFD.toString();
                if (target != null)
                    formt = target.toString();
                output = newTempFile("output", formt,false);
                if (log.isDebugEnabled())
                    log.debug("Result is not set, create a temp file : " + output);
                targetIsNull = true;
            }
            if (log.isDebugEnabled())
                log.debug("Result file type is file");
        }
        else
        {
            // Stream mode tests the stream the caller passed in, not the wrapper around it; the
            // NullPointerException is wrapped by doParse as OTHER_CAUSE.
            OutputStream out = (OutputStream) output;
            if (output instanceof UnclosedOutputStream)
                out = ((UnclosedOutputStream) output).original();
            if (out == null)
                throw new NullPointerException("Result output stream is NULL!");
            else if (log.isDebugEnabled())
                log.debug("Result file type is output stream");
        }
    }

    /**
     * 处理正文组件和大纲
     *
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    protected void appendDocBody(DocBody body, Outline outline) throws Exception
    {
        if (log.isDebugEnabled())
            log.debug("Handle DocBody...");
        // A null body becomes an empty list. multi is true only for more than one component, and
        // it makes appendComponent add a top-level outline entry per titled component.
        List<CTComponentType> components = body == null ? new ArrayList<CTComponentType>() : body.getComponent();
        boolean multi = components.size() > 1;
        if (outline == null)
        {
            // Without an outline, components are appended in body order.
            for (CTComponentType component : components)
                appendComponent(component, multi);
        }
        else  //组件+大纲模式
        {
            if (log.isDebugEnabled())
                log.debug("Handle Outline...");
            List<CTOutlineNode> nodes = outline.getNode();
            if (nodes == null || nodes.isEmpty())
            {
                // An outline with no nodes returns before any component is appended, so the body
                // stays empty.
                log.warn("Outline has no data!");
                return;
            }
            // Insertion order keeps the body order for the leftover pass. A duplicate ID keeps its
            // first position but maps to the later component, and a component without an ID is
            // never appended in outline mode.
            Map<String, CTComponentType> componentMap = new LinkedHashMap<String, CTComponentType>();
            for (CTComponentType cmp : components)
            {
                if(cmp==null)
                    continue;
                String id = cmp.getID();
                if (id != null)
                    componentMap.put(id, cmp);
                else if (log.isInfoEnabled())
                    log.info("ComponentID is null");
            }
            Set<CTComponentType> appended = new HashSet<CTComponentType>();
            // Outline nodes go first, depth first. With components 1, 2, 3 and an outline naming 2
            // then 1, the append order is 2, 1, 3.
            for (CTOutlineNode node : nodes)
                appendOutlineNode(componentMap, appended, null, node);
            //处理未放到大纲中的组件
            for (CTComponentType component : componentMap.values())
            {
                if (appended.contains(component))
                    continue;
                // Leftovers use the body-wide multi flag, so each still gets its own outline entry
                // when titled and the body has several components.
                appendComponent(component, multi);
            }
        }
    }

    /**
     * 正式开始前，有个初始化过程
     * @param body 正文
     * @param outline 大纲
     * @throws Exception 异常
     */
    protected void prepareDocBody(DocBody body, Outline outline) throws Exception{};

    /**
     * 处理组件
     *
     * @throws Exception
     */
    protected void appendComponent(CTComponentType component, boolean multi) throws Exception
    {
        // Start time for the per-component duration logged in finally.
        long time = System.currentTimeMillis();
        if(log.isInfoEnabled())
            log.info("Append Component...");
        try
        {
            EDFDocumentMaker maker = getMaker();
            if(maker!=null)
                maker.addDocCount(component.getID(), component.getFile()!=null?0:1);
            if(detail!=null&&maker!=null){
                EDFDocument edfDocument = maker.getEDFDocument();
                // Reports the page count so far and the current part number before appending, so
                // progress reflects the state before this part.
                detail.setCount(edfDocument == null ? 0 : edfDocument.getChildrenCount());
                detail.setIndex(index);
            }
            String title = null;
            if (component.getFile() != null)
            {
                CTFileType file = component.getFile();
                title = file.getTitle();
                InformHolder.getTaskInfo().addTitle(title);
                if(detail != null)
                    detail.setTitle(title);
                // Archive, audio and video formats are refused before appendFile runs, and the
                // throw ignores failed.skip.
                if (!isAcceptedFormat(file))
                    throw new ParserException(ParserException.Mask.APPEND_FILE_FAILED,
                        "Refuse accept format : " + file.getFormat());
                // A false result throws APPEND_FILE_FAILED unless config failed.skip is on, in
                // which case the part is skipped and index still advances.
                if (!appendFile(file))
                {
                    log.warn("Append File failed!");
                    if (!isFailedSkip())
                        throw new ParserException(ParserException.Mask.APPEND_FILE_FAILED);
                    if (log.isDebugEnabled())
                        log.debug("Config command to skip");
                }
                index ++;
            }
            if (component.getData() != null)
            {
                CTDataType data = component.getData();
                // When a component carries both parts, the data title replaces the file title for
                // the outline entry below.
                title = data.getTitle();
                if(detail!=null)
                    detail.setTitle(title);
                if (!appendData(data))
                {
                    log.warn("Append Data failed!");
                    if (!isFailedSkip())
                        throw new ParserException(ParserException.Mask.APPEND_DATA_FAILED);
                    if (log.isDebugEnabled())
                        log.debug("Config command to skip");
                }
                index ++;
            }
            // Outline entries are added here only in multi mode; outline-driven appends pass false
            // and get their entries from appendOutlineNode.
            if (title != null && multi && maker != null)
                maker.addOutline(title);
        }
        finally
        {
            if(log.isInfoEnabled())
                log.info("Append Component end, cost "+(System.currentTimeMillis()-time)+" ms");
        }
    }

    /**
     * 追加文件，子类必须重写
     *
     * @throws Exception
     */
    protected abstract boolean appendFile(CTFileType fileInfo) throws Exception;

    /**
     * 正式处理文件，此方法交给子类调用
     *
     * @throws ParseException
     */
    protected boolean appendFile(CTFileType fileType, File file) throws ParseException
    {
        // Helper for subclasses: records the file suffix in the task info, sends images to
        // appendImage and everything else to appendFile with the declared format and argument.
        log.info("Append...");
        try
        {
            EDFDocumentMaker maker = getMaker();
            InformHolder.getTaskInfo().addFotmat(Detectors.suffix(file));
            boolean result;
            if (Detectors.isImage(file))
            {
                Float w = fileType.getPageWidth();
                Float h = fileType.getPageHeight();
                // Without a page height the width-only overload is used; a missing width becomes 0
                // in both overloads.
                if (h == null)
                    result = maker.appendImage(file, fileType.getImageDPI(), w == null ? 0 : w);
                else
                    result = maker.appendImage(file, fileType.getImageDPI(), w == null ? 0 : w, h);
            }
            else
                result = maker.appendFile(file, fileType.getFormat(), fileType.getArgument());
            return result;
        }
        catch (ParseException pe)
        {
            // ParseExceptions pass through unchanged; anything else becomes APPEND_FILE_FAILED.
            throw pe;
        }
        catch (Exception e)
        {
            throw new ParserException(ParserException.Mask.APPEND_FILE_FAILED, e);
        }
    }

    /**
     * 处理数据
     *
     * @throws Exception
     */
    @SuppressWarnings("resource")
	protected boolean appendData(CTDataType data) throws Exception
    {
        if (log.isDebugEnabled())
            log.debug("Append Data...");
        String fileLoc = data.getFileLoc();
        // Returning false lets appendComponent apply the failed.skip rule rather than throwing
        // here.
        if (fileLoc == null)
        {
            log.warn("FileLoc is null!");
            return false;
        }
        String dataHandler = data.getDataHandler();
        IDataHandler handler=null;
        // Without a handler class the template converter is preferred: X2Y when it supports
        // template to ofd, otherwise the pool named by templet2ofd.pool.name. Only when neither is
        // available does control reach the default handler below.
        if(dataHandler==null){
            if(X2YWrapper.isValid() && X2YWrapper.support("template","ofd")){
                return appendTemplateData(data,null,true);
            }else{
                ConvertorPool<IConvertor> pool = Convertors.getPool(config.get("templet2ofd.pool.name"));
                if(pool!=null){
                    return appendTemplateData(data,pool,false);
                }
            }

        }
        // A named class other than Default (any case) is loaded with Class.forName, whose
        // ClassNotFoundException propagates. A class that does not implement IDataHandler leaves
        // handler null and ends in DATA_HANDLE_ERROR.
        if (dataHandler != null && !"Default".equalsIgnoreCase(dataHandler))
        {
            Class<?> clazz = Class.forName(dataHandler);
            if (clazz != null && IDataHandler.class.isAssignableFrom(clazz))
                handler = (IDataHandler) ClassTool.newInstance(clazz, new Object[0]);
        }
        else  //不是外部类
        {
            // The default handler reads its template from the same package as the data.
            handler = new DefaultDataHandler(source, data.getTemplate());
        }
        if (handler == null)
            throw new ParserException(ParserException.Mask.DATA_HANDLE_ERROR, "IDataHandler is NULL!");
        if (log.isDebugEnabled())
            log.debug("IDataHandler is " + handler.getClass().getName());
        // The data XML is opened twice: once to parse its root element, then again as a fresh
        // stream for maker.appendData, because the first stream has been consumed.
        File xmlData = extractFile(source, fileLoc, "xml");
        //读取XML数据
        InputStream input = null;
        Element rootElement;
        try
        {
            input = FileUtils.openInputStream(xmlData);
            rootElement = XMLVisitor.parse(input, false).getDocumentElement();
        }
        finally
        {
            IOUtils.closeQuietly(input);
        }
        if (log.isDebugEnabled())
            log.debug("Process Template");
        boolean result;
        input = null;
        //处理模板
        try
        {
            input = FileUtils.openInputStream(xmlData);
            //处理模板和数据
            result = getMaker().appendData(handler, input, rootElement);
        }
        catch (Exception e)
        {
            // Failures inside the maker become APPEND_DATA_FAILED; the stream is closed in finally
            // either way.
            throw new ParserException(ParserException.Mask.APPEND_DATA_FAILED, e);
        }
        finally
        {
            IOUtils.closeQuietly(input);
        }
        if (log.isDebugEnabled())
            log.debug("Append Data end");
        return result;
    }

    /**
     * Static, so all parser instances and threads share it; maps a bare template name to its local
     * file, and an entry is used only while that file is still readable.
     */
    private static ConcurrentHashMap<String,File> templateCache = new ConcurrentHashMap<String,File>();

    private File loadTemplate(String name) {
        int pos = name.indexOf("://");
        if(pos>0){
            name = name.substring(pos+3);
        }
        if (name.contains(";")) {
            String[] temps = name.split(";");
            name = temps[0];
        }
        File cachechFile = templateCache.get(name);
        if (cachechFile != null && cachechFile.canRead()) {
            if (log.isDebugEnabled())
                log.debug("Hit cache template " + name+" at "+cachechFile.getAbsolutePath());
            return cachechFile;
        }
        File dir = new File(System.getProperty("user.dir"), "template");
        File localFile = new File(dir, name);
        // Names that resolve outside the local template directory, for example through "..", are
        // refused with a warning and null.
        if (!isWithin(dir, localFile))
        {
            log.warn("Template " + name + " is outside of " + dir.getAbsolutePath());
            return null;
        }
        if (!localFile.canRead())
        {
            if (log.isDebugEnabled())
                log.debug("Fetch template " + name + " from server");
            // A template not readable locally is fetched from the server into the same local path;
            // only a readable result is cached.
            localFile = WebClient.template(name, localFile);
        }
        if (localFile != null && localFile.canRead())
            templateCache.putIfAbsent(name, localFile);
        return localFile;
    }

    private static boolean isWithin(File dir, File file)
    {
        try
        {
            // Canonical paths resolve ".." and links. The trailing separator stops a sibling such
            // as ".../templateX/a" from matching base ".../template/", and the directory itself is
            // not counted as inside. Any IOException counts as outside.
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator))
                base = base + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    private File resolveTemplate(String template) {
        String name = template.substring(template.indexOf('/') + 2);
        File models = null;
        if (name.contains(";")) {
            String[] temps = name.split(";");
            // Every name in a semicolon list is loaded, so each gets fetched and cached, but only
            // the first non-null file is returned.
            for (String t : temps) {
                File oneTemplate = loadTemplate(t);
                if (models == null) {
                    models = oneTemplate;
                }
            }
        } else {
            models = loadTemplate(name);
        }
        return models;
    }

    /**
     * Two placeholders, the template path and then the data XML path, filled with canonical paths
     * in appendTemplateData; the generated task always has one data component with ID 1.
     */
    private static String TEMPLATE_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><FileRoot><DocBody>" +
        "<Component ID=\"1\"><Data><Template>%s</Template><FileLoc>%s</FileLoc></Data></Component>" +
        "</DocBody></FileRoot>";

    private boolean appendTemplateData(CTDataType data, ConvertorPool<IConvertor> pool, boolean x2y) throws IOException, ParseException, JAXBException {
        String template = data.getTemplate();
        File ofdFile = null;
        if(template.startsWith("Template://")) {
            ofdFile = resolveTemplate(template);
        } else {
            ofdFile = extractFile(source, template, "ofd");
        }
        if (ofdFile == null || !ofdFile.exists()){
            throw new ParseException(ParseCode.RESOURCE_ERROR,"Not found " + template);
        }
        String fileloc = data.getFileLoc();
        File xmlFile = extractFile(source, fileloc, "xml");
        if(xmlFile == null || !xmlFile.exists()){
            throw new ParseException(ParseCode.RESOURCE_ERROR,"Not found " + fileloc);
        }
        // Every package entry except Main.xml is extracted to temp storage and queued for
        // deletion, so the files the data refers to are on disk beside the generated task.
        Enumeration<ZipArchiveEntry> entries = source.getEntries();
        while (entries.hasMoreElements()){
            ZipArchiveEntry e = entries.nextElement();
            String entryname = e.getName();
            if(entryname.equals("Main.xml")) continue;
            File resno = extractFromZip(source, entryname, null);
            toBeDeleted.add(resno);
        }
        File mainXml = newTempFile("Main_","xml");
        // The writer stays open in closeables until releaseResources; the flush puts the XML on
        // disk before the converter reads the file.
        PrintWriter out = new PrintWriter(mainXml,"utf-8");
        out.println(String.format(TEMPLATE_XML,ofdFile.getCanonicalPath(),xmlFile.getCanonicalPath()));
        out.flush();
        closeables.add(out);
        // With a title, a copy of the template is placed under that name beside the generated XML,
        // unless the name leaves that directory or the file already exists; the copy is queued for
        // deletion.
        if(data.getTitle()!=null){
            File pdfFile = new File(mainXml.getParentFile(),data.getTitle());
            if(!isWithin(mainXml.getParentFile(), pdfFile)){
                log.warn("Title " + data.getTitle() + " is not a valid file name");
            }else if(!pdfFile.exists()){
                toBeDeleted.add(pdfFile);
                FileUtils.copyFile(ofdFile,pdfFile);
            }
        }
        File saveFile = null;
        log.debug("convert start...");
        saveFile = newTempFile("out_","ofd");
        if(x2y){
            try{
                log.debug("use X2YWrapper convert template data");
                // X2Y failures are wrapped as DATA_HANDLE_ERROR; the converted OFD is then
                // appended to the maker's document.
                X2YWrapper.shift("template",mainXml,"ofd",saveFile,data.getArgument());
                return getMaker().appendOFD(saveFile);
            }catch (Exception e){
                throw new ParserException(ParserException.Mask.DATA_HANDLE_ERROR,e);
            }
        }else{
            // A false plugin result short-circuits, so appendOFD is not called and false reaches
            // appendComponent.
            return invokePlugin(pool,mainXml,saveFile,data.getArgument()) && getMaker().appendOFD(saveFile);
        }
    }

    /**
     * 处理大纲节点
     *
     * @throws Exception
     */
    private void appendOutlineNode(Map<String, CTComponentType> map, Set<CTComponentType> outsideSet, CTOutlineNode parent,
                                   CTOutlineNode node) throws Exception
    {
        // Pre-order for components, post-order for titles. For node Ch1 (component 1) with child
        // Sec1 (component 2), components 1 and 2 are appended, then outline entry Sec1 under
        // parent Ch1, then Ch1 with no parent.
        if (node == null)
            return;
        String componentID = node.getComponentID();
        // Unknown or missing IDs append nothing, and an ID named by several nodes is appended once
        // per node; the set records which components the leftover pass must skip.
        if (componentID != null && map.containsKey(componentID))
        {
            CTComponentType component = map.get(componentID);
            outsideSet.add(component);
            appendComponent(component, false);
        }
        for (CTOutlineNode child : node.getNode())
            appendOutlineNode(map, outsideSet, node, child);
        String title = node.getTitle();
        if (title != null)
        {
            String parentTitle = null;
            if (parent != null)
                parentTitle = parent.getTitle();
            EDFDocumentMaker maker = getMaker();
            // Entries are linked to their parent by title, through the maker's two-argument
            // addOutline.
            maker.addOutline(parentTitle, title);
        }
    }

    /**
     * 处理元数据
     *
     * @throws Exception
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void appendMetadata(MetaRoot meta) throws Exception
    {
        if (log.isDebugEnabled())
            log.debug("Handle Metadata...");
        // Plain fields are overwritten even when the incoming value is null; only the creator
        // falls back to a fixed default string.
        DocumentAttribute da = getMaker().getEDFDocument().getDocumentAttribute();
        da.setDocId(meta.getDocID());
        da.setTitle(meta.getTitle());
        da.setAuthor(meta.getAuthor());
        da.setSubject(meta.getSubject());
        da.setAbstract(meta.getAbstract());
        da.setCreator(meta.getCreator() == null ? "Examplesoft" : meta.getCreator());
        XMLGregorianCalendar date = meta.getModDate();
        if (date != null)
            da.setModDate(String.format("%1$tY-%1$tm-%1$td", date.toGregorianCalendar()));
        da.setDocUsage(meta.getDocUsage());
        Keywords keywords = meta.getKeywords();
        if (keywords != null)
        {
            List<String> keywordList = keywords.getKeyword();
            if (keywordList != null)
            {
                String[] keys = keywordList.toArray(new String[keywordList.size()]);
                da.setKeywords(keys);
            }
        }
        CustomDatas customDatas = meta.getCustomDatas();
        if (customDatas != null)
        {
            List<CustomData> customDataList = customDatas.getCustomData();
            if (customDataList != null)
            {
                List<NamedValue> originData = da.getCustomDataList();
                // Merges by name: existing entries keep their order, incoming names replace values
                // in place, and new names are appended. Existing a=1, b=2 plus incoming b=3, c=4
                // gives a=1, b=3, c=4, each new value typed as string.
                Map<String, NamedValue> valueMap = new LinkedHashMap<String, NamedValue>();
                if (originData != null)
                {
                    for (NamedValue v : originData)
                        valueMap.put(v.getName(), v);
                }
                for (CustomData data : customDataList)
                    valueMap.put(data.getName(), new NamedValue(data.getName(), "string", data.getValue()));
                da.setCustomDataList(new ArrayList<NamedValue>(valueMap.values()));
            }
        }
    }

    /**
     * 处理封面
     * @param coverLoc 封面相对路径
     */
    protected void appendCover(String coverLoc) throws Exception
    {
        if (log.isDebugEnabled())
            log.debug("Handle Cover...");
        // The location's suffix chooses the extraction format and the entry name: "img/front.png"
        // is stored as "Doc_0/_Cover.png", and that URI is recorded as the cover.
        String format=findSuffix(coverLoc);
        File coverFile=extractFile(source, coverLoc, format);
        EDFDocument document=getMaker().getEDFDocument();
        OpcPackage dataPack=document.getDataPackage();
        InputStream input = FileUtils.openInputStream(coverFile);
        String uri="Doc_0/_Cover."+format;
        try
        {
            dataPack.writeEntry(input,uri);
        }
        finally
        {
            IOUtils.closeQuietly(input);
        }
        document.getEDFDocAttribute().setCover(uri);
    }


    /**
     * 处理权限
     *
     * @throws Exception
     */
    protected void appendPermissions(Permissions permissions) throws Exception
    {
        if (log.isDebugEnabled())
            log.debug("Handle Permissions...");
        EDFDocument document = getMaker().getEDFDocument();
        DocSettings attr = document.getEDFDocAttribute();
        // Only elements present in the descriptor change a setting; each export flag is checked
        // for null on its own, so an absent flag keeps the document's current value.
        if (permissions.getPrint() != null)
        {
            attr.setCanPrint(permissions.getPrint().isValue());
            attr.setCopies(permissions.getPrint().getCopies());
        }
        if (permissions.getAnnot() != null)
            attr.setCanAnnotate(permissions.getAnnot().isValue());
        Export export = permissions.getExport();
        if (export != null)
        {
            if(export.isCopy() != null)
                attr.setCanCopy(export.isCopy());
            if(export.isSaveAs() != null)
                attr.setCanSaveAs(export.isSaveAs());
            if(export.isExport() != null)
                attr.setCanExport(export.isExport());
        }
        ValidPeriod period = permissions.getValidPeriod();
        if (period != null)
        {
            // Both period ends are formatted together, so a missing end date is written as null
            // while the start is set.
            attr.setValidStart(formatDate(period.getStartDate()));
            attr.setValidEnd(formatDate(period.getEndDate()));
        }
        if (permissions.getAssem() != null)
            attr.setCanAssemble(permissions.getAssem().isValue());
        if (permissions.getSignature() != null)
            attr.setCanSign(permissions.getSignature().isValue());
        if (permissions.getWatermark() != null)
            attr.setHasWatermark(permissions.getWatermark().isValue());
        // Marks the document modified so the changed settings are part of the next save.
        document.setModified(true);
    }

    private String formatDate(XMLGregorianCalendar date)
    {
        if (date == null)
            return null;
        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, unshared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date.toGregorianCalendar().getTime());
    }

    /**
     * 处理视图配置
     *
     * @throws Exception
     */
    protected void appendVPreferences(VPreferences preferences) throws Exception
    {
        if (log.isDebugEnabled())
            log.debug("Handle VPreferences...");
        ViewPreferences viewPreferences = getMaker().getEDFDocument().getViewAttribute();
        String text = preferences.getPageLayout();
        // Each string setting goes through EdfValueConverter, and page mode and zoom mode are
        // narrowed to int; settings left out of the descriptor stay as they were.
        if (text != null)
            viewPreferences.setPageLayout(EdfValueConverter.parsePageLayout(text));
        text = preferences.getPageMode();
        if (text != null)
            viewPreferences.setPageMode((int) EdfValueConverter.parseViewerOption(text));
        text = preferences.getZoomMode();
        if (text != null)
            viewPreferences.setZoomMode((int) EdfValueConverter.parseDestinationFit(text));
        Float zoom = preferences.getZoom();
        if (zoom != null)
            viewPreferences.setZoom(zoom);
        text = preferences.getTabDisplay();
        if (text != null)
            viewPreferences.setTabDisplay(EdfValueConverter.parseDisplayTitleKind(text));
        Boolean flag = preferences.isHideWindowUI();
        // HideWindowUI is passed to setWindowUi unchanged.
        if (flag != null)
            viewPreferences.setWindowUi(flag);
        flag = preferences.isHideMenubar();
        if (flag != null)
            viewPreferences.setHideMenubar(flag);
        flag = preferences.isHideToolbar();
        if (flag != null)
            viewPreferences.setHideToolbar(flag);
    }

    /**
     * 处理动作
     *
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    protected void appendAction(Action action) throws Exception
    {
        if (action == null)
            return;
        if (log.isDebugEnabled())
            log.debug("Handle Action...");
        Goto go = action.getGoto();
        if (go != null)
        {
            // Goto and URI are independent, so one action element can register two open actions.
            // Every coordinate is stored, null or not, under its fixed key.
            Map values = new HashMap();
            values.put("Index", go.getIndex());
            values.put("Left", go.getLeft());
            values.put("Top", go.getTop());
            values.put("Right", go.getRight());
            values.put("Bottom", go.getBottom());
            values.put("Zoom", go.getZoom());
            EDFDocumentMaker maker = getMaker();
            maker.addOpenAction("goto", values);
        }
        Action.URI uri = action.getURI();
        if (uri != null)
        {
            Map values = new HashMap();
            values.put("URI", uri.getURI());
            values.put("Base", uri.getBase());
            values.put("Target", uri.getTarget());
            EDFDocumentMaker maker = getMaker();
            maker.addOpenAction("uri", values);
        }
    }

    /**
     * 处理文件附件
     *
     * @throws Exception
     */
    protected void appendAttachs(Attachs attach) throws Exception
    {
        if (log.isDebugEnabled())
            log.debug("Handle Attaches...");
        try
        {
            List<CTAttachType> attachList = attach.getAttach();
            // Each attachment is fetched as a local copy. A missing location is only logged and
            // the loop continues; a fetch that yields null is skipped.
            for (CTAttachType t : attachList)
            {
                String fileLoc = t.getFileLoc();
                String title = t.getAttachTitle();
                String format = t.getLogicType();
                if (log.isDebugEnabled())
                    log.debug("  Attach " + title + ", FileLoc = " + fileLoc);
                if (fileLoc == null)
                    log.warn("FileLoc is null!");
                else
                {
                    if (title == null)
                        title = fileLoc.substring(fileLoc.lastIndexOf("/") + 1);
                    if (format == null)
                        format = findSuffix(fileLoc);
                    String filePath = fetchFile(fileLoc,null,true);
                    if(filePath==null){
                        log.warn("Fetch file is null!");
                        continue;
                    }
                    EDFDocumentMaker maker = getMaker();
                    maker.attachFile(title, format, filePath);
                }
            }
        } catch (Exception e)
        {
            // Any failure in the loop, including one raised by the maker, ends the stage as
            // ATTACHMENT_NOT_EXISTS.
            throw new ParserException(ParserException.Mask.ATTACHMENT_NOT_EXISTS,e);
        }
    }

    /**
     * 处理其它操作
     *
     * @throws Exception
     */
    protected void appendOperate(Operate operate) throws Exception
    {
        if (log.isDebugEnabled())
            log.debug("Handle Operate...");
        // Operations run in this fixed order on the same document, so a later operation sees the
        // pages as the earlier ones left them, for example a delete after an insert.
        EDFDocumentMaker maker = getMaker();
        List<Seceret> seceretList = operate.getSeceret();
        if (seceretList != null)
        {
            for (Seceret t : seceretList)
                maker.seceret(t.getPageIndex(), t.getPosX(), t.getPosY(), t.getWidth(), t.getHeight());
        }
        List<Rotate> rotateList = operate.getRotate();
        if (rotateList != null)
        {
            for (Rotate t : rotateList)
                maker.rotatePages(t.getPages(), t.getRotate());
        }
        List<InsertPage> insertPageList = operate.getInsertPage();
        if (insertPageList != null)
        {
            for (InsertPage t : insertPageList)
            {
                String fileLoc = t.getFileLoc();
                // The inserted file's format defaults to ofd and chooses both the extraction
                // suffix and the maker's insert mode; the from value arrives as a string and is
                // parsed with Integer.valueOf.
                String fileFormat = t.getFormat()==null?"ofd":t.getFormat();
                log.debug("insert file format = "+fileFormat);
                maker.insertPage(extractFile(source, fileLoc,fileFormat), Integer.valueOf(t.getFrom()), t.getTo(), t.getIndex(),fileFormat);
            }
        }
        DeletePage deletePage = operate.getDeletePage();
        if (deletePage != null)
        {
            maker.deletePage(deletePage.getPages());
        }
        List<SwapPage> swapPageList = operate.getSwapPage();
        if (swapPageList != null)
        {
            for (SwapPage p : swapPageList)
                maker.swapPage(p.getPageIndex1(), p.getPageIndex2());
        }
        MergeGU mergeGU = operate.getMergeGU();
        if (mergeGU != null)
        {
            maker.megreGU(mergeGU.getType(), mergeGU.getWidthLimit(), mergeGU.getHeightLimit(), mergeGU.getCountLimit());
        }
        RemoveSeal removeSeal = operate.getRemoveSeal();
        if (removeSeal != null)
        {
            maker.removeSeal(removeSeal.isSignature(), removeSeal.isESeal(), removeSeal.isEncryption(),
                removeSeal.isTimeStamp());
        }
        EmbedFont embedFont = operate.getEmbedFont();
        if (embedFont != null)
        {
            // Excluded and included font names go into one set, and an Include element switches
            // off embed-all. Embedding runs only when config font.embed is on.
            Set<String> fontSet = new HashSet<String>();
            boolean embedAll = true;
            Exclude exclude = embedFont.getExclude();
            if (exclude != null)
            {
                List<String> excludeFont = exclude.getFont();
                if (excludeFont != null)
                    fontSet.addAll(excludeFont);
            }
            if (embedFont.getInclude() != null)
            {
                List<String> includeFont = embedFont.getInclude().getFont();
                if (includeFont != null)
                    fontSet.addAll(includeFont);
                embedAll = false;
            }
            if(isON("font.embed", false))
                maker.embedFont(embedAll, fontSet, isON("font.embed.skip", true));
        }
        List<CopyEntry> copies = operate.getCopyEntry();
        if(copies!=null){
            for(CopyEntry entry : copies){
                // Only CustomTag entries are handled: onlyAdd merges tags from an XML file,
                // otherwise tags are copied from another OFD with a match accuracy from
                // customTag.accuracy, default 0.7.
                if("CustomTag".equals(entry.getEntryType())){
                    if(entry.getOnlyAdd()){ //仅追加自定义
                        File customXml = extractFile(source,entry.getFileLoc(),"xml");
                        getMaker().addCustomTag(customXml,entry.getEntryName());
                    }
                    else{
                        File sourceofd = extractFile(source,entry.getFileLoc(),"ofd");
                        float accuracy = getFloat("customTag.accuracy",0.7f);
                        getMaker().copyCustomTag(sourceofd,accuracy);
                    }
                }
            }
        }
        List<AppendTemplate> templates = operate.getAppendTemplate();
        if(templates!=null){
            for(AppendTemplate entry : templates){
                int index = entry.getIndex();
                File template = extractFile(source, entry.getTemplate(),"xml");
                getMaker().appendTemplate(index,template);
            }
        }
        List<RemoveAnnot> removeAnnots = operate.getRemoveAnnot();
        if(removeAnnots!=null){
            for(RemoveAnnot entry : removeAnnots){
                String pageIndex = entry.getPageIndex();
                String type = entry.getName();
                getMaker().removeAnnot(pageIndex,type);
            }
        }
        List<RemoveAttach> removeAttaches = operate.getRemoveAttach();
        if(removeAttaches!=null){
            for(RemoveAttach entry :removeAttaches){
                getMaker().removeAttach(entry.getType(),entry.getAttach());
            }
        }
        // With useNative set, clips are left to applyNativeOperate, which doParse runs after the
        // security stage.
        if ( !operate.isUseNative() ) {
            List<Clip> clips = operate.getClip();
            if (clips != null) {
                for (Clip entry : clips) {
                    getMaker().clip(entry);
                }
            }
        }
        List<AddMask> addMasks = operate.getAddMask();
        if(addMasks!=null){
            for(AddMask entry :addMasks){
                getMaker().addMask(entry);
            }
        }
        List<AttachImage> attachImages = operate.getAttachImage();
        if(attachImages!=null){
            for(AttachImage image : attachImages){
                String fileLoc = image.getFileLoc();
                if(fileLoc==null) continue;
                // Images are fetched without forcing a local copy; size is set only when both W
                // and H are given and offset only when both X and Y are, otherwise null is passed.
                // Layer "Top" places the image above the content.
                File file = fetchFileExtend(fileLoc,findSuffix(fileLoc),false);
                if(file==null) continue;
                float[] size = null;
                if(image.getW()!=null&&image.getH()!=null)
                    size = new float[]{image.getW(), image.getH()};
                float[] offset = null;
                if(image.getX()!=null&&image.getY()!=null)
                    offset = new float[]{image.getX(), image.getY()};
                getWrapper().attachImage(file.getAbsolutePath(),image.getPages(), size, offset,
                    "Top".equals(image.getLayer()), image.getType(),image.getAlpha());
            }
        }
    }

    /**
     * 处理水印
     *
     * @param watermark 水印版本
     * @throws Exception 异常
     */
    protected void appendWatermark(Watermark watermark) throws Exception
    {
        if (log.isDebugEnabled())
            log.debug("Handle Watermark...");
        // Watermarks are drawn through the wrapper rather than the maker.
        EDFDocumentWrapper maker=getWrapper();
        Watermarks.Watermark.ImageMark imageMark = watermark.getImageMark();
        boolean printable = watermark.isPrintable();
        boolean visible = watermark.isVisible();
        String identifier = watermark.getName();
        if (imageMark != null)
        {
            String fileLoc = imageMark.getValue();
            if (fileLoc != null)
            {
                File file = fetchFileExtend(fileLoc,findSuffix(fileLoc),false);
                if(file!=null)
                {
                    float[] size = null;
                    if (imageMark.getWidth() != null && imageMark.getHeight() != null)
                        size = new float[]{imageMark.getWidth(), imageMark.getHeight()};
                    float[] offset = null;
                    if (imageMark.getPosX() != null && imageMark.getPosY() != null)
                        offset = new float[]{imageMark.getPosX(), imageMark.getPosY()};
                    if(log.isDebugEnabled())
                        log.debug("Add ImageMark...");
                    // Alignment codes: 0 for none, 1 to 3 for Left, Center, Right and for Top,
                    // Middle, Bottom; any other text leaves 0.
                    int xPosType = 0;
                    if ("Left".equals(imageMark.getXPosType()))
                        xPosType = 1;
                    else if ("Center".equals(imageMark.getXPosType()))
                        xPosType = 2;
                    else if ("Right".equals(imageMark.getXPosType()))
                        xPosType = 3;
                    int yPosType = 0;
                    if ("Top".equals(imageMark.getYPosType()))
                        yPosType = 1;
                    else if ("Middle".equals(imageMark.getYPosType()))
                        yPosType = 2;
                    else if ("Bottom".equals(imageMark.getYPosType()))
                        yPosType = 3;
                    // Alpha defaults to 255 and only a positive value replaces it, so 0 or null
                    // gives 255.
                    int alpha = 255;
                    if(imageMark.getAlpha()!=null&&imageMark.getAlpha()>0) alpha = imageMark.getAlpha();
                    // A tiled mark ignores alignment: both codes are forced back to 0.
                    if(imageMark.getTiled() != null && imageMark.getTiled()){
                        xPosType = 0;
                        yPosType = 0;
                    }
                    maker.addImageWatermark(file.getAbsolutePath(), imageMark.getPages(), size, alpha,
                        xPosType, yPosType, offset, printable, visible, identifier
                        ,(imageMark.getTiled() !=null ? imageMark.getTiled() : false));
                }
            }
        }
        Watermarks.Watermark.TextMark textMark = watermark.getTextMark();
        if (textMark != null)
        {
            if(log.isDebugEnabled())
                log.debug("Add TextMark...");
            String text = textMark.getValue();
            if (text != null)
            {
                int rotate = 0;
                if (textMark.getRotate() != null&&textMark.getRotate()!= 0)
                {
                    rotate = textMark.getRotate();
                    // Non-zero angles that are not multiples of 45 only log a warning: 30 warns,
                    // 90 does not, and the angle is still used.
                    if(rotate%45!=0&&log.isWarnEnabled())
                        log.warn("Rotate is not an exact multiple of 45°");
                }
                String color = textMark.getColor();
                Color2 c = null;
                if (color != null)
                    c = Color2.parse(color);
                int xPosType = 0;
                if ("Left".equals(textMark.getXPosType()))
                    xPosType = 1;
                else if ("Center".equals(textMark.getXPosType()))
                    xPosType = 2;
                else if ("Right".equals(textMark.getXPosType()))
                    xPosType = 3;
                int yPosType = 0;
                if ("Top".equals(textMark.getYPosType()))
                    yPosType = 1;
                else if ("Middle".equals(textMark.getYPosType()))
                    yPosType = 2;
                else if ("Bottom".equals(textMark.getYPosType()))
                    yPosType = 3;
                // Each offset axis defaults to 0 when not given, and a missing font size is passed
                // as 0.
                float[] offset = new float[2];
                if (textMark.getX() != null)
                    offset[0] = textMark.getX();
                if (textMark.getY() != null)
                    offset[1] = textMark.getY();
                Float fontSize = textMark.getFontSize();
                if (fontSize == null)
                    fontSize = 0f;
                int alpha = 1;
                maker.addWatermark(text, textMark.getFontName(), fontSize, alpha, c, textMark.getPages(), rotate,
                    xPosType, yPosType, offset, printable, visible, identifier);
            }
        }
    }

    /**
     * 处理安全版本
     *
     * @param item 签名或签章
     * @throws Exception 异常
     */
    private void handleSecurity(Object item) throws Exception
    {
        // Items that are neither Signature nor EleSeal are ignored.
        if (item == null)
            return;
        if (log.isDebugEnabled())
            log.debug("Handle Security...");
        EDFDocumentWrapper maker=getWrapper();
        if (item instanceof Signature)
            addSignature(maker,(Signature) item);
        else if (item instanceof EleSeal)
            addSeal(maker, (EleSeal) item);
    }

    /**
     * 处理安全结果输出
     *
     * @return 保存结果
     * @throws Exception
     */
    private boolean saveWithSecurity(FileRoot root) throws Exception
    {
        boolean result = true;
        Encrypt encrypt = root.getEncrypt();
        Decrypt decrypt = root.getDecrypt();
        FileRoot.Envelope envelope = root.getEnvelope();
        // Each cipher step needs its element and the approval of isAppend. When both encrypt and
        // decrypt are enabled, the decrypt provider replaces the encrypt one, since it is assigned
        // last.
        boolean ENVELOP_ENABLE = envelope != null && isAppend("Envelope");
        boolean ENCRYPT_ENABLE = encrypt != null && isAppend("Encrypt");
        boolean DECRYPT_ENABLE = decrypt != null && isAppend("Decrypt");
        if (ENCRYPT_ENABLE||DECRYPT_ENABLE)
        {
            OutputStream cipherOutput=null;
            // With an envelope, the cipher result goes to an in-memory buffer that is sealed
            // afterwards; otherwise it goes straight to the real output.
            if(ENVELOP_ENABLE)
                cipherOutput=new WisdomOutputStream(2*1024*1024,true);
            CTCipherProviderType oec = null;
            if(ENCRYPT_ENABLE)
                oec=encrypt.getProvider();
            if(DECRYPT_ENABLE)
                oec=decrypt.getProvider();
            IOECEquipment equp = createCipherEquipment(oec);
            if (equp == null)
                throw new IOException("OEC is NULL, name is " + (oec == null ? null : oec.getName())
                    + ", class is " + (oec == null ? null : oec.getOECClassName()));
            if (cipherOutput == null)
                cipherOutput = outputStream();
            // The document is always saved into a buffer first, read as a stream for encryption
            // and as a file for decryption.
            WisdomOutputStream output=new WisdomOutputStream(2*1024*1024,true);
            try
            {
                if(log.isDebugEnabled())
                    log.debug("Save...");
                getWrapper().saveAsOFD(new UnclosedOutputStream(output));
                if (ENCRYPT_ENABLE)
                {
                    if (log.isDebugEnabled())
                        log.debug("Encrypt...");
                    //处理加密
                    CipherUtil.encrypt(source, encrypt, equp, output.toInputStream(), cipherOutput);
                }
                if (DECRYPT_ENABLE)
                {
                    if (log.isDebugEnabled())
                        log.debug("Decrypt...");
                    //处理解密
                    CipherUtil.decrypt(source, decrypt, equp, output.toFile(), cipherOutput);
                }
                if (ENVELOP_ENABLE)
                    //处理信封
                    result = saveEnveloped(((WisdomOutputStream) cipherOutput).toInputStream(), outputStream(), envelope);
            } finally
            {
                IOUtils.closeQuietly(cipherOutput);
            }
        }
        else if (ENVELOP_ENABLE)
        {
            //仅信封
            WisdomOutputStream cipherOutput=new WisdomOutputStream(3*1024*1024,true);
            try
            {
                getWrapper().saveAsOFD(new UnclosedOutputStream(cipherOutput));
                result = saveEnveloped(cipherOutput.toInputStream(), outputStream(), envelope);
            }
            finally
            {
                IOUtils.closeQuietly(cipherOutput);
            }
        }
        else
            result = saveResult();
        return result;
    }

    /**
     * 处理信封
     *
     * @param input    本地缓存
     * @param output   输出
     * @param envelope 信封设置
     * @return 操作结果
     * @throws ParseException
     */
    private boolean saveEnveloped(InputStream input, OutputStream output, FileRoot.Envelope envelope) throws Exception
    {
        if (log.isDebugEnabled())
            log.debug("Envelop...");
        Envelope env = CipherUtil.toEvp(envelope);
        String outsideExtension = envelope.getExtension();
        if (outsideExtension != null)
        {
            try
            {
                // The extension file is stored Base64-encoded. A failure to read it is logged and
                // the envelope is still written, without the extension.
                env.setExtension(Base64.encodeToString(FileUtils.readFileToByteArray(extractFile(source,
                    outsideExtension, "dat")), false));
            }
            catch (Exception e)
            {
                log.error("Extract envelope's extension " + outsideExtension + " failed: ", e);
            }
        }
        IOECEquipment oec = null;
        Password password = envelope.getPassword();
        if (password != null)
        {
            // A password becomes a cipher device built from its UTF-8 bytes. When a key is also
            // given, the key's provider replaces it as the device used, while the password seed
            // stays recorded.
            oec = Equipments.newPasswordOecEquipment(password.getVal().getBytes("UTF-8"));
            env.getPassword().setDecryptSeed(oec.getDecryptSeed());
        }
        Key key = envelope.getKey();
        if (key != null)
        {
            oec = createCipherEquipment(key.getProvider());
            env.getKey().setProvider(oec.getProviderInfo().getName());
            env.getKey().setDecryptSeed(oec.getDecryptSeed());
        }
        try
        {
            return getWrapper().saveAsEnvelop(output, input, oec, env);
        }
        finally
        {
            // Both streams are closed even if sealing fails.
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }
    }

    /**
     * 生成文件时用到的handler
     *
     * @param handler jaxb生成的对象说明
     */
    protected void appendFileHandler(FileHandler handler)
    {
        String name = handler.getName();
        String classname = handler.getClassName();
        // Looked up by name first, then by class name; parameters are passed in declaration order.
        IFileMetaHandler fileMeta = FileMetaHandlers.findHandler(name);
        if (fileMeta == null)
        {
            fileMeta = FileMetaHandlers.findHandler(classname);
        }
        if (fileMeta != null)
        {
            List<Param> params = handler.getParam();
            if (params != null)
            {
                LinkedHashMap<String, String> p = new LinkedHashMap<String, String>();
                for (Param param : params)
                    p.put(param.getName(), param.getValue());
                fileMeta.addParameters(p);
            }
        }
        // Called even when neither lookup matched, so InformHolder then receives null.
        InformHolder.setHandler(fileMeta);
    }

    /**
     * 添加数字签名
     */
    protected void addSignature(EDFDocumentWrapper maker, Signature signature) throws IOException, Exception
    {
        // A signature has no seal info, so the zero rectangle stays unfilled.
        maker.addSignature(createSignEquipment(signature.getProvider(), null, new float[4]));
    }

    /**
     * 添加电子签章
     */
    protected void addSeal(EDFDocumentWrapper maker, EleSeal eleSeal) throws IOException, Exception
    {
        CTSignProviderType provider = eleSeal.getProvider();
        SealInfo sealInfo = eleSeal.getSealInfo();
        String signID = null;
        if (sealInfo != null)
            signID = sealInfo.getSealID();
        int signPosition = -1;
        String signPos = sealInfo == null ? null : sealInfo.getType();
        if (signPos != null)
        {
            // Position codes: Last -1, First 0, All -2, Check -3, any case. Other text is read as
            // a page number, "3" giving 3, and text that does not parse keeps -1.
            if (signPos.equalsIgnoreCase("Last"))
                signPosition = -1;
            else if (signPos.equalsIgnoreCase("First"))
                signPosition = 0;
            else if (signPos.equalsIgnoreCase("All"))
                signPosition = -2;
            else if (signPos.equalsIgnoreCase("Check"))
                signPosition = -3;
            else {
                try {//int
                    signPosition = Integer.valueOf(signPos);
                } catch (Exception e){

                }
            }
        }
        // createSignEquipment fills this rectangle from the seal info before addEleSeal reads it.
        float[] rect = new float[4];
        maker.addEleSeal(createSignEquipment(provider, sealInfo, rect), signID, signPosition, rect);
    }

    /**
     * 保存最终结果
     *
     * @throws Exception
     */
    protected boolean saveResult() throws Exception
    {
        if(log.isDebugEnabled())
            log.debug("Normal save");
        if (output instanceof OutputStream)
            return saveToStream();
        else
            return saveToFile();
    }

    /**
     * 加密时使用本地缓存
     *
     * @return OutputStream
     */
    protected OutputStream outputStream() throws IOException
    {
        // The stream is buffered; a file output is opened here, so each call yields a new writer
        // on that file.
        BufferedOutputStream buffered = null;
        OutputStream out = null;
        if (this.output instanceof OutputStream)
            out = (OutputStream) this.output;
        else
            out = FileUtils.openOutputStream((File) this.output);
        if (out != null)
            buffered = new BufferedOutputStream(out);
        return buffered;
    }

    private boolean saveToFile() throws Exception
    {
        File file = (File) output;
        File parent = file.getParentFile();
        // The output's parent directories are created before any stream is opened.
        if(!parent.exists())
            parent.mkdirs();
        switch (target)
        {
        	case OAP:
        	    // Each converted format gets its own buffered file stream, closed in finally
        	    // whether or not the conversion succeeds.
        	    BufferedOutputStream oaps=new BufferedOutputStream(new FileOutputStream(file));
        	    try
        	    {
                    return writeOapArchive(oaps);
                }
        	    finally
        	    {
                    IOUtils.closeQuietly(oaps);
                }
            case PDF:
                BufferedOutputStream pdfs=new BufferedOutputStream(new FileOutputStream(file));
                try
                {
                    return savePdf(pdfs);
                }
                finally
                {
                    IOUtils.closeQuietly(pdfs);
                }
            case CEB:
                BufferedOutputStream ceb=new BufferedOutputStream(new FileOutputStream(file));
                try
                {
                    return saveCeb(ceb);
                }
                finally
                {
                    IOUtils.closeQuietly(ceb);
                }
            default:
                // OFD, the default, is saved by the maker straight to the file.
                return getMaker().saveAsOFD(file);
        }
    }

    private boolean writeOapArchive(OutputStream out) throws Exception {
        String oap_main = "result";
        // Writes an archive with result.pdf and result.ofd. The PDF is produced first, and savePdf
        // sets cachedOfd, so the OFD entry reuses that file instead of a second save. Closing the
        // zip in finally also closes the stream it wraps.
        ZipOutputStream oap = new ZipOutputStream(out);
        Map<String, File> files = new HashMap<String, File>(2);
        int COUNTER = 0;
        try {
            File pdf = newTempFile("oap_", ".pdf");
            savePdf(new FileOutputStream(pdf));
            files.put(oap_main + ".pdf", pdf);
            File ofd = newTempFile("oap_", ".ofd");
            if(cachedOfd!=null){
                ofd = cachedOfd;
            }else{
                getMaker().saveAsOFD(ofd);
            }
            files.put(oap_main + ".ofd",ofd);
            // Entries come from a HashMap, so their order in the archive is not fixed.
            for (Map.Entry<String, File> entry : files.entrySet()){
                oap.putNextEntry(new ZipEntry(entry.getKey()));
                StreamUtils.copy(entry.getValue(), oap);
                oap.closeEntry();
            }
            return true;
        } finally {
            IOUtils.closeQuietly(oap);
        }
    }

    private boolean saveToStream() throws IOException, Exception
    {
        OutputStream output = (OutputStream) this.output;
        switch (target)
        {
            case OAP:
                return writeOapArchive(output);
            case PDF:
                return savePdf(output);
            case CEB:
                return saveCeb(output);
            default:
                return getMaker().saveAsOFD(output);
        }
    }

    private boolean savePdf(OutputStream output) throws Exception
    {
        boolean rpc = X2YWrapper.isValid() && X2YWrapper.support("o2p",null);
        // The stream is registered for closing in releaseResources, and the contains check keeps
        // it from being added twice.
        if(!closeables.contains(output))
            closeables.add(output);
        File tmpFile = newTempFile("cache_","ofd");
        // The OFD is saved once and cached; a second conversion in the same run reuses it.
        if(cachedOfd!=null){
            tmpFile = cachedOfd;
        }else{
            getMaker().saveAsOFD(tmpFile);
            cachedOfd = tmpFile;
        }
        // Order of routes: X2Y o2p when offered, then the o2p pool or else the ofd2pdf pool, and
        // only without a pool the maker's own PDF export.
        if(rpc){
            log.debug("use X2YWrapper convert ofd to pdf");
            File pdfFile = newTempFile("cache_","pdf");
            X2YWrapper.shift("o2p",tmpFile,"pdf",pdfFile);
            InputStream in = new FileInputStream(pdfFile);
            closeables.add(in);
            // The converted file's stream is closed later through closeables.
            IOUtils.copy(in,output);
            return true;
        }else{
            ConvertorPool<IConvertor> pool = Convertors.findPool("o2p");
            if(pool==null)
                pool = Convertors.getPool("ofd2pdf");
            if(pool!=null){
                return invokePlugin(pool, tmpFile, output,null);
            }
        }
        return getMaker().saveAsPDF(output);
    }

    private boolean saveCeb(OutputStream output) throws Exception
    {
        // Same routes as savePdf, but there is no in-process fallback: without X2Y o2c or an
        // ofd2ceb pool the result is false.
        boolean rpc = X2YWrapper.isValid() && X2YWrapper.support("o2c",null);
        if(!closeables.contains(output))
            closeables.add(output);
        File tmpFile = newTempFile("cache_","ofd");
        if(cachedOfd!=null){
            tmpFile = cachedOfd;
        }else{
            getMaker().saveAsOFD(tmpFile);
            cachedOfd = tmpFile;
        }
        if(rpc){
            log.debug("use X2YWrapper convert ofd to ceb");
            File pdfFile = newTempFile("cache_","ceb");
            X2YWrapper.shift("o2c",tmpFile,"ceb",pdfFile);
            InputStream in = new FileInputStream(pdfFile);
            closeables.add(in);
            IOUtils.copy(in,output);
            return true;
        }else {
            ConvertorPool<IConvertor> pool = Convertors.getPool("ofd2ceb");
            if (pool != null) {
                return invokePlugin(pool, tmpFile, output, null);
            }
            return false;
        }
    }

    private void releaseResources()
    {
        try
        {
            EDFDocumentMaker maker = getMaker();
            // Closes every collected stream, then finishes maker and wrapper. Any error is logged
            // instead of thrown, so doParse's finally still reaches windup.
            if (!closeables.isEmpty())
            {
                for (Closeable closeable : closeables)
                    IOUtils.closeQuietly(closeable);
                closeables.clear();
            }
            if (maker != null)
                maker.finishWork();
            if(wrapper!=null){
                wrapper.finishWork();
            }
        } catch (Exception e)
        {
            log.error(e.getMessage(), e);
        }
    }

    private synchronized void registerSmbHandler()
    {
        // Calls jcifs Config.registerSmbURLHandler by reflection; synchronized so parallel parsers
        // do not register at the same moment.
        ClassTool.invokeStaticMethod("jcifs.Config", "registerSmbURLHandler", null, null);
    }

    private IOESEquipment createSignEquipment(CTSignProviderType provider, SealInfo sealInfo,
                                              float[] rect) throws IOException
    {
        CTSignProviderType.Buildin provider_buildin = provider.getBuildin();
        CTSignProviderType.External provider_external = provider.getExternal();
        // Rectangle values are x, y, width and height from the seal info, each 0 when missing.
        if (sealInfo != null)
        {
            rect[0] = asDefault(sealInfo.getPosX(), 0f);
            rect[1] = asDefault(sealInfo.getPosY(), 0f);
            rect[2] = asDefault(sealInfo.getSealWidth(), 0f);
            rect[3] = asDefault(sealInfo.getSealHeight(), 0f);
        }
        IOESEquipment equp = null;
        if (provider_buildin != null)
        {
            if(log.isDebugEnabled())
                log.debug("Use Buildin OES Provider");
            P12FileLoc p12 = provider_buildin.getP12FileLoc();
            String p12File = null;
            if (p12 != null)
            {
                // The built-in provider needs a PKCS#12 file from the package, opened with the
                // element's password; without it signing stops with an IOException.
                File file = extractFile(source, p12.getValue(), "pfx");
                if (file != null)
                    p12File = file.getAbsolutePath();
                if(log.isDebugEnabled())
                    log.debug("Find PKCS#12");
            }
            if (p12File == null)
                throw new IOException("Not find pfx, can't sign!");
            byte[] p12Bin = FileUtils.readFileToByteArray(new File(p12File));
            BCOESEquipment build = new BCOESEquipment(p12Bin, p12.getPassword());
            equp = build;
            build.setDigestMethod(provider_buildin.getDigestMethod());
            build.setSignMethod(provider_buildin.getSignaturMethod());
            List<Object> images = provider_buildin.getIconPathOrStandardESL();
            // With no icon or ESL entries, one empty image slot is added.
            if(images.isEmpty())
                build.addImage(null,null,null,null,0,0);
            for (Object t : images)
            {
                if (t instanceof CTSignProviderType.Buildin.IconPath)
                {
                    CTSignProviderType.Buildin.IconPath icon = (CTSignProviderType.Buildin.IconPath) t;
                    String imageLoc = icon.getValue();
                    // Each icon is extracted by its own suffix; width and height default to 0.
                    String leiXing = findSuffix(imageLoc);
                    File image = extractFile(source, imageLoc, leiXing);
                    build.addImage(icon.getSealID(), icon.getName(), leiXing, image,
                        asDefault(icon.getWidth(), 0), asDefault(icon.getHeight(), 0));
                }
                if (t instanceof CTSignProviderType.Buildin.StandardESL)
                {
                    String eslLoc = ((CTSignProviderType.Buildin.StandardESL) t).getValue();
                    build.addESL(extractFile(source, eslLoc, "esl"));
                }
            }
        }
        if (provider_external != null)
        {
            String name = provider_external.getName();
            if(log.isDebugEnabled())
                log.debug("Use External OES Provider : " + name);
            String className = provider_external.getOESClassName();
            if(log.isDebugEnabled())
                log.debug("Provider class is "+className);
            // When both providers are declared, the external one replaces the built-in device;
            // with neither, the IOException below is thrown.
            equp = Equipments.getOesEquipment(name, className);
        }
        if (equp == null)
            throw new IOException("No available OES provider");
        return equp;
    }

    private boolean isFailedSkip()
    {
        // Config switch, off by default, that turns a failed file or data append into a skip.
        return isON("failed.skip", false);
    }

    private float asDefault(Float value, float def)
    {
        return value == null ? def : value;
    }

    private boolean isAcceptedFormat(CTFileType fType)
    {
        String format = fType.getFormat();
        // A missing format is accepted; rar, zip, mp3 and avi are refused in any case.
        if (format == null)
            return true;
        //压缩包、音频、视频文件
        else if ("rar".equalsIgnoreCase(format) || "zip".equalsIgnoreCase(format) ||
            "mp3".equalsIgnoreCase(format) || "avi".equalsIgnoreCase(format))
            return false;
        return true;
    }

    protected enum URLType
    {
        /**
         * ILLEGAL marks a location that is not a URL, which fetchFileExtend reads as a path inside
         * the package.
         */
        ILLEGAL, HTML, FILE, FTP, OTHER
    }

    private URLType detectUrlType(String location)
    {
        try
        {
            if (location.startsWith(SMB_PREFIX))
            {
                // The jcifs handler is registered only when the handler package property does not
                // already name jcifs.
                String pkgs = System.getProperty("java.protocol.handler.pkgs");
                if (pkgs == null || !pkgs.contains("jcifs"))
                    registerSmbHandler();
            }
            URL url = new URL(location);
            String protocol = url.getProtocol();
            if (protocol != null)
            {
                protocol = protocol.toLowerCase();
                // Prefix tests on the lower-cased scheme: https counts as HTML, ftps as FTP, and
                // smb or any other scheme as OTHER.
                if (protocol.startsWith("http"))
                    return URLType.HTML;
                else if (protocol.startsWith("file"))
                    return URLType.FILE;
                else if (protocol.startsWith("ftp"))
                    return URLType.FTP;
                else
                    return URLType.OTHER;
            }
        }
        catch (MalformedURLException ignore)
        {
        }
        return URLType.ILLEGAL;
    }

    protected String fetchFile(String fileLoc, String format, boolean local) throws IOException
    {
        // Same lookup as fetchFileExtend, returning an absolute path or null.
        File file = fetchFileExtend(fileLoc,format,local);
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * 获取远程文件在本地的映射。注意：不用的文件最后要进行删除。
     *
     * @param fileLoc 文件URL地址
     * @param format  文件格式，可为空
     * @return 远程文件在本地映射文件路径
     */
    protected File fetchFileExtend(String fileLoc, String format, boolean local) throws IOException
    {
        if (fileLoc == null)
        {
            log.warn("FileLoc is NULL!");
            return null;
        }
        if(log.isDebugEnabled())
            log.debug(String.format("FileLoc is %s, format is %s",fileLoc,format));
        URLType urlType = detectUrlType(fileLoc);
        switch (urlType)
        {
            case HTML:
                // Without local, an http location is returned as a File built from the URL text;
                // with local it is extracted through the package helper.
                if (!local)
                    return new File(fileLoc);
                return extractFile(source, fileLoc, format);
            case FILE:
                if (!local)
                {
                    try {
                        return new File(new URL(fileLoc).toURI());
                    } catch (URISyntaxException e) {
                        log.error(fileLoc+"-->路径不合法",e);
                        return null;
                    }
                }
                // Local file URLs are cached by their full text. When the server answers a
                // heartbeat the file is downloaded, otherwise the URL is opened as a local path; a
                // failure gives null and is not cached.
                String key = fileLoc;
                if (cache.containsKey(key))
                    return cache.get(key);
                File file = null;
                if (WebClient.heartbeat())
                {
                    File tempDir = newTempFile("Server_file_",format);
                    if (log.isTraceEnabled())
                        log.trace("Down server file " + key + "......");
                    file = WebClient.fileOnServer(key, tempDir);
                }
                else
                {
                    if (log.isTraceEnabled())
                        log.trace("Can't link to server, attemp for local file");
                    try {
                        file = new File(new URL(key).toURI());
                    } catch (URISyntaxException e) {
                        log.error(e.getMessage(),e);
                    }
                }
                if (file != null)
                {
                    cache.put(key, file);
                    return file;
                }
                else
                {
                    log.warn("Can't fetch file:" + fileLoc);
                    return null;
                }
            case FTP:
                // FTP downloads go to a temp file that is returned only when the transfer reports
                // success.
                File target = newTempFile("FTP_", format);
                OutputStream output = new FileOutputStream(target);
                try
                {
                    boolean result = FTPUtil.retrieve(fileLoc, output);
                    return result ? target : null;
                }
                finally
                {
                    IOUtils.closeQuietly(output);
                }
            case OTHER:
                return extractFromURL(fileLoc, format);
            default:
                return extractFile(source, fileLoc, format);
        }
    }

    /**
     * A null provider yields null, which saveWithSecurity reports as a missing device.
     */
    private IOECEquipment createCipherEquipment(CTCipherProviderType cipher) throws IOException
    {
        if(cipher==null)
            return null;
        String oecClassName = cipher.getOECClassName();
        String oecName=cipher.getName();
        if(log.isDebugEnabled())
            log.debug("OEC class is "+oecClassName+", name is "+oecName);
        IOECEquipment oec = Equipments.getOecEquipment(oecName, oecClassName);
        if (oec != null)
        {
            if(log.isDebugEnabled())
                log.debug("Find oec "+oec);
            List<Parameter> params = cipher.getParameter();
            if(params!=null)
            {
                for (Parameter p : params)
                {
                    String type = p.getType();
                    String key = p.getName();
                    String v = p.getValue();
                    // Parameters typed "file" are replaced by the path of a local copy before
                    // being set, so the device receives a path instead of a location.
                    if ("file".equals(type))
                        v = fetchFile(v, null, true);
                    oec.setParameter(key, v);
                }
            }
        }
        return oec;
    }

    protected int pageIndex(EDFDocument document, Hyperlink hl)
    {
        if (hl != null)
        {
            // The page is looked up by reference first. If that fails, the stored index is used
            // and the found page's identifier is written back into the frame, so later lookups by
            // reference succeed. The result is -1 when neither works.
            EdfFrame frame = (EdfFrame) hl.getDestination();
            if (frame != null)
            {
                String pageRef = frame.getPageRef();
                EDFPage page = document.getPageByRef(pageRef);
                if (page != null)
                    return page.getIndex();
                else
                {
                    int index = frame.getPageIndex();
                    if (index != -1)
                    {
                        page = (EDFPage) document.getChildAt(index);
                        if (page != null)
                            frame.setPageRef(page.getIdentifier());
                        return index;
                    }
                    else
                        log.warn("Not found page by id " + pageRef);
                }
            }
            else
                log.warn("Not found bookmark from goto action");
        }
        return -1;
    }

    protected boolean invokePlugin(ConvertorPool<IConvertor> pool, Object source, Object target,
                                   String argument) throws ParserException
    {
        boolean result=false;
        // The convertor is returned to the pool in finally, even when the pool handed out null.
        IConvertor plugin = pool.get();
        try
        {
            if(plugin==null)
                throw new NoConvertorException("Geted convertor is null");
            // The argument, which may be null, is passed under the key _argument.
            result = plugin.convert(source, target,
                Collections.singletonMap("_argument",argument));
        }
        catch (NoConvertorException e)
        {
            // Each failure kind maps to its own code: no convertor, timeout, empty result, and
            // everything else as CONVERT_FAILED.
            throw new ParserException(ParserException.Mask.CONVERTOR_NOT_GET, e);
        }
        catch (TimeoutException e)
        {
            throw new ParserException(ParserException.Mask.CONVERT_TIMEOUT, e);
        }
        catch (EmptyFileException e)
        {
            throw new ParserException(ParserException.Mask.CONVERT_RESULT_EMPTY, e);
        }
        catch (Exception e)
        {
            throw new ParserException(ParserException.Mask.CONVERT_FAILED, e);
        }
        finally
        {
            pool.release(plugin);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSource(File source)
    {
        // Only stores the path for getSource; doParse reads the zip given to parse.
        this.sourcePath = source;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public File getSource()
    {
        return sourcePath;
    }
}

/*
 * Acts as the JAXB registry for this package. Each method builds one bound type with its
 * no-argument constructor and returns it. JAXB consults an @XmlRegistry class like this when a
 * context is created for the package, and code may also call it directly for instances. Nested
 * types get methods whose names join the enclosing class names, as
 * createFileRootOperateEmbedFontExclude does for FileRoot.Operate.EmbedFont.Exclude. The class has
 * no fields, so each call yields a separate, unrelated object.
 */
package ralleza.office.parser.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * Returns a new FileRoot. Its nested types each have their own create method further down, and
     * none of those methods attach the result to a parent.
     */
    public FileRoot createFileRoot() {
        return new FileRoot();
    }

    /**
     * The new provider has neither Buildin nor External set, so both getters return null until
     * assigned.
     */
    public CTSignProviderType createCTSignProviderType() {
        return new CTSignProviderType();
    }

    /**
     * A fresh Buildin reports MD5 and SHA1 from its method getters. It gives an empty list the
     * first time getIconPathOrStandardESL is called.
     */
    public CTSignProviderType.Buildin createCTSignProviderTypeBuildin() {
        return new CTSignProviderType.Buildin();
    }

    /**
     * Returns a new CTCipherProviderType. Its nested Parameter type is built separately by
     * createCTCipherProviderTypeParameter.
     */
    public CTCipherProviderType createCTCipherProviderType() {
        return new CTCipherProviderType();
    }

    public FileRoot.CustomTag createFileRootCustomTag() {
        return new FileRoot.CustomTag();
    }

    public FileRoot.FileHandler createFileRootFileHandler() {
        return new FileRoot.FileHandler();
    }

    /**
     * Envelope's nested Meta, Permission, Password and Key types are built by the
     * createFileRootEnvelope methods further down.
     */
    public FileRoot.Envelope createFileRootEnvelope() {
        return new FileRoot.Envelope();
    }

    public FileRoot.Encrypt createFileRootEncrypt() {
        return new FileRoot.Encrypt();
    }

    public FileRoot.Security createFileRootSecurity() {
        return new FileRoot.Security();
    }

    /**
     * Two-level nesting: the name joins FileRoot, Security and EleSeal, matching the class path
     * FileRoot.Security.EleSeal.
     */
    public FileRoot.Security.EleSeal createFileRootSecurityEleSeal() {
        return new FileRoot.Security.EleSeal();
    }

    public FileRoot.Watermarks createFileRootWatermarks() {
        return new FileRoot.Watermarks();
    }

    public FileRoot.Watermarks.Watermark createFileRootWatermarksWatermark() {
        return new FileRoot.Watermarks.Watermark();
    }

    /**
     * Operate's nested types are each built by their own createFileRootOperate method further
     * down.
     */
    public FileRoot.Operate createFileRootOperate() {
        return new FileRoot.Operate();
    }

    public FileRoot.Operate.EmbedFont createFileRootOperateEmbedFont() {
        return new FileRoot.Operate.EmbedFont();
    }

    public FileRoot.Actions createFileRootActions() {
        return new FileRoot.Actions();
    }

    public FileRoot.Actions.Action createFileRootActionsAction() {
        return new FileRoot.Actions.Action();
    }

    public FileRoot.Permissions createFileRootPermissions() {
        return new FileRoot.Permissions();
    }

    public FileRoot.DocBody createFileRootDocBody() {
        return new FileRoot.DocBody();
    }

    public FileRoot.Outline createFileRootOutline() {
        return new FileRoot.Outline();
    }

    public FileRoot.VPreferences createFileRootVPreferences() {
        return new FileRoot.VPreferences();
    }

    public FileRoot.Attachs createFileRootAttachs() {
        return new FileRoot.Attachs();
    }

    public FileRoot.Decrypt createFileRootDecrypt() {
        return new FileRoot.Decrypt();
    }

    /**
     * A fresh CTDataType reports "ofd" from getTempType, while every other getter returns null.
     */
    public CTDataType createCTDataType() {
        return new CTDataType();
    }

    /**
     * Returns a leaf node. Children are added later through getNode, which creates the list on
     * first use.
     */
    public CTOutlineNode createCTOutlineNode() {
        return new CTOutlineNode();
    }

    public CTComponentType createCTComponentType() {
        return new CTComponentType();
    }

    public CTFileType createCTFileType() {
        return new CTFileType();
    }

    /**
     * A fresh attachment reports false from isConvert and null from its other getters.
     */
    public CTAttachType createCTAttachType() {
        return new CTAttachType();
    }

    /**
     * Returns an External with a null Name, even though the schema marks Name as required.
     */
    public CTSignProviderType.External createCTSignProviderTypeExternal() {
        return new CTSignProviderType.External();
    }

    /**
     * Value and Password both start null and are set separately.
     */
    public CTSignProviderType.Buildin.P12FileLoc createCTSignProviderTypeBuildinP12FileLoc() {
        return new CTSignProviderType.Buildin.P12FileLoc();
    }

    /**
     * A fresh IconPath reports 42 for width and height, and has no SealID until one is set.
     */
    public CTSignProviderType.Buildin.IconPath createCTSignProviderTypeBuildinIconPath() {
        return new CTSignProviderType.Buildin.IconPath();
    }

    /**
     * Returns an empty StandardESL whose value is null.
     */
    public CTSignProviderType.Buildin.StandardESL createCTSignProviderTypeBuildinStandardESL() {
        return new CTSignProviderType.Buildin.StandardESL();
    }

    public CTCipherProviderType.Parameter createCTCipherProviderTypeParameter() {
        return new CTCipherProviderType.Parameter();
    }

    /**
     * Three-level nesting: FileRoot, CustomTag and NameSpace are joined in order.
     */
    public FileRoot.CustomTag.NameSpace createFileRootCustomTagNameSpace() {
        return new FileRoot.CustomTag.NameSpace();
    }

    public FileRoot.FileHandler.Param createFileRootFileHandlerParam() {
        return new FileRoot.FileHandler.Param();
    }

    public FileRoot.Envelope.Meta createFileRootEnvelopeMeta() {
        return new FileRoot.Envelope.Meta();
    }

    public FileRoot.Envelope.Permission createFileRootEnvelopePermission() {
        return new FileRoot.Envelope.Permission();
    }

    public FileRoot.Envelope.Password createFileRootEnvelopePassword() {
        return new FileRoot.Envelope.Password();
    }

    public FileRoot.Envelope.Key createFileRootEnvelopeKey() {
        return new FileRoot.Envelope.Key();
    }

    public FileRoot.Encrypt.EntryScope createFileRootEncryptEntryScope() {
        return new FileRoot.Encrypt.EntryScope();
    }

    public FileRoot.Encrypt.PredefineText createFileRootEncryptPredefineText() {
        return new FileRoot.Encrypt.PredefineText();
    }

    /**
     * Security.Signature is a different class from Permissions.Signature, and each has its own
     * factory method.
     */
    public FileRoot.Security.Signature createFileRootSecuritySignature() {
        return new FileRoot.Security.Signature();
    }

    public FileRoot.Security.EleSeal.SealInfo createFileRootSecurityEleSealSealInfo() {
        return new FileRoot.Security.EleSeal.SealInfo();
    }

    public FileRoot.Watermarks.Watermark.ImageMark createFileRootWatermarksWatermarkImageMark() {
        return new FileRoot.Watermarks.Watermark.ImageMark();
    }

    public FileRoot.Watermarks.Watermark.TextMark createFileRootWatermarksWatermarkTextMark() {
        return new FileRoot.Watermarks.Watermark.TextMark();
    }

    public FileRoot.Operate.Seceret createFileRootOperateSeceret() {
        return new FileRoot.Operate.Seceret();
    }

    public FileRoot.Operate.Rotate createFileRootOperateRotate() {
        return new FileRoot.Operate.Rotate();
    }

    public FileRoot.Operate.InsertPage createFileRootOperateInsertPage() {
        return new FileRoot.Operate.InsertPage();
    }

    public FileRoot.Operate.DeletePage createFileRootOperateDeletePage() {
        return new FileRoot.Operate.DeletePage();
    }

    public FileRoot.Operate.SwapPage createFileRootOperateSwapPage() {
        return new FileRoot.Operate.SwapPage();
    }

    public FileRoot.Operate.MergeGU createFileRootOperateMergeGU() {
        return new FileRoot.Operate.MergeGU();
    }

    public FileRoot.Operate.RemoveAnnot createFileRootOperateRemoveAnnot() {
        return new FileRoot.Operate.RemoveAnnot();
    }

    public FileRoot.Operate.RemoveSeal createFileRootOperateRemoveSeal() {
        return new FileRoot.Operate.RemoveSeal();
    }

    public FileRoot.Operate.AppendTemplate createFileRootOperateAppendTemplate() {
        return new FileRoot.Operate.AppendTemplate();
    }

    public FileRoot.Operate.CopyEntry createFileRootOperateCopyEntry() {
        return new FileRoot.Operate.CopyEntry();
    }

    public FileRoot.Operate.RemoveAttach createFileRootOperateRemoveAttach() {
        return new FileRoot.Operate.RemoveAttach();
    }

    public FileRoot.Operate.AddMask createFileRootOperateAddMask() {
        return new FileRoot.Operate.AddMask();
    }

    public FileRoot.Operate.Clip createFileRootOperateClip() {
        return new FileRoot.Operate.Clip();
    }

    /**
     * Exclude and Include are separate nested types of EmbedFont, each with its own factory
     * method.
     */
    public FileRoot.Operate.EmbedFont.Exclude createFileRootOperateEmbedFontExclude() {
        return new FileRoot.Operate.EmbedFont.Exclude();
    }

    public FileRoot.Operate.EmbedFont.Include createFileRootOperateEmbedFontInclude() {
        return new FileRoot.Operate.EmbedFont.Include();
    }

    /**
     * Both built under FileRoot.Actions.Action: URI here and Goto in the next method.
     */
    public FileRoot.Actions.Action.URI createFileRootActionsActionURI() {
        return new FileRoot.Actions.Action.URI();
    }

    public FileRoot.Actions.Action.Goto createFileRootActionsActionGoto() {
        return new FileRoot.Actions.Action.Goto();
    }

    /**
     * Seven methods in a row here build FileRoot.Permissions nested types, from Print to
     * Watermark.
     */
    public FileRoot.Permissions.Print createFileRootPermissionsPrint() {
        return new FileRoot.Permissions.Print();
    }

    public FileRoot.Permissions.Annot createFileRootPermissionsAnnot() {
        return new FileRoot.Permissions.Annot();
    }

    public FileRoot.Permissions.Export createFileRootPermissionsExport() {
        return new FileRoot.Permissions.Export();
    }

    public FileRoot.Permissions.ValidPeriod createFileRootPermissionsValidPeriod() {
        return new FileRoot.Permissions.ValidPeriod();
    }

    public FileRoot.Permissions.Assem createFileRootPermissionsAssem() {
        return new FileRoot.Permissions.Assem();
    }

    public FileRoot.Permissions.Signature createFileRootPermissionsSignature() {
        return new FileRoot.Permissions.Signature();
    }

    /**
     * FileRoot.Permissions.Watermark is a separate class from FileRoot.Watermarks.Watermark,
     * despite the shared simple name.
     */
    public FileRoot.Permissions.Watermark createFileRootPermissionsWatermark() {
        return new FileRoot.Permissions.Watermark();
    }

}

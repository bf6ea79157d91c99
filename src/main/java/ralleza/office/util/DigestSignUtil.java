/*
 * Signs an XML document with an enveloped XML Digital Signature, prints the signed document and
 * then checks its signature again, with helpers that echo XML or a DOM tree to standard output.
 * The digest methods form a chain of overloads: path variants build a File, file variants open a
 * stream and close it afterwards, and every chain ends in signAndValidate. signAndValidate parses
 * the input, signs it with a freshly generated key pair whose public half is embedded in the
 * signature, serializes the result and hands the same Document to validateSignature, which reads
 * the key back from the KeyInfo.
 */
package ralleza.office.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Collections;
import java.util.List;

import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.KeyValue;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DigestSignUtil {

  static void printXml(InputStream input) throws Exception {
    SAXParserFactory factory=SAXParserFactory.newInstance();
    // External general and parameter entities are turned off, so entity references are not fetched
    // while parsing.
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    SAXParser parser=factory.newSAXParser();
    parser.parse(input, new DefaultHandler(){      
      @Override
      public void startElement(String uri, String localName, String qName,
          Attributes attributes) throws SAXException {        
        StringBuilder sb=new StringBuilder();        
        // Element names, text and attribute values are printed as parsed, with no re-escaping of
        // characters such as < or quotes.
        sb.append("<"+qName);
        if(attributes!=null){
          for(int i=0;i<attributes.getLength();i++){
            sb.append(" ");
            sb.append(attributes.getQName(i));
            sb.append("=");
            sb.append("\"");
            sb.append(attributes.getValue(i));
            sb.append("\"");          
          }
        }
        sb.append(">");
        System.out.print(sb.toString());
      }

      
      @Override
      public void characters(char[] ch, int start, int length)
          throws SAXException {
        System.out.print(new String(ch, start, length));
      }

      
      @Override
      public void endElement(String uri, String localName, String qName)
          throws SAXException {
        System.out.print("</"+qName+">");
      }
    });
  }
  
  public static String signAndValidate(String provider,String digestMethod,long seed,InputStream input)throws Exception{
    Document doc=XmlUtils.parseDocument(input);
    Element el=doc.getDocumentElement();
    XMLSignatureFactory signFactory=XMLSignatureFactory.getInstance("DOM");
    // The enveloped transform removes the Signature element from the data being digested, which
    // lets the signature live inside the document it signs.
    Transform env=signFactory.newTransform(Transform.ENVELOPED, (TransformParameterSpec)null);
    // An empty URI references the whole containing document.
    Reference ref=signFactory.newReference(
        "", //uri  内部引用 
        signFactory.newDigestMethod(DigestMethod.SHA1, null), //摘要算法
        Collections.singletonList(env), //转换
        null, //类型
        null); //id
    SignedInfo si=signFactory.newSignedInfo(
        signFactory.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE_WITH_COMMENTS,(C14NMethodParameterSpec)null), //规范化算法
        signFactory.newSignatureMethod(SignatureMethod.DSA_SHA1, null), //签名算法
        Collections.singletonList(ref));
    // A new DSA key pair is generated on every call, so each run produces a different signature
    // that only the public key embedded below can verify.
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("DSA");
    kpg.initialize(512);
    KeyPair kp = kpg.generateKeyPair();
    KeyInfoFactory kif=signFactory.getKeyInfoFactory();
    KeyValue kv=kif.newKeyValue(kp.getPublic());
    KeyInfo keyInfo=kif.newKeyInfo(Collections.singletonList(kv));
    XMLSignature signature=signFactory.newXMLSignature(si, keyInfo);
    // Using the root element as parent appends the Signature element as its last child.
    DOMSignContext signContext=new DOMSignContext(kp.getPrivate(), el);
    signature.sign(signContext);
    // A default Transformer makes an identity copy, so the signed Document is written unchanged to
    // standard output.
    Transformer transformer=TransformerFactory.newInstance().newTransformer();    
    transformer.transform(new DOMSource(doc),new StreamResult(System.out));
    System.out.println();
    System.out.println("----------validate result------------");    
    // Validation runs on the same in-memory Document that was just signed.
    validateSignature(doc);       
    return null;
  }

  public static void validateSignature(Document document) throws Exception{
    // Only the first Signature element in the XML Signature namespace is checked.
    NodeList nl=
        document.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
    if(nl.getLength()==0){
      throw new Exception("Cannot find Signature element");
    }
    Node sigElement = nl.item(0);
    XMLSignatureFactory xmlSigFactory 
    = XMLSignatureFactory.getInstance("DOM"); 
    XMLSignature signature 
    = xmlSigFactory.unmarshalXMLSignature(new DOMStructure(sigElement));
    
    KeyInfo ki=signature.getKeyInfo();
    List<?> list=ki.getContent();
    // Assumes the first KeyInfo item is a KeyValue; any other first item, such as certificate
    // data, makes this cast throw ClassCastException.
    KeyValue keyValue=(KeyValue)list.get(0);
    PublicKey pk=keyValue.getPublicKey();
    
    DOMValidateContext valContext = new DOMValidateContext(pk,sigElement); 

    // Core validation checks both the SignatureValue over SignedInfo and the digest of every
    // Reference.
    boolean coreValidity =  signature.validate(valContext);

    if(coreValidity == false){
      System.err.println("Core validation failed"); 

      // On failure these extra checks show which part failed before the exception is thrown.
      boolean sv = signature.getSignatureValue().validate(valContext); 
      System.out.println("Signature validation status: "+sv); 

      List<Reference> refList=signature.getSignedInfo().getReferences();
      for(int i=0; i<refList.size(); i++){ 
        Reference ref =(Reference)refList.get(i);
        boolean refValid =ref.validate(valContext); 
        System.out.println("Reference["+i+"] validity status: "+ refValid); 
      } 
      throw new Exception("Core validation failed");
    }else{
      System.out.println("Signature passed core validation");
    }  
  }
  /**
   * Depth-first walk over element children only; text and other node types are skipped, and each
   * element name is printed on its own line.
   */
  public static void printNodeTree(Node node){
    NodeList nodes = node.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node currentNode = nodes.item(i);
      if(currentNode instanceof Element) {
        String nodeName=currentNode.getNodeName();
        System.out.println(nodeName);
        if(node.hasAttributes()){
          printAttributes(currentNode);
        }
        if(node.hasChildNodes()){
          printNodeTree(currentNode);
        }
      } 
    }
  }
  
  /**
   * Pairs are printed as name=value separated by spaces with no trailing newline, so they run on
   * into the next output.
   */
  public static void printAttributes(Node node){
    NamedNodeMap map=node.getAttributes();
    if(map!=null){
      int length=map.getLength();
      for(int i=0;i<length;i++){
        Node attrNode=map.item(i);
        String attrName=attrNode.getNodeName();
        String attrValue=attrNode.getNodeValue();
        System.out.print(attrName+"="+attrValue+" ");
      }
    }
  }
  
  /**
   * Arguments shift one place: the provider string is passed as the digestMethod parameter and
   * "default" as the provider.
   */
  public static String digestWith(String provider,long seed,InputStream input)throws Exception{
    return signAndValidate("default", provider, seed, input);
  }
  
  public static String digestMd5(long seed,InputStream input)throws Exception{
    return digestWith("MD5", seed, input);
  }
  
  /**
   * Seed -1 and algorithm name "MD5" are passed down through digestMd5 and digestWith.
   */
  public static String digestDefault(InputStream input)throws Exception{
    return digestMd5(-1, input);
  }
  
  public static String digestFileWith(String provider,long seed,File file)throws Exception{
    // The stream is closed here once digestWith returns.
    InputStream in=new FileInputStream(file);
    String result=digestWith(provider, seed, in);
    in.close();
    return result;
  }
  
  public static String digestFileMd5(long seed,File file)throws Exception{
    InputStream in=new FileInputStream(file);
    String result=digestWith("MD5", seed, in);
    in.close();
    return result;
  }
  
  public static String digestFileDefault(File file)throws Exception{
    InputStream in=new FileInputStream(file);
    String result=digestMd5(-1, in);
    in.close();
    return result;
  }
  public static String digestPathWith(String provider,long seed,String path)throws Exception{
    return digestFileWith(provider, seed,new File(path));
  }
  
  public static String digestPathMd5(long seed,String path)throws Exception{
    return digestFileWith("MD5", seed, new File(path));
  }
  
  /**
   * Routes through digestFileMd5, which opens the file and calls digestWith with "MD5" and seed
   * -1.
   */
  public static String digestPathDefault(String path)throws Exception{
    return digestFileMd5(-1, new File(path));
  }
}

package ralleza.office.dom.uof;

/**
 * 文档摘要：由若干引用摘要组成的签名信息。
 */
public class Digest extends Signature2 {
}

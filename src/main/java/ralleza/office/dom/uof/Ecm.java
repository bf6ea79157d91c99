/*
 * A document user built by passing its id, name and company upward.
 */
package ralleza.office.dom.uof;

/**
 * 文档用户（批注作者等）。
 */
public class Ecm extends Author {

    public Ecm(String id, String userName, String company) {
        super(id, userName, company);
    }
}

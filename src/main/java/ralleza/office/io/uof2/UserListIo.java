/*
 * Reads user entries into the document's user list and writes them back. Each user element's id
 * and name attributes become an Author added through addUser. write emits the user set only when
 * the document has at least one user, with one child element per Author.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.Author;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.ResourceCache;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UserListIo extends XmlPart
{
    private UofDocument document;
    public static final String  USER_LIST_TAG = "规则:用户集_B667";
    public static final String  USER_TAG = "规则:用户_B668";
    public static final String ID_ATTR = "标识符_4100";
    public static final String NAME_ATTR = "姓名_41DC";

    public UserListIo(UofDocument document)
    {
        this.document = document;
    }
    public UserListIo(UofDocument document, ResourceCache conditions)
    {
        this.document = document;
    }
    

    @Override
    public void startElement(
            String uri, 
            String localName,
            String qName, 
            Attributes attributes
            ) 
        throws SAXException
    {
        // Runs for every element, so no text is gathered anywhere inside the user set.
        super.setCollectText(false);
        if(this.getTagName().equals(qName))
        {
            if(isDebug())
            {
                System.out.println(getClass().getSimpleName() 
                   + "开始解析'" + qName + "'");
            }
            
        }
        else if(USER_TAG.equals(qName))
        {
            // A missing attribute gives null from getValue, which is passed to Author unchanged;
            // the third Author argument is always the empty string.
            String id = attributes.getValue(ID_ATTR);
            String name = attributes.getValue(NAME_ATTR);
            
            Author author = new Author(id, name, "");
            
            document.addUser(author);
        }

    }
    
    @Override
    public void write(Writer writer, int indent) 
        throws IOException
    { 
        List users = document.getUsers();
        // A null or empty list writes nothing, not even the set element.
        if(users != null && users.size() > 0)
        {
            writeStartTag(writer, indent, USER_LIST_TAG);
            
            closeStartTag(writer, indent);
            
            Author author;
            for(int i = 0; i < users.size(); i++)
            {
                // Entries must be Author instances; the name attribute is omitted when null, while
                // the id is always written.
                author = (Author)users.get(i);
                writeStartTag(writer, indent + 1, USER_TAG);
                writeAttribute(writer, ID_ATTR, author.getId());
                if(author.getUserName() != null)
                {
                    writeAttribute(writer, NAME_ATTR, author.getUserName());
                }
                writeEndTag(writer, indent + 1);
            }

            writeEndTag(writer, indent);
        }
    }
}

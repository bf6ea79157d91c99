/*
 * Describes a node in a named hierarchy that carries a name, id, value and reference, links to its
 * parent and next sibling, manages children and notifies ChangeListener objects. The int constants
 * give type codes that share the 0x1000 high half, plus bit flags.
 */
package ralleza.office.dom;

import ralleza.core.Referable;

import javax.swing.event.ChangeListener;

public interface NamedNode extends Referable {
    int TYPE_BASE = 0x10000000;

    int TYPE_1 = 0x10000001;
    int TYPE_2 = 0x10000002;
    int TYPE_3 = 0x10000003;
    int TYPE_4 = 0x10000004;
    int TYPE_5 = 0x10000005;

    /**
     * Each FLAG_ value has exactly one bit set, so flags can be combined with | and tested with &.
     */
    int FLAG_1 = 0x0001;
    int FLAG_4 = 0x0004;
    int FLAG_8 = 0x0008;
    int FLAG_16 = 0x0010;
    int FLAG_32 = 0x0020;
    int FLAG_64 = 0x0040;
    int FLAG_128 = 0x0080;
    int FLAG_256 = 0x0100;
    int FLAG_512 = 0x0200;

    String getName();
    void setName(String name);
    String getId();
    void setId(String id);

    /** The identifier of the node: its id. */
    default String getIdentifier() {
        return getId();
    }

    NamedNode getParent();

    NamedNode getNextSibling();

    void addChild(NamedNode child);

    void removeChild(NamedNode child);

    int getChildCount();

    String getTypeName();

    String getValue();

    void setValue(String value);

    @Override
    String getReference();

    @Override
    void setReference(String reference);

    Object lookup(Object key);

    void addChangeListener(ChangeListener l);

    void removeChangeListener(ChangeListener l);


    String getDescription();
}

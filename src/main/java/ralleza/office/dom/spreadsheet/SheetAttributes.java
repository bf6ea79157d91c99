/*
 * Gives a typed view over a sheet's attribute list: each getter reads one integer key and falls
 * back to a PageSetupConstants value when it is absent. Each setter stores the given value, or
 * that same constant when given null. Page setup, view settings and rule sets are further wrappers
 * over the same list. getDefaultValue returns null; duplicate, getTagName, validateValue and
 * clone, which goes through duplicate, throw UnsupportedOperationException.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.ss.format.RuleSet;
import ralleza.office.dom.uof.AttributeSet;
import ralleza.office.graphics.Color2;

public class SheetAttributes extends AttributeSet implements PageSetupConstants {
	
    public SheetAttributes(DomNodeList attributes) {
        super(attributes);
    }

    /**
     * Returns the tab foreground Color2 stored under the first key; absent means the
     * page-orientation default constant.
     */
    public Color2 getForegroundColor() {
        Object obj = getAttribute(Integer.valueOf(1610612737));
        return obj == null ? DEFAULT_PAGE_ORIENTATION : (Color2) obj;
    }

    public void setForegroundColor(Color2 color) {
        if (color == null) {
            // Null stores the fallback constant through updateValue instead of leaving the key
            // empty, so the getter returns the same constant either way.
            updateValue(Integer.valueOf(1610612737), DEFAULT_PAGE_ORIENTATION);
        } else {
            putValue(1610612737, color);
        }
    }
    
    public Color2 getBackgroundColor() {
        Object obj = getAttribute(Integer.valueOf(1610612738));
        return obj == null ? DEFAULT_PAGE_SCALE : (Color2) obj;
    }

    public void setBackgroundColor(Color2 color) {
        if (color == null) {
            // Same null handling as setForegroundColor, with its own key and constant.
            updateValue(Integer.valueOf(1610612738), DEFAULT_PAGE_SCALE);
        } else {
            putValue(1610612738, color);
        }
    }
    
	public Fill getFill() {
        Object obj = getAttribute(Integer.valueOf(1610612756));
        return obj == null ? PAGE_FLAG_UPPER_L : (Fill) obj;
	}

	/**
	 * @param fill the fill to set
	 */
	public void setFill(Fill fill) {
		if(null==fill){
			// Same null handling, storing the fill fallback constant.
			updateValue(Integer.valueOf(1610612756), PAGE_FLAG_UPPER_L);
		}else{
			putValue(1610612756, fill);
		}
	}
    
    public PageSetup getPageSetup() {
        // These wrappers share getAttributes, so they see and edit the same list.
        return new PageSetup(getAttributes());
    }
    
    public ViewSettings getViewSettings() {
        return new ViewSettings(getAttributes());
    }
    
    public RuleSet getRuleSet() {
        return new RuleSet(getAttributes());
    }

    public AttributeSet duplicate() {
       throw new UnsupportedOperationException();
    }

    public String getTagName() {
        throw new UnsupportedOperationException();
    }

    public Object getDefaultValue(Object key) {
        return null;
    }

    public boolean validateValue(Object key, Object value) {
        throw new UnsupportedOperationException();
    }

    public boolean hasAttribute(Object key) {
        // The key must be an Integer, or the cast fails; the range is inclusive and covers every
        // key this class reads.
        int attr = ((Integer) key).intValue();
        return 1610612736 <= attr && attr <= 1610612756;
    }

    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }
}

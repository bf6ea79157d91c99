/*
 * Refers to an SVG entry by its path inside the Edf document's data package and supplies that
 * entry as a stream. It draws nothing, ignores scaling, returns null bounds both ways and always
 * returns 0 from hit tests.
 */
package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.office.callback.Invalidatable;
import ralleza.office.dom.Stamp;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.io.OpcPackage;

import java.io.IOException;
import java.io.InputStream;

public class SvgObjectRef extends EdfShape2
{
    
    private String path = null;
    
    public String getPath()
    {
        return this.path;
    }
    
    public void setPath(String path)
    {
        this.path = path;
    }
    
    @Override
    public int getLevel()
    {
        return 4;
    }
    
    /**
     * Returns null when the document has no data package or the entry can't be read. The
     * IOException is printed, not rethrown.
     */
    public InputStream getStream()
    {
        OpcPackage pack = this.getEdfDocument().getDataPackage();
        if(pack == null)
        {
            return null;
        }
        try
        {
            return pack.readEntry(this.path);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    @Override
    public String toString()
    {
        return "ObjectSVGRef[path:"+this.path+";Source:"+this.getEdfDocument().getDataPackage()+"]";
    }

    @Override
    public IRectangle toBounds(Stamp stamp)
    {
        return null;
    }

    @Override
    public Stamp fromBounds(IRectangle rect)
    {
        return null;
    }

    @Override
    public int hitTestPoint(float x, float y)
    {
        return 0;
    }

    @Override
    public void paintWithOptions(GraphicsContext g2d, IRectangle clip,
            Invalidatable callback)
    {
        
    }

    @Override
    public void applyScale(double scale)
    {
        
    }
}

/*
 * Base for parsers that read entries from an OpcPackage and resolve entry names against a current
 * path. setPath stores that path with backslashes turned into forward slashes. getDirectory,
 * resolvePath and the parent helpers are all derived from this path, so it must be set before they
 * are called. The static parentDirectory does the segment trimming behind getParentDirectory and
 * getAncestorDirectory.
 */
package ralleza.office.io;

import ralleza.util.FileTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractPkgParser
{
    private OpcPackage entryReader;

    private String     path;

    public AbstractPkgParser(OpcPackage entryReader)
    {
        this.entryReader = entryReader;
    }

    public String getDirectory()
    {

        String ret = path;
        if (ret == null)
        {
            System.out.println("error");
        }

        // 去掉path末尾的"/"
        while (ret.endsWith("/") && ret.length() > 1)
        {
            // The last character is a slash, so cutting at the last slash drops only that
            // character: /Doc_1/Page_1/ becomes /Doc_1/Page_1, and a lone / is kept.
            ret = ret.substring(0, ret.lastIndexOf("/"));
        }
        return ret;
    }

    public void setPath(String path)
    {
        this.path = path.replace("\\", "/");
    }

    public String resolvePath(String relPath)
    {
        String ret = relPath.replace("\\", "/");
        if (ret.startsWith("../"))
        {

            // A directory of length 1 is the root /, whose parent is also /, so ../img.png
            // resolves to /img.png.
            if (getDirectory().length() == 1)
            {
                ret = getParentDirectory() + ret.substring(3);
            }
            else
            {
                // Below the root, "../" is resolved against the parent directory.
                String parent = getParentDirectory();
                // Only the root parent ends with a slash; otherwise the slash of ../ is kept. With
                // directory /Doc_1/Page_1/Res, ../Img/a.png becomes /Doc_1/Page_1/Img/a.png.
                ret = parent.endsWith("/") ? parent + ret.substring(3) : parent + ret.substring(2);
            }
        }
        else if (ret.startsWith("./"))
        {
            if (getDirectory().length() == 1)
            {
                ret = getDirectory() + ret.substring(2);
            }
            else
            {
                ret = getDirectory() + ret.substring(1);
            }
        }
        else if (!ret.startsWith("/"))
        {
            // A plain relative name gets exactly one separator between directory and name; a path
            // starting with / is returned unchanged.
            if (getDirectory().endsWith("/"))
            {
                ret = getDirectory() + ret;
            }
            else
            {
                ret = getDirectory() + "/" + ret;
            }
        }

        return ret;
    }

    public String getParentDirectory()
    {
        return parentDirectory(path);
    }

    // 取当前目录的父目录的父目录
    public String getAncestorDirectory()
    {
        // From /Doc_1/Page_1/Res this step gives /Doc_1/Page_1, and the next call gives /Doc_1.
        String parentDirectory = getParentDirectory();

        return parentDirectory(parentDirectory);
    }

    public static String parentDirectory(String path)
    {
        String ret = path.replace("\\", "/");
        while (ret.endsWith("/") && ret.length() > 1)
        {
            // 去掉ret最后一个"/",和"/"之后的所有字符串
            ret = ret.substring(0, ret.lastIndexOf("/"));
        }

        // A path with only its leading slash, such as "/Doc_1", gives the root "/" rather than
        // an empty string.
        if (ret.lastIndexOf("/") > 0)
        {
            // A name with no slash at all, such as Res, comes back unchanged.
            ret = ret.substring(0, ret.lastIndexOf("/"));
        }
        else if (ret.lastIndexOf("/") == 0)
        {
            ret = "/";
        }

        return ret;
    }

    public static void main(String[] args)
    {
        // Each of the four samples, with either separator and with or without a trailing slash,
        // prints /Doc_1/Page_1 as its parent.
        String[] pathes = { "\\Doc_1\\Page_1\\Res\\", "/Doc_1/Page_1/Res/", "\\Doc_1\\Page_1\\Res", "/Doc_1/Page_1/Res" };

        for (int i = 0; i < pathes.length; i++)
        {
            System.out.println(pathes[i] + "========" + parentDirectory(pathes[i]));
        }
    }

    public OpcPackage getEntryReader()
    {
        return entryReader;
    }

    public InputStream readEntryStream(String entryName) throws IOException
    {
        return getEntryReader().readEntry(entryName);
    }

    public void extractEntry(String path, String entry) throws Exception
    {
        InputStream is = getEntryReader().readEntry(entry);
        File file = new File(path);
        if (!file.exists())
        {
            file.mkdirs();
        }

        // Only the part after the last slash names the file; an entry with no slash uses its whole
        // name.
        String fileName = entry.substring(entry.lastIndexOf("/") + 1);
        File entryFile = new File(file, fileName);
        // An existing file is kept, not overwritten.
        if (!entryFile.exists())

        {
            FileTool.saveTo(is, entryFile.getAbsolutePath());
        }
    }

}

/*
 * Stacks text runs into one line box and turns them into text elements. addItem places each
 * LineItem at the height reached so far, grows the box height by the run's width, and keeps the
 * box width as the largest item height, so items advance along the height axis. shiftItems then
 * moves every item's run coordinates by that stacking offset plus an alignment against the box
 * width. toShapes hands back one TextElement per item, and each item attaches its run to its shape
 * only once.
 */
package ralleza.office.dom.edf.v2;

import office.dom.edf.TextElement;
import office.dom.edf.EdfTextShape;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字行布局(LineLayout).
 * 
 * 换行/文字展示的时候,会使用到此类.
 * 
 */
public class LineLayout
{
    
    /**
     * 这几个是矩形框的参数.
     */
    private float width, height, top, left;
    
    /**
     * 文字句子items.
     */
    private List<LineItem> items;
    
    /**
     * 获取宽.
     *  
     * @return 宽
     */
    public float getWidth()
    {
        return width;
    }
    
    /**
     * 获取文字行句子items.
     *  
     * @return 文字行句子items
     */
    public List<LineItem> getItems()
    {
        if (this.items == null)
        {
            // addItem goes through this getter, so the list that shiftItems and toShapes later
            // iterate is created here.
            this.items = new ArrayList<LineItem>();
        }
        return this.items;
    }
    
    /**
     * 添加一个文字Item,同时累计宽和高.
     * 
     * @param item item
     */
    public void addItem(LineItem item)
    {
        // The item's stacking offset is the height accumulated so far; for example, after runs of
        // widths 12 and 8, a third item gets top 20.
        item.setTop(this.height);
        // Item height comes from the run's height, not its width.
        item.setHeight(item.getTextRun().getHeight());
        // Box width tracks the largest item height seen; for example, items of heights 5, 7 and 6
        // leave width 7.
        this.width = (item.getHeight() > this.width) ? item.getHeight() : this.width;
        // Height accumulates run widths, so the next item starts after this one along the same
        // axis.
        this.height += item.getTextRun().getWidth();
        this.getItems().add(item);
    }
    
    /**
     * 平移所有items.
     * 
     * @param dx x轴位移
     * @param dy y轴位移
     */
    public void shiftItems(float dx, float dy)
    {
        float lineWidth = this.getWidth();
        for (LineItem item : this.items)
        {
            // Each item's y shift aligns it against the box width. An item shorter than the widest
            // one is pushed by the difference, plus the box left and dy. For example, width 7,
            // item height 5, left 10 and dy 2 give 14.
            item.shift(dx, lineWidth - item.getHeight() + this.getLeft() + dy);
        }
    }
    
    /**
     * 获取高.
     *  
     * @return 高
     */
    public float getHeight()
    {
        return height;
    }
    
    /**
     * 获取上边界坐标.
     *  
     * @return 上边界坐标
     */
    public float getTop()
    {
        return top;
    }
    
    /**
     * 设置上边界坐标.
     * 
     * @param top1 上边界坐标
     */
    public void setTop(float top1)
    {
        this.top = top1;
    }
    
    /**
     * 获取左边界坐标.
     *  
     * @return left
     */
    public float getLeft()
    {
        return left;
    }
    
    /**
     * 设置 左边界坐标.
     * 
     * @param left1 左边界坐标
     */
    public void setLeft(float left1)
    {
        this.left = left1;
    }
    
    /**
     * LineItem to Shape.
     * 
     * @return 图形
     */
    public TextElement[] toShapes()
    {
        // One slot per item, filled in insertion order.
        TextElement[] shapes = new TextElement[this.items.size()];
        int i = 0;
        for (LineItem item : this.items)
        {
            shapes[i++] = item.toShape();
        }
        return shapes;
    }
    
    /**
     * 文字Item(LineItem).
     * 
     * 一个TextElement对应一个LineItem.
     * 
     */
    public static class LineItem
    {
        
        /**
         * 上下坐标.
         */
        private float top;
        
        /**
         * 左右坐标.
         */
        private float left;
        
        /**
         * 向上向下的长度.
         */
        private float height;
        
        /**
         * 图形.
         */
        private TextElement shape;
        
        /**
         * 文字内容.
         */
        private EdfTextShape textRun;
        
        /**
         * 文字内容是否已加入图形.
         */
        private boolean built;
        
        /**
         * 获取上下坐标.
         *  
         * @return 上下坐标
         */
        public float getTop()
        {
            return top;
        }
        
        /**
         * 获取左右坐标.
         *  
         * @return 左右坐标
         */
        public float getLeft()
        {
            return left;
        }
        
        /**
         * 获取上下长度.
         *  
         * @return 上下长度
         */
        public float getHeight()
        {
            return height;
        }
        
        /**
         * 获取文字内容.
         *  
         * @return 文字内容
         */
        public EdfTextShape getTextRun()
        {
            return textRun;
        }
        
        /**
         * 设置上下坐标.
         * 
         * @param top1 上下坐标
         */
        public void setTop(float top1)
        {
            this.top = top1;
        }
        
        /**
         * 设置左右坐标.
         * 
         * @param left1 左右坐标
         */
        public void setLeft(float left1)
        {
            this.left = left1;
        }
        
        /**
         * 设置上下长度.
         * 
         * @param height1 上下长度
         */
        public void setHeight(float height1)
        {
            this.height = height1;
        }
        
        /**
         * 设置文字内容.
         * 
         * @param textRun1 文字内容
         */
        public void setTextRun(EdfTextShape textRun1)
        {
            this.textRun = textRun1;
        }
        
        /**
         * 设置图形.
         * 
         * @param shape1 图形
         */
        public void setShape(TextElement shape1)
        {
            this.shape = shape1;
        }
        
        /**
         * 平移文字内容.
         * 
         * @param dx x轴位移
         * @param dy y轴位移
         */
        public void shift(float dx, float dy)
        {
            // x positions get dx plus this item's top, which is the stacking offset addItem
            // assigned. The values are written back into the arrays the run returns.
            float[] xs = textRun.getXs();
            for (int i = 0; i < xs.length; i++)
            {
                xs[i] = xs[i] + this.top + dx;
            }
            
            float[] ys = this.getTextRun().getYs();
            
            for (int i = 0; i < ys.length; i++)
            {
                // y positions move by dy only.
                ys[i] += dy;
            }
            
        }
        
        /**
         * 文字Item toShape.
         * 
         * @return 文字Item to Shape
         */
        public TextElement toShape()
        {
            // built stops the same run from being added to the shape twice when toShape is called
            // again. shape must have been set with setShape before the first call.
            if (!this.built)
            {
                this.shape.addRun(this.textRun);
                this.built = true;
            }
            return this.shape;
        }
    }
}

package flgl;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.border.Border;

import solsavo.Colors;

import unnamed.ThemeManager;

public class ViewportScroller extends JPanel implements ScrollControl
{
    /**
     * The position of the viewport in the virtual drawing area in
     * pixel coordinates
     */
    final Rectangle             thumb = new Rectangle();
    final  Rectangle            track = new Rectangle();
    double                      posX, posY;
    boolean                     dragging;
    boolean                     pressed;
    double                      contentWidth  = 2,
                                contentHeight = 2;
    private   double            visibleWidth  = 1,
                                visibleHeight = 1;
    int                         dragX,
                                dragY;
    private   int               lastWidth = -1,
                                lastHeight= -1;
    private   final boolean     keepAspect;
    ScrollElement               element;
    final MouseMotionListener   motionListener;
/**
  *   Creates a scroller with the given size
  */
    public ViewportScroller(int width, int height)
    {
        this(width, height, true);
    }
/**
 * Creates a new scroller with the specified size.
  *   If keepProportion is false, the scroll control looks more like a scrollbar
  */
    public ViewportScroller(int width, int height, boolean keepProportion)
    {
        keepAspect   =  keepProportion;
        this.addMouseListener(new ScrollerMouseHandler(this));
        this.motionListener   =  new ScrollerMotionHandler(this);
        this.addMouseMotionListener(motionListener);

        this.setPreferredSize(new Dimension(width, height));
    }
/**
  *    sets the element that will be affected by the slider
  */
    @Override
    public void connect(ScrollElement element)
    {
        this.element =       element;
    }
/***
 * Called whenever Swing requests a repaint of this control. May actually repaint the control.
 * @param graphics              the graphics object into which the control is drawn
 */
    @Override
    public void paintComponent(Graphics graphics)
    {
        Dimension    d;

        if(!isValid())
            return;

        d       =      getSize();
        if(d.width != lastWidth ||
           d.height!= lastHeight)
        {
            lastWidth = d.width;
                        lastHeight = d.height;
            updateThumb();
        }

        graphics.setColor(getBackground());
        graphics.fillRect(0, 0, lastWidth, lastHeight);
        graphics.setColor(ThemeManager.getInstance().getColor( Colors.FG));

        if(keepAspect)
           graphics.drawRect( track.x, track.y, track.width, track.height);
        graphics.drawRect( this.thumb.x, this.thumb.y, this.thumb.width, this.thumb.height);
    }
/***
 * Sets the border of the viewport scroller
 * @param b             the border
 * @see                 #setPosition
 * @see                 #setSize
 */
    @Override
    public void setBorder(Border b)
    {
        updateThumb();
        super.setBorder(b);
    }
/**
   *   sets the position to the specified coordinates
   */
    @Override
    public void setPosition(double x, double y)
    {
        posX =   x;posY = y;
        updateThumb();
        repaint();
    }
/**
   *   sets the size to the specified width, height
   */
    @Override
    public void setSize(double x, double y,
      double width, double height)
    {
        contentWidth=x;contentHeight=y;
        visibleWidth=width;visibleHeight=height;
        updateThumb();
        repaint();
    }
    private void updateThumb()
    {
        Insets   insets;
        int        hInset,
                   vInset,
                   tWidth,
                   tHeight;

        if(track == null)
            return;

        insets  = getInsets();
        hInset = insets.left;
                         vInset=insets.top;
        tWidth  = lastWidth-insets.left - insets.right;
        tHeight = lastHeight-insets.top - insets.bottom;
        if(tWidth  < 0)
            tWidth = 0;

        if(tHeight < 0)
            tHeight= 0;

        tWidth --;
        tHeight --;
        if(! keepAspect)
        {
            track.setBounds(hInset, vInset, tWidth + 1, tHeight + 1);
        }
        else if(tWidth * contentHeight > tHeight * contentWidth)
        {
            int s$;

            track.setBounds(hInset + (int) ((tWidth - (s$ =
                    (int) (tHeight * contentWidth / contentHeight))) / 2.), vInset,
                             s$,
                             tHeight);
        }
        else
        {
            int s$;

            track.setBounds( hInset,
                             vInset + (int) ((tHeight - (s$ =
                             (int) (tWidth * contentHeight / contentWidth))) / 2.), tWidth,
                             s$);
        }
        double scaleX = track.width / contentWidth;
        double scaleY = track.height / contentHeight;
        thumb.x = track.x + (int) (posX * scaleX);thumb.y = track.y + (int) (posY * scaleY);thumb.width = (int) (visibleWidth * scaleX) + 1;thumb.height = (int) (visibleHeight * scaleY) + 1;if(thumb.x < track.x)
                    thumb.x = track.x;

        if(thumb.y < track.y)
            thumb.y = track.y;

        if(thumb.x + thumb.width > track.x + track.width)
            thumb.x = track.x + track.width - thumb.width;

        if(thumb.y + thumb.height > track.y + track.height)
            thumb.y = track.y + track.height - thumb.height;
    }
}

package flgl;

import flgl.graph.Node;
import flgl.util.DDimension;
import flgl.util.DPoint3;
import flgl.util.ExpFmt;

import java.awt.Color;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollBar;

import unnamed.ComboUtil;
import unnamed.FormPanel;

public class    ScrolledLayoutCanvas extends
         FormPanel implements LayoutPositionListener,
                                ScrollControl
{
  private static final String[] strings;
  private final JScrollBar      vbar;
  private JLabel                infoLabel;
  private JScrollBar            hbar;
  private final JComponent      drawingBuffer;
  private double                posX, posY;
  private double                currentPageSize  = 0.25;
  private DDimension            visibleArea,   contentSize;
  private boolean               changed, ready;
  private boolean               valueIsAdjusting;
  private Layout                layout;
  private ScrollElement         element;
  // decodes the string table
  static
  {
    String[] array  =       new String[10]; java.util.Arrays.fill(array, "");
    int      ss     =       0;
    String   string =       "";
    int      length =       "".length();
    char     key    =       '\u0005';
    int      ii     =       -1;

    outer:
    while(true)
    {
      int    salt  = 31;
      String part  = string.substring(Math.min(++ii, length), Math.min(ii + key, length));
      int    stage = -1;

      while(true)
      {
        String decoded = decode(salt, array(part));

        if(stage == 0)
        {
          array[ss++] = decoded;
          if((ii += key) < length)
          {
            key = string.charAt(ii);
          }
          else
          {
            strings = array;
            break outer;
          }
        }
        else
        {
          array[ss++] = decoded;
          if((ii += key) < length)
          {
            key = string.charAt(ii);
            continue outer;
          }
          string = "";
          length = "".length();
          key    = '\u0005';
          ii     = -1;
        }
        salt  = 115;
        part  = string.substring(Math.min(++ii, length), Math.min(ii + key, length));
        stage = 0;
      }
    }
  }
  public ScrolledLayoutCanvas(JComponent canvas,
                              Layout layout,
                              boolean useInfoLabel)
  {
    this.drawingBuffer =             canvas;
    this.visibleArea =          new
                                DDimension(
                                     0, 0);

    this.contentSize =      new DDimension(
                                     0, 0);

    if(useInfoLabel)
    {
      this.infoLabel =
               this.addLabel("",
              1419);
    }
    this.add(canvas,
              1438);
    this.vbar =
    new JScrollBar(JScrollBar.
                     VERTICAL);
    final AdjustmentListener aListener =

        (AdjustmentEvent ae) ->
    {
        double   x$,
                 y$;
        boolean  change,
                 adj$;

        if(this.changed ||
           this.layout == null)
            return;

        x$ =     this.hbar.getValue();
        y$ =     this.vbar.getValue();
        change =  false;
        if(Math.abs(x$ - posX) >= 0.5)
        {
            change =  true;
            this.posX =
                  x$;
        }
        if(Math.abs(y$ - posY) >= 0.5)
        {
            change =      true;
            this.posY =   y$;
        }
        adj$=   this.vbar.
                         getValueIsAdjusting()
         || this.hbar.getValueIsAdjusting();

        if(this.valueIsAdjusting != adj$)
        {
            this.valueIsAdjusting = adj$;

            this.element.setAdjusting(this.valueIsAdjusting);
            change =      true;
        }
        if(change)
        {
            this.layout.setPosition(
                  posX, posY,
                  this, this);
        }
    };
    this.vbar.addAdjustmentListener(
              aListener);

    this.add(this.vbar,
              1429);
    this.hbar =
    new JScrollBar(JScrollBar.
                   HORIZONTAL);
    this.hbar.addAdjustmentListener(
              aListener);

    this.add(this.hbar,
              1418);
    this.drawingBuffer.addMouseWheelListener((mwe) ->
    {
        JScrollBar scrollBar;
        int          value,
                     scrollType;

      if((mwe.getModifiersEx() &
       ComboUtil.MENU_SHORTCUT_MASK) != 0)
      {
         this.drawingBuffer.
                        getParent().
                        dispatchEvent(mwe);
         return;
      }
      scrollType = mwe.getScrollType();
      scrollBar  = mwe.isShiftDown()
                   ? this.hbar : this.vbar;
      value      = scrollBar.getValue();
      switch(scrollType)
      {
        case MouseWheelEvent.
      WHEEL_UNIT_SCROLL :
        {
             value +=    10 * scrollBar

         .getUnitIncrement(1)*mwe.
                    getUnitsToScroll();
             break;
        }
        case MouseWheelEvent.
     WHEEL_BLOCK_SCROLL :
        {
             value +=  scrollBar
             .getBlockIncrement(
                 1)*mwe.getWheelRotation();
             break;
        }
      }

        scrollBar.setValue(
        Math.min(
        Math.max(
                     value,
                     scrollBar.getMinimum()),scrollBar.
                                  getMaximum()));
    });
    this.finishLayout();
    (this.layout =
     layout).setGlobalScale();
    this.layout.addScrollControl(this,
                                 canvas);
    if(this.infoLabel != null)
    {
        this.layout.addPositionListener(
                              this);
    }
  }
/**
  *   centers the visible part of the content.
  */
  public void center()
  {
    this.hbar.setValue(
  this.hbar.getMaximum() / 2);

    this.vbar.setValue(
  this.vbar.getMaximum() / 2);

    this.updateScrollBars();
  }
/**
  *   connect to the control element. element can be used to receive and transmit
  *   interactions with the control, e.g. dragging of a scrollbar thumbnail
  */
  @Override
  public void connect(ScrollElement element)
  {
      this.element = element;
  }
/**
  *   informs the implementer of [this] of a new position that is being displayed
  */
  @Override
  public void positionChanged(
              LayoutPositionEvent event)
  {
    if(this.infoLabel == null)
       return;

    String string;
    String name$,
           position$,
           scale$,
           zoom$,
           bounds$,
           index$;
    string = "";
    DDimension  bb$;
    Node   node$;
    node$ = event.getSelectedNode();
    if(node$ != null)
    {
         DPoint3      position;

      position = node$.
               getPosition3();
         bb$ = node$.getBoundingBox();
         index$ =
          ExpFmt.format(position.x,
                               4);
         position$ =
          ExpFmt.format(position.y,
                               4);
         scale$=
          ExpFmt.format(position.z,
                               4);
         zoom$ =
          ExpFmt.format(bb$.width,
                               4);
         bounds$ =
          ExpFmt.format(bb$.height,
                               4);
      string   +=
   ((
     strings[7]   + node$.getIndex()+
     strings[2]    + index$ +
     strings[9]  +position$+
     strings[8]  +scale$+
     strings[0]    +zoom$+
     strings[5] + bounds$));
    }
    if(event.isMouseInWindow())
    {
         DPoint3      mousePosition;

         mousePosition =
                    event.getMousePosition();

         if(string.length() > 0)
         {
         string   += strings[6];
         }
         name$ =  ExpFmt.format(
                  mousePosition.x, 4);
         position$= ExpFmt.format(
                 mousePosition.y, 4);
         scale$ =  ExpFmt.format(
                  mousePosition.z, 4);
         string   +=
           strings[4] + name$+
           strings[1] +position$+
           strings[3] + scale$;
    }
    this.infoLabel.setText(string);
  }
/**
  *   Sets bg color
  */
  @Override
  public void setBackground(
                       Color color)
  {
    super.setBackground(color);
    if(this.vbar!=null)
    {
       this.vbar.
            setBackground(color);
    }
    if(this.hbar!=null)
    {
       this.hbar.setBackground(
                               color);
    }
    if(this.infoLabel != null)
    {
       this.infoLabel.setBackground(
                               color);
    }
    if(this.drawingBuffer
                     != null)
    {
       this.drawingBuffer.
             setBackground(color);
    }
  }
/**
  *  sets the fraction of the visible area used as block increment
  */
  public void setPageFraction(
                       double  size)
  {
    this.currentPageSize =    size;
  }
/**
  *   set the view position so that the upper left corner of the viewport shows the [data] coordinates
  */
  @Override
  public void setPosition(
    double x,double y)
  {
    this.posX =       x;this.posY =y;
    this.updateScrollBars();
  }
/**
  *   Sets the size of the scrollview
  */
  @Override
  public void setSize(double size,
                           double size2,
                           double area$width,
                           double area$height)
  {
    if(size        > 0 &&
       size2       > 0 &&
       area$width  > 0 &&
       area$height > 0)
      this.ready = true;

    this.contentSize =    new DDimension(size, size2);
    this.visibleArea =  new
   DDimension(area$width,area$height);
    this.updateScrollBars();
  }
/**
  *   Updates ui
  */
  @Override
  public void updateUI()
  {
    super.updateUI();
    if(this.layout != null)

      this.layout.setGlobalScale();
  }
  private void updateScrollBars()
  {
         double x$,y$;

    if(this.ready               == false)

            return;

    x$   =
          Math.max(this.contentSize.
         width -   this.visibleArea.
                             width,
                   0.);

    y$   =
          Math.max(this.contentSize.
             height-   this.visibleArea.
                                    height,
                   0.);

    if(this.posX >               x$)
            this.posX =              x$;
    if(this.posY >          y$)
            this.posY =  y$;
    this.changed=true;
    (this.hbar).setValues(
             (int)(this.posX + 0.5),
             1,
             0,
             (int) x$     + 1);

    (this.vbar).setValues(
             (int)(this.posY + 0.5),
             1,
             0,
             (int) y$     + 1);

    this.changed =              false;
    x$ = Math.max(this.currentPageSize *
                  this.visibleArea.
                            width, 1);

    y$=Math.max(this.currentPageSize * this.visibleArea.
    height, 1);
    this.hbar.setBlockIncrement((int) x$);
    this.vbar.setBlockIncrement((int) y$);
    if(this.visibleArea.width > this.contentSize.width ||
       this.visibleArea.height > this.contentSize.height)
    {
      if(this.visibleArea.width > this.contentSize.width)
        this.posX =((this.visibleArea.width -
                     this.contentSize.width + 1) / (-2));
      if(this.visibleArea.height > this.contentSize.height)
        this.posY =((this.visibleArea.height -
                     this.contentSize.height + 1) / (-2));
    }
  }
  static  private char[] array(String string)
  {
    char[] array;

    if((array =
      string.toCharArray()).length == 1)
    array[0]  ^= 0x61;

    return array;
  }
  static  private String decode(int    key,
                                char[] chars)
  {
    for(int ii = 0; ii < chars.length; ii++)
    {
      int mask;

      switch(ii % 7)
      {
        case 0:  mask = 0x0E; break;
        case 1:  mask = 0x31; break;
        case 2:  mask = 0x14; break;
        case 3:  mask = 0x40; break;
        case 4:  mask = 0x77; break;
        case 5:  mask = 0x37; break;
        default: mask = 0x61; break;
      }
      chars[ii] = (char) (chars[ii] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}

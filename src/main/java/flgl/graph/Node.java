package flgl.graph;

import flgl.gui_util.OutlineColor;
import flgl.util.DDimension;
import flgl.util.DDimension3;
import flgl.util.DPoint;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

import unnamed.ComponentUtils;
import unnamed.ComboUtil;

public class Node {
    public static interface GlobalProperties {
        int getAllowedActions();

        boolean useAntialiasedText();

        boolean useDefaultLabel();
    }

    // label position
    public static final int BELOW=0;
    public static final int IN=1;
    public static final int CENTER=2;

    // allowed actions
    public static final int RESIZE=1;  // user may resize the node (using the mouse)
    public static final int RESCALE=2; // user may change the width/height ratio
    public static final int MOVE=4;    // user may change the x/y position of the node
    public static final int DELETE=8;  // user may delete the node
    public static final int EDIT_LABEL=16;  // user may edit the node's label
    public static final int ALL=RESIZE|RESCALE|MOVE|DELETE|EDIT_LABEL;

    private static GlobalProperties defaultProperties;

    /** This can be an arbitrary object associated with this node.  It is not used by this class. */
    public Object data;
    public int[] labelFontProperties;

    private static Color defaultColor;

    private static final int HIDDEN_FLAG=1;
    private static final int DUMMY_FLAG=2;

    private final GlobalProperties properties;
    private Font font;
    private Color background;
    private Color foreground;
    private Color textColor;
    private double x, y, z;

    private DPoint3 savedPosition;
    private DDimension3 savedBoundingBox;
    private double width,height,depth;
    private boolean hidden,temporarilyHidden;

    private String[] labelLines;
    private int labelPosition;
    private int hMargin = 5;  // horizontal margin of the text to the 'outline'
    private int vMargin = 5;  // vertical margin of the text to the 'outline'

    private boolean dummyNode;
    private int index; // the index assigned to this node by graph
    private int id;
    private boolean hasId;
    private int allowedActions;

    private final IntSet children;
    
    
    
    
    public Node(GlobalProperties properties) {
        if(properties == null) {
            if(Node.defaultProperties == null) {
                Node.defaultProperties = new NodeGlobalProperties();
            }
            this.properties = Node.defaultProperties;
        } else {
            this.properties = properties;
        }
        x=0.0d; y=0.0d; z=0.0d;
        width=1.0d; height=1.0d; depth=0.0d;
        labelLines=new String[0];
        this.dummyNode=false;
        this.hasId=false;
        allowedActions=this.properties.getAllowedActions();
        this.index=-1;
        children=new IntSet();
    }

    /** @param dummy marks whether this is a dummy node; dummy nodes get a zero-size bounding box */
    public Node(boolean dummy, GlobalProperties properties) {
        this(properties);
        this.dummyNode=dummy;
        if(dummy) {
            width=0.0d;
            height=0.0d;
        }
    }

    /** Creates a new node using the specified GML object. */
    public Node(GMLObject node, GlobalProperties properties) {
        this(properties);
        // retrieving graphics information:
        GMLObject graphics=node.getGMLSubObject(strings[25], 3, false);
        if(graphics!=null) {
            GMLObject point=graphics.getGMLSubObject(strings[0], 3, false);
            if(point!=null) {
                Double pos=(Double)point.getValue("", 1);
                if(pos!=null) x=pos.doubleValue();
                pos=(Double)point.getValue("", 1);
                if(pos!=null) y=pos.doubleValue();
                pos=(Double)point.getValue("", 1);
                if(pos!=null) z=pos.doubleValue();
                Integer col=(Integer)graphics.getValue(strings[3], 0);
                if(col!=null) background=new Color(col.intValue());
                col=(Integer)graphics.getValue(strings[31], 0);
                if(col!=null) foreground=new Color(col.intValue());
                col=(Integer)graphics.getValue(strings[17], 0);
                if(col!=null) textColor=new Color(col.intValue());
            }

            Double size=(Double)graphics.getValue(strings[10], 1);
            if(size!=null) width=size.doubleValue();
            size=(Double)graphics.getValue(strings[24], 1);
            if(size!=null) height=size.doubleValue();
            size=(Double)graphics.getValue(strings[18], 1);
            if(size!=null) depth=size.doubleValue();
        }
        String txt=(String)node.getValue(strings[26], 2);
        if(txt!=null)
            setLabel(txt);

        List fontInfo=new ArrayList();
        for(
            GMLObject num=node.getGMLSubObject(strings[33], 3, false);
            num!=null;
            num=node.getNextGMLSubObject()
        ) {
            Object value=num.getValue();
            if(value instanceof Integer) {
                fontInfo.add((Integer)value);
            }
        }
        if(!fontInfo.isEmpty()) {
            labelFontProperties=new int[fontInfo.size()];
            for(int k=0; k<fontInfo.size(); ++k) {
                labelFontProperties[k]=((Integer)fontInfo.get(k)).intValue();
            }
        }

        Integer val=(Integer)node.getValue(strings[1], 0);
        if(val!=null) {
            hasId=true;
            id=val.intValue();
        }
        val=(Integer)node.getValue(strings[15], 0);
        if(val!=null) {
            int valInt=val.intValue();
            dummyNode=(valInt&DUMMY_FLAG)!=0;
            hidden=(valInt&HIDDEN_FLAG)!=0;
        }
        txt=(String)node.getValue(strings[23], 2);
        if(txt!=null) {
            if(txt.isEmpty())
                this.labelPosition=BELOW;
            else if(txt.charAt(0)=='i' || txt.charAt(0)=='I')
                this.labelPosition=IN;
            else if(txt.charAt(0)=='c' || txt.charAt(0)=='C')
                this.labelPosition=CENTER;
        }
    }

    public static Color getDefaultColor() {
        return defaultColor;
    }

    public static void initColors(Color defaultBackground) {
        defaultColor=OutlineColor.outlineColor(defaultBackground);
    }

    /** this color is used as default-value for the label and will automatically become the
    * default color of all newly created nodes if these have no individual color set. */
    public static void setDefaultColor(Color defaultColor) {
        Node.defaultColor=defaultColor;
    }

    /** Sets these allowed actions for this node. */
    public void allowActions(int actions) {
        allowedActions|=actions;
    }

    /** Returns whether these actions are "allowed" at this node. */
    public boolean areAllowed(int actions) {
        return (allowedActions&actions)==actions;
    }

    /** Removes child c. */
    public void clearChild(int c) {children.removeElement(c);}

    /** Copies the attributes of <code>other</code> to this node.
    *  This method does NOT copy the member variable {@link #index} and {@link #data}. */
    public void copyAttributes(Node other) {
        this.x=other.x;
        this.y=other.y;
        this.z=other.z;
        this.width=other.width;
        this.height=other.height;
        this.depth=other.depth;
        this.dummyNode=other.dummyNode;
        this.hidden=other.hidden;
        this.font=other.font;
        this.background=other.background;
        this.foreground=other.foreground;
        this.textColor=other.textColor;
        int nbLines=other.labelLines.length;
        this.labelLines=new String[nbLines];
        System.arraycopy(other.labelLines, 0, this.labelLines, 0, nbLines);
        this.labelPosition=other.labelPosition;
        this.labelFontProperties=other.labelFontProperties;
    }

    /** Creates a new Node with the same global properties and copies this node's attributes to it. */
    public Node copyNode() {
        Node result=new Node(this.properties);
        result.copyAttributes(this);
        return result;
    }

    /** Removes these actions from the allowed actions. */
    public void disallowActions(int actions) {
        this.allowedActions&=(ALL-actions);
    }

    /** Draws the node by calling <code>drawNode()</code> and, unless in outline mode, <code>drawLabel()</code>.
    *  @see #drawNode(Graphics2D, double, double, double, double, DrawingMode) */
    public void draw(Graphics2D g, Matrix44 t, DrawingMode drawingMode) {
        double zoomX=t.scaleX;
        double zoomY=t.scaleY;
        scaleBounds(t, g); // if necessary, scale the bounding box to fit the label
        DPoint3 screenPos=new DPoint3(x, y, z, t);
        double screenX=screenPos.x-(width*zoomX)/2.0d;
        double screenY=screenPos.y-(height*zoomY)/2.0d;
        double screenWidth=width*zoomX;
        double screenHeight=height*zoomY;
        drawNode(g, screenX, screenY, screenWidth, screenHeight, drawingMode);
        if(drawingMode!=DrawingMode.OUTLINE) {
            Font prevFont=g.getFont();
            drawLabel(g, screenX, screenY, screenWidth, screenHeight, t, drawingMode);
            g.setFont(prevFont);
        }
    }  // end of draw()



    /** Draws the text of this node on the screen.
    * @param screenX and <code>screenY</code> indicate the top left corner of the surrounding box,
    * @param screenWidth and <code>screenHeight</code> its size.
    */
    public void drawLabel(
        Graphics2D g, double screenX, double screenY, double screenWidth, double screenHeight, Matrix44 t, DrawingMode drawingMode
    ) {
        if(!properties.useDefaultLabel() && labelLines.length==0)
            return;
        screenX+=screenWidth/2.0d;   // screenX and screenY are now the center of the outline.
        screenY+=screenHeight/2.0d;
        // coordinates of the centre of the 'outline':
        int x=(int)screenX;
        int y=(int)screenY;
        int iHeight=(int)screenHeight;
        if(iHeight<1)
            iHeight=1;
        g.setColor(getTextColor(drawingMode));

        // text antialiasing
        RenderingHints renderingHints=g.getRenderingHints();
        ComboUtil.setTextAntialiasing(g, properties.useAntialiasedText());
        DDimension textSize=measureLabel(g, t);
        double labelX=x-textSize.width/2.0d;
        Font font=t.scaledFont(getFont());
        int style=font.getStyle();
        int currentStyle=0;
        if(labelFontProperties!=null && labelFontProperties.length>0) {
            currentStyle=style|labelFontProperties[0];
            font=ComponentUtils.deriveFontStyle(font, currentStyle);
        }
        FontMetrics metrics=g.getFontMetrics(font);

        double labelY=0;
        switch(labelPosition) {
        case BELOW:
            labelY=y+iHeight/2.0d+((double)metrics.getAscent())+1.0d;
            break;
        default: // IN, CENTER
            if(this.labelLines.length>0) {
                labelY=y-textSize.height/2.0d+((double)metrics.getHeight());
            } else {
                labelY=y+((double)metrics.getHeight())/2.0d;
            }
            labelY-=metrics.getDescent();
        }
        g.setFont(font);
        if(labelLines.length==0) {
            g.drawString(strings[28]+id, (int)labelX, (int)labelY);
        } else {
            for(int k=0; k<labelLines.length; k++) {  // write the String line by line
                if(labelFontProperties!=null) {
                    int lineStyle=style;
                    if(labelFontProperties.length>k)
                        lineStyle|=labelFontProperties[k];
                    if(lineStyle!=currentStyle) {
                        currentStyle=lineStyle;
                        font=ComponentUtils.deriveFontStyle(font, lineStyle);
                        g.setFont(font);
                    }
                }
                g.drawString(labelLines[k], (int)labelX, (int)labelY);
                labelY+=metrics.getHeight();
            }
        }
        g.setRenderingHints(renderingHints);
    }  // end of drawLabel()


    /** Draws the node's shape. This basic version draws nothing;
    * subclasses should override this method to provide individual graphics.
    *
    * @param screenX and <code>screenY</code> indicate the top left corner of the surrounding box,
    * @param screenWidth and <code>screenHeight</code> its size.
    */
    public void drawNode(
        Graphics2D g, double screenX, double screenY,
        double screenWidth, double screenHeight, DrawingMode drawingMode
    ) {
    }


    /** Computes the intersection of this node's outline with the line towards <code>p2</code>.
    * Subclasses should override this method; this basic version returns
    * <code>(size_x, size_y, size_z)</code>.
    * @param size_x and <code>size_y</code> indicate the top left corner of the surrounding box,
    * <code>size_z</code> its depth coordinate.
    */
    public DPoint3 edgeIntersection(
        DPoint3 p2,
        Graphics textMetricsScreen,
        double size_x, double size_y, double size_z,
        double width, double height,  // width and height relative to zoom level
        boolean doL1, Matrix44 t, DrawingMode drawingMode
    ) {
        return new DPoint3(size_x, size_y, size_z);
    }

    /** Returns the index of the first child of this node.
    * @see #searchNextChild(int) */
    public int firstChild() {
        return children.first();
    }

    /** gives a node the chance to resize its box so that the label fits into it. */
    public DDimension fitToLabel(double width, double height) {
        return new DDimension(width, height);
    }

    public int getAllowedActions() {
        return allowedActions;
    }

    /** @param drawingMode the <code>DrawingMode</code> by which this class is "asked".
    *  Some classes may return different colors for printing and screen display.
    */
    public Color getBackground(DrawingMode drawingMode) {
        return background;
    }

    /** returns (width, height). */
    public DDimension getBoundingBox() {
        return new DDimension(width, height);
    }

    public IntSet getChildren() {return new IntSet(children);}

    public double getDepth() {return depth;}

    public Font getFont() {
        if (font == null) {
            // get default font
            Font f;
            if ( (f = UIManager.getFont(strings[5])) == null) {
                return new Font(strings[13], Font.PLAIN, 12);
            } else {
                return f.deriveFont(12.0f);
            }
        } else {
            return font;
        }
    }

    /** @param drawingMode the <code>DrawingMode</code> by which this class is "asked".
    *  Some classes may return different colors for printing and screen display.
    */
    public Color getForeground(DrawingMode drawingMode) {
        if(foreground==null)
            return defaultColor;
        return foreground;
    }

    public double getHeight() {return height;}

    public int getHMargin() {return hMargin;}

    /** returns the ID field of this node (not to be confused with the index). */
    public int getId() {
        return id;
    }

    /** Returns the ID field of this node (not to be confused with the index), or null if none was set. */
    public Integer getIdObject() {
        if(!hasId)
            return null;
        return id;
    }

    /** Returns the index assigned to this node by a containing graph, or -1 if there is none. */
    public int getIndex() {return index;}

    /** Returns the node's String. If no label is set, an empty String is returned. */
    public String getLabel() {
        String txt;
        if(labelLines.length==0)
            txt="";
        else {
            int len=0;
            for(int k=0; k<labelLines.length; k++)
                len+=labelLines[k].length()+2;
            StringBuilder buffer=new StringBuilder(len);
            for(int k=0; k<labelLines.length; k++) {
                buffer.append(labelLines[k]);
                if(k<labelLines.length-1) buffer.append("\n");
            }
            txt=buffer.toString();
        }
        return txt;
    }

    /** Returns an array of integer values describing the font properties of the lines of text.
    * For valid values see {@link Font#PLAIN} and following. The array may have fewer
    * entries than there are lines of text; lines without an entry get no additional style.
    */
    public int[] getLabelFontProperties() {
        return labelFontProperties==null ? null : labelFontProperties.clone();
    }

    public int getLabelPosition() {return labelPosition;}
    public DPoint getPosition() {return new DPoint(x, y);}
    public DPoint3 getPosition3() {return new DPoint3(x, y, z);}

    /** @param drawingMode the <code>DrawingMode</code> by which this class is "asked".
    *  Some classes may return different colors for printing and screen display.
    */
    public Color getTextColor(DrawingMode drawingMode) {
        Color c=textColor;
        if(c==null) {
            if(background==null || labelPosition==BELOW)
                c=defaultColor;
            else
                c=OutlineColor.outlineColor(background);
        }
        return c;
    }

    public int getVMargin() {return vMargin;}

    public double getWidth() {return width;}
    public double getX() {return x;}
    public double getY() {return y;}
    public double getZ() {return z;}

    /** returns whether <code>index</code> is the index of a child of this Node */
    public boolean hasChild(int index) {
        return children.isElement(index);
    }

    /** returns whether p is a child of this Node */
    public boolean hasChild(Node p) {
        return children.isElement(p.index);
    }

    /** returns whether this node's box intersects the rectangle from <code>p1</code> (upper left) to <code>p2</code> (lower right). */
    public boolean intersects(DPoint3 p1, DPoint3 p2) {
        if(x+(width/2.0)<p1.x) return false;
        if(x-(width/2.0)>p2.x) return false;
        if(y+(height/2.0)<p1.y) return false;
        if(y-(height/2.0)>p2.y) return false;
        return true;
    }

    /** returns whether this node's box on screen intersects the rectangle from <code>p1</code> (upper left) to <code>p2</code> (lower right).
    * @param t is the actual zoom level. */
    public boolean intersects(DPoint3 p1, DPoint3 p2, Matrix44 t) {
        DPoint3 screenPos=new DPoint3(x, y, z, t);
        double zoomX=t.scaleX;
        double zoomY=t.scaleY;
        if(screenPos.x+(width*zoomX)/2.0<p1.x) return false;
        if(screenPos.x-(width*zoomX)/2.0>p2.x) return false;
        if(screenPos.y+(height*zoomY)/2.0<p1.y) return false;
        if(screenPos.y-(height*zoomY)/2.0>p2.y) return false;
        return true;
    }

    /** Returns the point where the line from this node's center to <code>p2</code> meets the node's outline,
    * in screen coordinates. For dummy nodes the center itself is returned.
    * @param doL1 passed on to {@link #edgeIntersection}
    */
    public DPoint3 intersectWithLineTo(
        DPoint3 p2, boolean doL1, Matrix44 t, Graphics2D textMetricsScreen, DrawingMode drawingMode
    ) {
        DPoint3 screenPos=new DPoint3(x, y, z, t);
        double zoomX=t.scaleX;
        double zoomY=t.scaleY;
        double screenX=screenPos.x-(width*zoomX)/2.0d;
        double screenY=screenPos.y-(height*zoomY)/2.0d;
        double screenZ=screenPos.z;
        double screenWidth=width*zoomX;
        double screenHeight=height*zoomY;
        if(dummyNode) {
            return new DPoint3(screenX+screenWidth/2.0d, screenY+screenHeight/2.0d, screenZ);
        } else {
            if(textMetricsScreen!=null)
                scaleBounds(t, textMetricsScreen); // if necessary, scale the bounding box to fit the label
            return edgeIntersection(p2, textMetricsScreen, screenX, screenY, screenZ, screenWidth, screenHeight, doL1, t, drawingMode);
        }
    }  // end of intersectWithLineTo()

    public boolean isDummyNode() {return dummyNode;}
    public boolean isHidden() {return hidden;}
    public boolean isTemporarilyHidden() {return temporarilyHidden;}
    public boolean isVisible() {return !hidden && !temporarilyHidden;}

    /** shifts the node's center by this amount. */
    public void move(double offsetX, double offsetY) {
        x+=offsetX;
        y+=offsetY;
    }

    public int nextChild() {
        return children.next();
    }

    /** Returns the number of children of this node.
    * @see #nextChild() */
    public int numberOfChildren() {
        return children.numberOfElements();
    }

    /** saves the position and bounding box of this node, so the node can
    be transformed by moving and scaling using <code>slide()</code> and <code>scale()</code>. */
    public void saveState() {
        savedPosition=new DPoint3(x, y, z);
        savedBoundingBox=new DDimension3(width, height, depth);
    }

    /** scales the shape by the specified amount; saved state must have been set before. */
    public void scale(double zoomX, double zoomY, double zoomZ) {
        if(savedBoundingBox==null)
            return;
        width=zoomX*savedBoundingBox.width;
        height=zoomY*savedBoundingBox.height;
        depth=zoomZ*savedBoundingBox.depth;
    }

    /** If this node has it's label inside (<code>labelPosition==IN</code>) this method
    * scales the bounding box to fit the label.
    * @param graphics a Graphics object used to measure the label. */
    public void scaleBounds(Matrix44 t, Graphics2D graphics) {
        if(labelPosition!=IN)
            return;
        if(graphics==null) {
            return;
        }
        double zoomX=t.scaleX;
        double zoomY=t.scaleY;
        RenderingHints renderingHints=graphics.getRenderingHints();
        ComboUtil.setTextAntialiasing(graphics, properties.useAntialiasedText());
        DDimension textSize=measureLabel(graphics, t);
        graphics.setRenderingHints(renderingHints);
        DDimension newBounds=fitToLabel(textSize.width, textSize.height);
        width=(newBounds.width+2*hMargin*zoomX)/zoomX;
        height=(newBounds.height+2*vMargin*zoomY)/zoomY;
    }  // end of scaleBounds()

    /** Returns the next child of this node as found by the children set, starting from <code>searchIndex</code>.
    * @see #hasChild(int), #numberOfChildren() */
    public int searchNextChild(int searchIndex) {
        return children.searchNext(searchIndex);
    }

    public void setAllowedActions(int actions) {
        this.allowedActions=actions;
    }

    public void setBackground(Color bgrCol) {background=bgrCol;}

    /** sets the node's size: (screenWidth, screenHeight) when zoom=(1, 1). */
    public void setBoundingBox(DDimension d) {
        width=d.width;
        height=d.height;
    }

    /** sets the node's size: (screenWidth, screenHeight, screenDepth) when zoom=(1, 1, 1). */
    public void setBoundingBox(DDimension3 d) {
        width=d.width;
        height=d.height;
        depth=d.depth;
    }

    /** sets the node's size: (width, height) when zoom=(1, 1). */
    public void setBoundingBox(double width_, double height_) {
        width=width_;
        height=height_;
    }

    /** sets the node's size: (screenWidth, screenHeight, screenDepth) when zoom=(1, 1, 1). */
    public void setBoundingBox(double width_, double height_, double depth_) {
        width=width_;
        height=height_;
        depth=depth_;
    }

    /** Makes <code>Node index</code> a child of this node. Does not check for loops. */
    public void setChild(int index) {
        children.includeElement(index);
    }

    public void setDepth(double depth_) {depth=depth_;}

    public void setFont(Font font_) {font=font_;}

    public void setForeground(Color f) {foreground=f;}

    /** Writes all attributes of this node to <code>node</code>. */
    public void setGMLvalues(GMLObject node) {
        setGMLvalues(node, false);
    }

    /** Writes the attributes of this node to <code>node</code>; if <code>saveAsCopy</code> is true,
    * only the flags, the position and the id are written. */
    public void setGMLvalues(GMLObject node, boolean saveAsCopy) {
        node.setValue(strings[30], 0, (dummyNode?DUMMY_FLAG:0)|(hidden?HIDDEN_FLAG:0));
        if(!saveAsCopy) {
            if(labelPosition==Node.IN) node.setValue(strings[4], 2, strings[8]);
            else if(labelPosition==Node.CENTER) node.setValue(strings[4], 2, strings[21]);
            else node.setValue(strings[4], 2, strings[19]);
            node.setValue(strings[22], 1, depth);
            node.setValue(strings[2], 1, height);
            node.setValue(strings[16], 1, width);
        }
        node.setValue(strings[32], 1, z);
        node.setValue(strings[14], 1, y);
        node.setValue(strings[20], 1, x);
        if(!saveAsCopy) {
            if(background!=null) node.setValue(strings[6], 0, background.getRGB());
            if(foreground!=null) node.setValue(strings[29], 0, foreground.getRGB());
            if(textColor!=null) node.setValue(strings[27], 0, textColor.getRGB());
            node.setValue(strings[11], 2, getLabel());
            if(labelFontProperties!=null && labelFontProperties.length>0) {
                GMLObject fontInfo=new GMLObject(strings[12], 3);
                node.addObjectToEnd(fontInfo);
                for(int k=0; k<labelFontProperties.length; ++k)
                    fontInfo.addObjectToEnd(new GMLObject(Integer.toString(labelFontProperties[k]), 0));
            }
        }
        node.setValue(strings[9], 0, id);
    }  // end of setGMLvalues()

    public void setHeight(double height_) {height=height_;}

    public void setHidden(boolean isHidden) {hidden=isHidden;}
    public void setHMargin(int x) {hMargin=x;}

    /** Sets this node's ID field. */
    public void setID(int id) {
        hasId=true;
        this.id=id;
    }

    /** Sets the node's label to <code>label</code>. */
    public void setLabel(CharSequence label) {
        int len=0;
        int txtLen=label.length();
        for(int k=0; k<txtLen; ++k)
            if(label.charAt(k)=='\n')
                ++len;
        if(txtLen>0)
            ++len;
        labelLines=new String[len];
        if(txtLen==0)
            return;
        int nextIndex=0;
        int labelIndex=0;
        for(int k=0; k<=txtLen; ++k) {
            if(k==txtLen || label.charAt(k)=='\n') {
                char[] line=new char[k-nextIndex];
                int arrIndex=0;
                for(int j=nextIndex; j<k; ++j)
                    line[arrIndex++]=label.charAt(j);
                labelLines[labelIndex++]=new String(line, 0, arrIndex);
                nextIndex=k+1;
            }
        }
        if(this.labelLines[len-1]==null) this.labelLines[len-1]="";
    }  // end of setLabel()

    /** Sets an array of integer values describing the font properties of the lines of text.
    * For valid values see {@link Font#PLAIN} and following. The array may have fewer
    * entries than there are lines of text; lines without an entry get no additional style.
    */
    public void setLabelFontProperties(int[] properties) {
        this.labelFontProperties = properties == null ? null : properties.clone();
    }

    public void setLabelPosition(int pos) {
        labelPosition=pos;
    }

    /** same as setX(x) setY(y). */
    public void setPosition(double x_, double y_) {
        x=x_;
        y=y_;
    }

    /** same as setX(x) setY(y) setZ(z). */
    public void setPosition(double x_, double y_, double z_) {
        x=x_;
        y=y_;
        z=z_;
    }

    /** same as setX(p.x) setY(p.y). */
    public void setPosition(DPoint p) {
        x=p.x;
        y=p.y;
    }

    /** same as setX(p.x) setY(p.y) setZ(p.z). */
    public void setPosition(DPoint3 p) {
        x=p.x;
        y=p.y;
        z=p.z;
    }

    /** Temporarily hides this node - makes no changes to hidden property. */
    public void setTemporarilyHidden(boolean isHidden) {this.temporarilyHidden=isHidden;}
    public void setTextColor(Color txtCol) {this.textColor=txtCol;}
    public void setVMargin(int y) {this.vMargin=y;}
    public void setWidth(double width_) {this.width=width_;}
    public void setX(double x_) {this.x=x_;}
    public void setY(double y_) {this.y=y_;}
    public void setZ(double z_) {this.z=z_;}


    /** slides the node's saved position by (p, q); saved state must have been set before. */
    public void slide(Matrix44 t, Matrix44 slideMatrix, int p, int q) {
        if(savedPosition==null) return;
        DPoint3 scaledPos=savedPosition.slide(slideMatrix, p, q, t);
        x=scaledPos.x;
        y=scaledPos.y;
        z=scaledPos.z;
    }

    private DDimension measureLabel(Graphics graphics, Matrix44 t) {
        Font font=t.scaledFont(getFont());
        FontMetrics metrics=graphics.getFontMetrics(font);
        double textWidth, textHeight;
        int fontStyle=Font.PLAIN;
        if(labelLines.length>0) {
            textWidth=0;
            textHeight=0;
            for(int k=0; k<labelLines.length; k++) {
                if(labelFontProperties!=null) {
                    int lineStyle=0;
                    if(labelFontProperties.length>k)
                        lineStyle=labelFontProperties[k];
                    if(lineStyle!=fontStyle) {
                        fontStyle=lineStyle;
                        font=ComponentUtils.deriveFontStyle(font, fontStyle);
                        metrics=graphics.getFontMetrics(font);
                    }
                }
                textHeight+=(double)metrics.getHeight();  // height=sum of the line heights
                textWidth=Math.max(textWidth, ComboUtil.textWidth(labelLines[k], metrics, graphics));  // determines width of the text
            }
        } else {
            textHeight=metrics.getHeight();
            textWidth=ComboUtil.textWidth(strings[7]+id, metrics, graphics);
        }
        return new DDimension(textWidth, textHeight);
    }

    /** Assigns the <code>index</code> of this node. */
    void setIndex(int index) {
        this.index=index;
    }

    private static final String[] strings;
    static {
        // decodes the obfuscated string table
        String[] unfoldStrings = new String[34]; java.util.Arrays.fill(unfoldStrings, "");
        int unfoldIndex = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '\u0006';
        int position = -1;
        outer: while (true) {
            int key = 84;
            position++;
            String chunk = encoded.substring(Math.min(position, length), Math.min(position + chunkLength, length));
            int pass = -1;
            while (true) {
                String decoded = xorString(key, xorChars(chunk));
                switch (pass) {
                    case 0:
                        unfoldStrings[unfoldIndex++] = decoded;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        strings = unfoldStrings;
                        break outer;
                    default:
                        unfoldStrings[unfoldIndex++] = decoded;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '\u0011';
                        position = -1;
                        break;
                }
                key = 1;
                position++;
                chunk = encoded.substring(Math.min(position, length), Math.min(position + chunkLength, length));
                pass = 0;
            }
        }
    }

    private static char[] xorChars(String s) {
        char[] result = s.toCharArray();
        if(result.length == 1) {
            result[0] ^= 0x18;
        }
        return result;
    }

    private static String xorString(int key, char[] chars) {
        int length = chars.length;
        for(int i = 0; i < length; i++) {
            switch(i % 7) {
                case 0:
                    chars[i] = (char)(chars[i] ^ (key ^ 101));
                    continue;
                case 1:
                    chars[i] = (char)(chars[i] ^ (key ^ 43));
                    continue;
                case 2:
                    chars[i] = (char)(chars[i] ^ (key ^ 127));
                    continue;
                case 3:
                    chars[i] = (char)(chars[i] ^ (key ^ 98));
                    continue;
                case 4:
                    chars[i] = (char)(chars[i] ^ (key ^ 8));
                    continue;
                case 5:
                    chars[i] = (char)(chars[i] ^ (key ^ 65));
                    continue;
            }
            chars[i] = (char)(chars[i] ^ (key ^ 24));

        }
        return (new String(chars)).intern();
    }
}  // end of public class Node

/*
 * Extends JList with four additions: an accessible name set at construction, a tooltip shown only
 * when an entry's text is cut off, scrolling to an entry selected by index, and a call to
 * ComboUtil.configureComponent each time the UI delegate is reinstalled. The tooltip check renders
 * the entry under the mouse and works out where its text lies within the cell. It then compares
 * that area with the visible part of the list.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

public class TooltipList<E> extends JList<E>
{
    public TooltipList(ListModel<E> dataList, String name)
    {
        super(dataList);
        getAccessibleContext().setAccessibleName(name);
    }

    public TooltipList(String name)
    {
        super();
        getAccessibleContext().setAccessibleName(name);
    }

    /**
     * Returns the text of the entry under the mouse if it is not fully
     * visible, otherwise null.
     */
    @Override
    public String getToolTipText(MouseEvent evt)
    {
        int index = locationToIndex(evt.getPoint());

        if (index < 0) {
            return null;
        }

        int y = evt.getPoint().y;
        Rectangle bounds = getCellBounds(index, index);

        // locationToIndex returns the nearest cell even when the mouse is below the last entry, so
        // a point outside that cell's rows gets no tooltip.
        if (y < bounds.y || y > bounds.y + bounds.height) {
            return null;
        }

        Object entry = getModel().getElementAt(index);
        Component renderer = getCellRenderer().getListCellRendererComponent(
            this, (E)entry, index, false, false);

        Rectangle textBounds = getVisibleRect();
        int indent = 0;
        FontMetrics fm;
        String text;

        if (renderer instanceof JLabel)
        {
            Font font = renderer.getFont();

            // Without a font, no tooltip is displayed.
            if (font == null) {
                return null;
            }

            fm = renderer.getFontMetrics(font);
            JLabel label = (JLabel)renderer;
            Icon icon = label.getIcon();

            if (icon != null) {
                // For a label, the text starts after the icon and the gap, and the width is the
                // renderer's preferred width, which is what the text needs.
                indent += icon.getIconWidth() + label.getIconTextGap();
            }

            bounds.width = renderer.getPreferredSize().width;
            text = label.getText();
        }
        else if (renderer instanceof TooltipRenderer)
        {
            TooltipRenderer tipRenderer = (TooltipRenderer)renderer;
            fm = tipRenderer.getTextFontMetrics();

            if (fm == null) {
                return null;
            }

            Rectangle rendererBounds = tipRenderer.getTextBounds();
            // The renderer's text bounds are relative to the cell, so the cell origin is added.
            rendererBounds.x += bounds.x;
            rendererBounds.y += bounds.y;
            bounds = rendererBounds;

            text = tipRenderer.getDisplayText();
        }
        else
        { // unrecognized renderer
            return null;
        }

        // A quarter of the width of 'i' is taken off each side; with a font height of 18, the text
        // area also loses 3 pixels at the top and at the bottom.
        int midLeftMargin = fm.charWidth('i')/4;

        bounds.x += indent + midLeftMargin;
        bounds.width -= indent + midLeftMargin;
        bounds.width -= midLeftMargin;

        // Insets for entries: 1/6 * fm.getHeight()
        bounds.y += fm.getHeight()/6;
        bounds.height -= fm.getHeight()/6*2;

        // If the bounds width has becomes negative or zero, then we don't
        // have a tooltip to display.
        if (bounds.width <= 0) {
            return null;
        }

        return textBounds.contains(bounds) ? null : text;
    }

    @Override
    public void setSelectedIndex(int index)
    {
        super.setSelectedIndex(index);
        ensureIndexIsVisible(index);
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
        ComboUtil.configureComponent(this);
    }
}

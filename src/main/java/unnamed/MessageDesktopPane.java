/*
 * Desktop pane driven by a DesktopController: it hands frame placement to the controller, sizes
 * itself to the anchors of AnchoredFrame children, paints a centered wrapped message with an
 * optional grid overlay on top, and keeps each LabelHolder's label stacked just behind it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

class MessageDesktopPane extends JDesktopPane {
   final DesktopController controller;

   MessageDesktopPane(DesktopController controller) {
      this.controller = controller;
      super();
   }

   @Override
   public void doLayout() {
      // Frame placement is left to the controller; the default layout is not run.
      controller.layoutFrames();
   }

   // Large enough for the anchors of all anchored frames, unless the
   // controller asks for the default size.
   @Override
   public Dimension getPreferredSize() {
      if (controller.useDefaultSize)
         return super.getPreferredSize();

      int w = 0;
      int h = 0;

      for (JInternalFrame f : getAllFrames()) {
         if (!(f instanceof AnchoredFrame)) {
            continue;
         }

         Point loc = ((AnchoredFrame) f).getAnchorPoint();
         w = Math.max(w, loc.x);
         h = Math.max(h, loc.y);
      }

      // A 10-pixel margin past the farthest anchor: anchors (120, 40) and (30, 300) give 130 x
      // 310, and no anchored frames give 10 x 10.
      return new Dimension(w + 10, h + 10);
   }

   @Override
   public void paintComponent(Graphics g) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());

      if (controller.message != null) {
         ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                           RenderingHints.VALUE_ANTIALIAS_ON);

         g.setColor(controller.messageColor);

         Font font = g.getFont();
         font = font.deriveFont(font.getSize() * 2.0F);
         g.setFont(font);

         FontMetrics metrics = g.getFontMetrics();

         // Leaves one doubled-font line height of margin on each side for wrapping.
         int spaceSize = 2 * metrics.getHeight();
         List<String> lines = TextUtil.wrapText(controller.message, g,
                                                    getWidth() - spaceSize);

         int blockW = 0;

         for (String line : lines) {
            blockW = Math.max(blockW, TextUtil.getTextWidth(line, metrics, g));
         }

         int blockH = metrics.getHeight() * lines.size();

         int left = (getWidth() - blockW) / 2;
         // Centers the block and adds the ascent because drawString takes the baseline: height 400
         // with three 20-pixel lines puts the first baseline at 170 plus ascent.
         int top = (getHeight() - blockH) / 2 + metrics.getAscent();

         for (String line : lines) {
            g.drawString(line, left, top);
            top += metrics.getHeight();
         }
      }

      // Drawn after the message so the grid lies over it.
      if (controller.overlayVisible) {
         g.setColor(DesktopController.OVERLAY_COLOR);
         controller.overlay.drawGrid(g, getWidth(), getHeight());
      }
   }

   @Override
   public void setPosition(Component comp, int index) {
      super.setPosition(comp, index);

      if (comp instanceof LabelHolder) {
         LabelHolder pf = (LabelHolder) comp;
         if (pf.label == null)
            return;

         // Keep the attached label directly behind its holder.
         int pos = index == -1 ? -1 : index + 1;
         // A higher position within a layer is further back, so index + 1 sits just behind the
         // holder, and -1 sends both to the back.
         setPosition(pf.label, pos);
      }
   }

   /**
    * Uses the background of the controller.
    */
   @Override
   public Color getBackground() {
      return controller.getBackground();
   }
}

/*
 * Base class for internal frames that share one DesktopController. Moving or resizing a frame
 * revalidates the controller's desktop pane unless the controller's adjusting flag is set.
 * Changing transparency notifies the controller and keeps a lazily built menu toggle in step. A
 * snapshot taken by saveBounds widens the anchor point until restoreBounds clears it, and
 * restoreBounds tells the owner only if the bounds really changed. The frame installs its own UI
 * delegate and border no matter what Swing passes in; subclasses supply the frame insets and the
 * action handling.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.InternalFrameUI;

import solsavo.viewer.Anchor;

public abstract class AnchoredFrame extends JInternalFrame implements Anchor.AnchorComponent {
   protected boolean blocked;
   /**
    * Snapshot from saveBounds. It is non-null only between saveBounds and restoreBounds, and while
    * set getAnchorPoint also covers its area.
    */
   private Rectangle savedBounds;
   private boolean transparent;
   /**
    * Built on first request by getTransparentToggle; setTransparent updates it only once it
    * exists.
    */
   private MaskedCheckBoxMenuItem transparentToggle;
   private Border shadowBorder;
   private InternalFrameUI frameUI;
   final DesktopController desktop;
   /**
    * Menu text for the transparency toggle, produced once at class load by decode.
    */
   private static final String TRANSPARENT_LABEL = decode(14, toChars(""));

   public AnchoredFrame(final DesktopController desktop) {
      this.desktop = desktop;
   }

   public void saveBounds() {
      this.savedBounds = this.getBounds();
   }

   public void restoreBounds() {
      // A restore without a prior save, or one whose bounds are unchanged, skips the owner
      // notification; the snapshot is cleared and the pane revalidated in every case.
      if (this.savedBounds != null && !this.getBounds().equals(this.savedBounds)) {
         this.refreshOwner();
      }

      this.savedBounds = null;
      this.desktop.desktopPane.revalidate();
   }

   public void onShown() {
   }

   public void onHidden() {
   }

   public abstract Insets getFrameInsets();

   public ViewerContext getDockLayer() {
      return null;
   }

   public GridSettings getAnchorModel() {
      // Grid settings are exposed only while the controller's grid is enabled; otherwise callers
      // get null.
      return !this.desktop.gridEnabled ? null : this.desktop.gridSettings;
   }

   public JPanel getToolPanel() {
      return null;
   }

   /**
    * Takes the larger bottom-right corner of the current and saved bounds. Example: bounds
    * (10,10,100,50) give (110,60); saved bounds (0,0,200,40) raise x to 200 but leave y at 60, so
    * the result is (200,60).
    */
   public Point getAnchorPoint() {
      Rectangle bounds = this.getBounds();
      int x = bounds.x + bounds.width;
      int y = bounds.y + bounds.height;
      if (this.savedBounds != null) {
         if (this.savedBounds.x + this.savedBounds.width > x) {
            x = this.savedBounds.x + this.savedBounds.width;
         }

         if (this.savedBounds.y + this.savedBounds.height > y) {
            y = this.savedBounds.y + this.savedBounds.height;
         }
      }

      return new Point(x, y);
   }

   public MaskedCheckBoxMenuItem getTransparentToggle() {
      // The toggle starts in the frame's current transparent state. The listener returns early
      // when the selection already matches, so no redundant setTransparent and frameChanged call
      // happens.
      if (this.transparentToggle == null) {
         this.transparentToggle = new MaskedCheckBoxMenuItem(TRANSPARENT_LABEL, false);
         this.transparentToggle.setState(this.transparent);
         this.transparentToggle.addActionListener((e) -> {
            boolean state = ((AbstractButton) e.getSource()).isSelected();
            if (this.transparent == state) {
               return;
            }

            this.setTransparent(state);
         });
      }

      return this.transparentToggle;
   }

   public abstract void handleAction(final ActionEvent e);

   public boolean isFloatable() {
      return false;
   }

   public boolean isOpaque() {
      // A frame that is not selected reports itself non-opaque even when it is not transparent.
      return this.isSelected() && !this.isTransparent();
   }

   public boolean isBlocked() {
      return this.blocked;
   }

   public boolean isPinnable() {
      return false;
   }

   public boolean isTransparent() {
      return this.transparent;
   }

   public void restoreSubcomponentFocus() {
      // An iconified frame uses Swing's default handling. Otherwise focus moves only when the
      // permanent focus owner lies outside this frame, so a component inside that already has
      // focus keeps it. The most recent focus owner is preferred, with the content pane as a
      // fallback.
      if (this.isIcon()) {
         super.restoreSubcomponentFocus();
      } else {
         Component oldfocus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
         if (oldfocus == null || !SwingUtilities.isDescendingFrom(oldfocus, this)) {
            Component tmpFocusOwner = this.getMostRecentFocusOwner();
            if (tmpFocusOwner == null) {
               tmpFocusOwner = this.getContentPane();
            }

            tmpFocusOwner.requestFocusInWindow();
         }

      }
   }

   public void setAnchorBounds(final int x, final int y, final int w, final int h) {
      Insets insets = this.getFrameInsets();
      // Clamps the position so the content edge is at least 5 pixels from the left and 2 from the
      // top. Example: a left inset of 4 with x = -10 gives x = 1, which puts the content at 5;
      // width and height pass through unchanged.
      this.setBounds(Math.max(5 - insets.left, x), Math.max(2 - insets.top, y), w, h);
   }

   public void setBorder(final Border border) {
      // The argument is ignored. One SelectionBorder is created on the first call and reused
      // afterwards, including when Swing resets the border during UI installation.
      if (this.shadowBorder == null) {
         this.shadowBorder = new SelectionBorder();
      }

      super.setBorder(this.shadowBorder);
   }

   public void setBounds(final int x, final int y, final int w, final int h) {
      super.setBounds(x, y, w, h);
      // Revalidation is skipped while the controller's adjusting flag is true.
      if (!this.desktop.adjusting) {
         this.desktop.desktopPane.revalidate();
      }

   }

   public void setActive(final boolean selected) {
   }

   public void onClose() {
   }

   public void refreshOwner() {
      this.desktop.frameChanged();
   }

   public void setBlocked(final boolean blocked) {
      // Repaints only on a real change.
      if (this.blocked != blocked) {
         this.blocked = blocked;
         this.repaint();
      }
   }

   public void setTransparent(final boolean transparent) {
      if (this.transparent != transparent) {
         // The controller is notified before the field changes, so it still reads the old value
         // during that call.
         this.desktop.frameChanged();
         this.transparent = transparent;
         if (this.transparentToggle != null) {
            this.transparentToggle.setState(transparent);
         }

         this.repaint();
      }
   }

   public void setCaption(final String caption) {
      this.getFrameUI().setCaption(caption);
   }

   public void updateUI() {
      // The AnchoredFrameUI is created once and reinstalled on every later look-and-feel update,
      // which keeps the caption state held by getFrameUI.
      if (this.frameUI == null) {
         this.frameUI = new AnchoredFrameUI(this);
      }

      this.setUI(this.frameUI);
   }

   protected AnchoredFrameUI getFrameUI() {
      return (AnchoredFrameUI)this.frameUI;
   }

   public Color getBackgroundColor() {
      return this.desktop.activeColor;
   }

   /**
    * Copies the text into a char array. A one-character input has that character XORed with a
    * fixed constant before decode sees it.
    */
   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x14;
      }
      return chars;
   }

   /**
    * XORs each character with key ^ mask, where the mask is picked by index % 7. For example,
    * index 9 uses the case-2 mask. The result is returned as an interned string.
    */
   private static String decode(int key, char[] chars) {
      int length = chars.length;
      int index = 0;
      while (true) {
         if (length <= index) {
            return new String(chars).intern();
         }
         char current = chars[index];
         int mask;
         switch (index % 7) {
            case 0:
               mask = 127;
               break;
            case 1:
               mask = 40;
               break;
            case 2:
               mask = 105;
               break;
            case 3:
               mask = 6;
               break;
            case 4:
               mask = 78;
               break;
            case 5:
               mask = 118;
               break;
            default:
               mask = 20;
               break;
         }
         // Writes back into the same array, so the caller's array is changed.
         chars[index] = (char) (current ^ (key ^ mask));
         index++;
      }
   }
}

/*
 * Swing panel that forwards hit testing, tooltips, sizing, transparency and painting to its owning
 * ViewerRoot, holding only the owner reference itself.
 */
package solsavo.viewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import unnamed.ComboUtil;

class ViewerPanel extends JPanel implements ViewerDefaultSize,
  ViewerTransparency {

  final ViewerRoot owner;


  ViewerPanel(final ViewerRoot owner) {
    this.owner = owner;
    super();
    // Setting any non-null tooltip registers the panel with Swing's tooltip manager, which then
    // asks getToolTipText(MouseEvent) for the per-position text.
    setToolTipText("");
  }


  @Override
  public void addNotify() {
    super.addNotify();
    // The refresh runs only after super.addNotify has made the panel displayable, and only when
    // the owner's refreshOnAdd flag asks for it.
    if (owner.refreshOnAdd) {
      owner.refreshView();
    }
  }


  @Override
  public boolean contains(final int x, final int y) {
    // A point counts as inside only if it is within the bounds and the owner also accepts it, so
    // the owner can narrow the hit area.
    return super.contains(x, y) && owner.contains(this, x, y);
  }


  @Override
  public Dimension getMinimumSize() {
    // return whatever the preferred size is
    return getPreferredSize();
  }


  @Override
  public String getToolTipText(MouseEvent event) {
    return owner.getMainToolTipText(event);
  }


  @Override
  public Dimension getViewerSize() {
    return owner.getMainSize();
  }


  @Override
  public void paintComponent(final Graphics g) {
    super.paintComponent(g);
    ComboUtil.setAntialiasing((Graphics2D)g, true);
    owner.paintMainView((Graphics2D)g, this);
  }


  @Override
  public void setViewerTransparent(boolean transparent) {
    owner.transparent = transparent;
  }


  @Override
  public void updateUI() {
    super.updateUI();
    // The null check skips the refresh while the owner has no main pane yet, as when JPanel's
    // constructor calls updateUI.
    if (owner.mainPane != null) {
      owner.refreshView();
      if (owner.fixedBorder) {
        owner.mainPane.setBorder(owner.createFixedBorder());
      }
    }
  }
}

package solsavo.tool;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.EnumSet;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 *  Dialog window of solsaVo. Flags given at creation make it modal and/or pack it twice
 *  (for contents whose height depends on the width they get, like wrapped text).
 */
public class SolsaVoDialog extends JDialog {

	public enum Flags {
		MODAL,
		DOUBLE_PACK
	}

	/**
	 *  Where to place the dialog beside another component.
	 */
	public enum Location {
		RIGHT
	}

	private final EnumSet<Flags> flags;

	public SolsaVoDialog(Window owner) {
		this(owner, null, EnumSet.noneOf(Flags.class), null);
	}

	public SolsaVoDialog(Window owner, EnumSet<Flags> flags) {
		this(owner, null, flags, null);
	}

	public SolsaVoDialog(Window owner, String title) {
		this(owner, title, EnumSet.noneOf(Flags.class), null);
	}

	public SolsaVoDialog(Window owner, String title, EnumSet<Flags> flags) {
		this(owner, title, flags, null);
	}

	private SolsaVoDialog(Window owner, String title, EnumSet<Flags> flags, GraphicsConfiguration configuration) {
		super(owner, title, flags.contains(Flags.MODAL) ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS, configuration);
		this.flags = EnumSet.copyOf(flags);
	}

	/**
	 *  Creates a dialog owned by the window of the given component.
	 */
	public static SolsaVoDialog createDialog(Component parent) {
		return createDialog(parent, EnumSet.noneOf(Flags.class));
	}

	public static SolsaVoDialog createDialog(Component parent, EnumSet<Flags> flags) {
		return createDialog(parent, null, flags);
	}

	/**
	 *  @param configuration Screen to open on, or null for the one of the owner.
	 */
	public static SolsaVoDialog createDialog(Component parent, GraphicsConfiguration configuration, EnumSet<Flags> flags) {
		Window owner = parent == null || parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent);
		return new SolsaVoDialog(owner, null, flags, configuration);
	}

	@Override
	public void pack() {
		super.pack();
		if(flags.contains(Flags.DOUBLE_PACK)) {
			//  Contents now know their width and can tell their real height.
			super.pack();
		}
	}

	/**
	 *  Centers the dialog on the given screen area.
	 */
	public void setLocationRelativeTo(Rectangle bounds) {
		setLocation(bounds.x + (bounds.width - getWidth()) / 2, bounds.y + (bounds.height - getHeight()) / 2);
	}

	/**
	 *  Places the dialog beside the given component.
	 */
	public void setLocationRelativeTo(Component component, Location location) {
		Point origin = component.isShowing() ? component.getLocationOnScreen() : component.getLocation();
		setLocation(origin.x + component.getWidth(), origin.y);
	}
}

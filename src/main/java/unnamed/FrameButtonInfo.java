package unnamed;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import solsavo.GIconData;

/** A toolbar button standing for a window: pressed while the window shows, hovered while it is active; its arrow brings the window to the front. */
public class FrameButtonInfo implements ButtonInfo {
	private final BaseFrame frame;
	private final String name;
	private final GIconData data;

	public FrameButtonInfo(BaseFrame frame, String name, GIconData data) {
		this.frame = frame;
		this.name = name;
		this.data = data != null ? data : IconVariant.DEFAULT_ICON_DATA;
	}

	@Override
	public String getText() {
		return name;
	}

	@Override
	public String getTooltip() {
		return frame.getTitle();
	}

	@Override
	public boolean isHovered() {
		return frame.isActive();
	}

	@Override
	public boolean isPressed() {
		return frame.isVisible();
	}

	@Override
	public Icon createIcon(int width, int height, Icon current) {
		return new ImageIcon(WindowIcons.draw(data, width, height));
	}

	@Override
	public void onAction() {
		frame.setVisible(true);
		frame.toFront();
	}
}

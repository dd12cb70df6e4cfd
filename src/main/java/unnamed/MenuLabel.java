package unnamed;

/** A menu known by its label, to be filled by whoever owns it. */
public class MenuLabel extends ToolMenu {

	public MenuLabel(String text) {
		super(text);
	}

	public MenuLabel(String text, char mnemonic) {
		super(0xFFFF, text, mnemonic, null, false);
	}
}

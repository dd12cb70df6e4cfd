package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Draws the members of {@link CallEditorDialog}: coloured by how their declaring type stands to
 * the target's, greyed out when the dialog's scope may not call them.
 */
class MemberCellRenderer extends DefaultListCellRenderer {
	final CallEditorDialog owner;

	MemberCellRenderer(CallEditorDialog owner) {
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
		super.getListCellRendererComponent(list, value, index, selected, focus);
		Structure member = (Structure) value;
		setToolTipText(member.getTooltip());
		if (!selected)
			setForeground(NodeColors.colorFor(member.getIconAt(0)));
		TypeOption scope = ComboUtil.getSelected(owner.scopeCombo);
		setEnabled(scope == null || member.hasFlag(scope.getValue()));
		return this;
	}
}

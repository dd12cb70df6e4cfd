package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Renders table cells as text; a row object (StringLookup) gives the text of each column. */
public class CellRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (value instanceof StringLookup lookup)
			value = lookup.getString(table.convertColumnIndexToModel(column));
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}

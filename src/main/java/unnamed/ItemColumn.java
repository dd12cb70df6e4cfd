package unnamed;

import javax.swing.table.TableColumn;

/** A column of a TooltipTable, headed by its model column's name. */
class ItemColumn extends TableColumn {
	ItemColumn (TooltipTable table, int modelIndex) {
		super(modelIndex);
		setHeaderValue(table.getModel().getColumnName(modelIndex));
	}
}

/*
 * A JTable whose row height tracks the line height of its current font, recomputed when it is
 * built and on every look-and-feel change. After each selection change it scrolls the selected
 * cell into view.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class AutoHeightTable extends JTable {

	public AutoHeightTable(int rows, int cols) {
		super(rows, cols);
		setDefaultRenderer(Object.class, new CellRenderer());
		updateRowHeight();
	}

	public AutoHeightTable(TableModel model) {
		super(model);
		setDefaultRenderer(Object.class, new CellRenderer());
		updateRowHeight();
	}

	@Override
	public void updateUI() {
		super.updateUI();
		updateRowHeight();
	}

	/**
	 * FontMetrics.getHeight is ascent plus descent plus leading, so each row fits exactly one line
	 * of text in the table's font.
	 */
	private void updateRowHeight() {
		Font font = getFont();
		FontMetrics metrics = getFontMetrics(font);
		int height = metrics.getHeight();
		setRowHeight(height);
	}

	@Override
	public void changeSelection(int row, int column, boolean toggle,
			boolean extend) {
		super.changeSelection(row, column, toggle, extend);
		Rectangle rect = getCellRect(row, column, false);
		scrollRectToVisible(rect);
	}
}

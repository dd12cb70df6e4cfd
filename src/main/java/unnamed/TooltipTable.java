package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TooltipTable extends JTable {
    static final JList<?> sizingList;
    private static final JLabel sizingLabel;
    private static Border defaultBorder;
    private static final String[] strings;

    public TooltipTable(int cols, String[] tips) {
        super(new ItemTableModel(cols, tips));
        setAutoscrolls(true);
        setDefaultRenderer(StringLookup.class, new CellRenderer());

        if (tips == null) {
            getTableHeader().setPreferredSize(new Dimension(0, 0));
        }
    }

    private static Border getDefaultBorder() {
        Border b = UIManager.getBorder(strings[1]);

        if (b != null) {
            return b;
        }

        if (defaultBorder != null) {
            return defaultBorder;
        }

        defaultBorder = ThemeManager.getInstance().getTableBorder();

        return defaultBorder;
    }

    @Override
    public void createDefaultColumnsFromModel() {
        TableModel m = getModel();

        if (m != null) {
            // Remove any current columns
            TableColumnModel cm = getColumnModel();

            while (cm.getColumnCount() > 0) {
                cm.removeColumn(cm.getColumn(0));
            }

            // Create new columns from the data model info
            for (int i = 0; i < m.getColumnCount(); i++) {
                addColumn(new ItemColumn(this, i));
            }
        }
    }

    @Override
    public Color getBackground() {
        return sizingList.getBackground();
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return new Dimension(0, 0);
    }

    @Override
    public int getRowHeight() {
        return sizingLabel.getPreferredSize().height;
    }

    @Override
    public int getRowHeight(int row) {
        return getRowHeight();
    }

    /*
     * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
     */
    @Override
    public String getToolTipText(MouseEvent e) {
        int row = rowAtPoint(e.getPoint());
        int col = columnAtPoint(e.getPoint());

        if ((col > 0) && (row >= 0)) {
            Object value = getValueAt(row, col);
            JLabel label = (JLabel) getCellRenderer(row, col).getTableCellRendererComponent(this, value, false, false, row, col);
            FontMetrics fm = label.getFontMetrics(label.getFont());

            Rectangle cellBounds = getCellRect(row, col, false);

            Rectangle visibleBounds = getVisibleRect();

            Insets p = getInsets();
            visibleBounds = visibleBounds.intersection(new Rectangle(p.left, p.top, getWidth() - p.left - p.right, getHeight() - p.top - p.bottom));

            // Show the text as tooltip when it is truncated or not fully visible
            int absTipRight = cellBounds.width;
            cellBounds.width = label.getPreferredSize().width;

            cellBounds.height -= fm.getHeight() / 6 << 1;

            if (cellBounds.width <= 0) {
                return null;
            }

            if (absTipRight < cellBounds.width || !visibleBounds.contains(cellBounds)) {
                return label.getText();
            }

            return null;
        }

        return null;
    }

    /*
     * @see JComponent#updateUI()
     */
    @Override
    public void updateUI() {
        super.updateUI();

        if (sizingList != null) {
            sizingList.updateUI();
        }

        if (sizingLabel != null) {
            sizingLabel.updateUI();
        }
    }

    /** The entry of the selected row, or null. */
    public StringLookup getSelectedEntry() {
        int row = getSelectedRow();
        return row < 0 ? null : ((ItemTableModel) getModel()).getEntry(row);
    }

    final JLabel renderCell(int row, int col, boolean sel) {
        return (JLabel) getCellRenderer(row, col).getTableCellRendererComponent(this, getValueAt(row, col), sel, false, row, col);
    }

    /*
     * Decodes an obfuscated string constant.
     */
    private static String decodeString(int key, char[] chars) {
        int index = 0;
        while (index < chars.length) {
            int xor  = switch(index % 7) {
                case 0 -> 0x29;
                case 1 -> 0x14;
                case 2 -> 0x33;
                case 3 -> 0x65;
                case 4 -> 0x27;
                case 5 -> 0x5A;
                default -> 0x6A;
            };
            chars[index] ^= xor ^key;
            index++;
        }
        return new String(chars).intern();
    }

    private static char[] decodeChars(String code) {
        char[] chars = code.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6A;
        }
        return chars;
    }

    static {
        // Unpack the length-prefixed encoded strings
        String[] decoded = new String[2]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunk = '\u0004';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decodeString(63, decodeChars(packed.substring(Math.min(pos, length), Math.min(pos + chunk, length))));
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = packed.charAt(pos);
        }
        strings = decoded;
        sizingList = new JList<>();
        sizingLabel = new JLabel(strings[0]);
    }
}

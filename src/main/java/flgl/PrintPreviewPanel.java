package flgl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.ComboUtil;
import unnamed.CompactComboBox;
import unnamed.ThemeManager;

public abstract class PrintPreviewPanel extends JPanel {
    private final PreviewArea preview;
    private final JButton previousButton;
    private final JButton nextButton;
    final JComboBox<String> scaleCombo;
    private final JLabel pageLabel;
    private boolean printRequested;
    final Printable printable;
    final PageFormat pageFormat;
    final Data pageData;
    int pagesAcross = 1;
    int pagesDown = 1;
    int horizontalPages = 1;
    int verticalPages = 1;
    int pageOffset;
    int scaleMode = 0;
    private static final String[] messages;

    public PrintPreviewPanel(Printable printable, PageFormat pageFormat, Data pageData) {
        super(false);
        this.printable = printable;
        this.pageFormat = pageFormat;
        this.pageData = pageData;
        this.setLayout(new BorderLayout());
        this.preview = new PreviewArea(this);
        JScrollPane previewScroll = new JScrollPane(this.preview);
        String[] labels = messages;
        previewScroll.setBorder(BorderFactory.createLoweredBevelBorder());
        ThemeManager theme = ThemeManager.getInstance();
        previewScroll.setViewportBorder(theme.getViewportBorder());
        this.add(previewScroll, labels[23].isEmpty() ? BorderLayout.CENTER : labels[23]);
        labels = messages;
        JPanel buttonPanel = new JPanel(false);
        FlowLayout buttonPanelLayout = (FlowLayout)buttonPanel.getLayout();
        buttonPanelLayout.setAlignment(0);
        buttonPanelLayout.setHgap(0);
        buttonPanelLayout.setVgap(0);
        this.previousButton = new JButton(labels[22]);
        this.previousButton.setToolTipText(labels[27]);
        ActionListener callback = (event) -> {
            String command;
            if (event.getSource() instanceof JComboBox) {
                JComboBox<String> box = (JComboBox<String>) event.getSource();
                command = ComboUtil.getText(box);
            } else {
                command = event.getActionCommand();
            }

            switch(command.hashCode()) {
                case -782454810:
                    if (command.equals(messages[33])) {
                        this.scaleMode = 0;
                        refresh(true);
                    }
                    break;
                case -66896440:
                    if (command.equals(messages[28])) {
                        this.pageOffset = 0;
                        this.pagesAcross = this.horizontalPages;
                        this.pagesDown = this.verticalPages;
                        if (this.pagesAcross > 12) {
                            this.pagesAcross = 12;
                        }

                        if (this.pagesDown > 12) {
                            this.pagesDown = 12;
                        }

                        this.refresh(true);
                    }
                    break;
                case 2424595:
                    if (command.equals(messages[15])) {
                        ++this.pageOffset;
                        this.refresh(false);
                    }
                    break;
                case 2496083:
                    if (command.equals(messages[7])) {
                        --this.pageOffset;
                        this.refresh(false);
                    }
                    break;
                case 65203672:
                    if (command.equals(messages[36])) {
                        this.close();
                    }
                    break;
                case 77382285:
                    if (command.equals(messages[12])) {
                        this.printRequested = true;
                        this.close();
                    }
                    break;
                case 78655557:
                    if (command.equals(messages[4])) {
                        this.pageOffset = 0;
                        this.pagesAcross = this.horizontalPages;
                        this.pagesDown = this.verticalPages;
                        if (this.pagesAcross > 12) {
                            this.pagesAcross = 12;
                        }

                        if (this.pagesDown > 12) {
                            this.pagesDown = 12;
                        }

                        this.refresh(true);
                    }
                    break;
                case 229469362:
                    if (command.equals(messages[31])) {
                        this.scaleMode = 3;
                        this.refresh(true);
                    }
                    break;
                case 455347376:
                    if (command.equals(messages[1])) {
                        if (this.pageOffset + 2 > this.horizontalPages * this.verticalPages) {
                            this.pageOffset = Math.max(0, this.horizontalPages * this.verticalPages - 2);
                        }

                        this.pagesAcross = 2;
                        this.pagesDown = 1;
                        this.refresh(true);
                    }
                    break;
                case 1621800568:
                    if (command.equals(messages[29])) {
                        this.scaleMode = 1;
                        this.refresh(true);
                    }
                    break;
                case 1957556878:
                    if (command.equals(messages[34])) {
                        this.scaleMode = 2;
                        this.refresh(true);
                    }
                    break;
                case 2007796809:
                    if (command.equals(messages[20])) {
                        this.pagesAcross = 1;
                        this.pagesDown = 1;
                        this.refresh(true);
                    }
            }

        };
        this.previousButton.addActionListener(callback);
        this.previousButton.setEnabled(false);
        buttonPanel.add(this.previousButton);
        this.nextButton = new JButton(labels[17]);
        this.nextButton.setToolTipText(labels[0]);
        this.nextButton.addActionListener(callback);
        this.nextButton.setEnabled(false);
        buttonPanel.add(this.nextButton);
        this.scaleCombo = new CompactComboBox<>(labels[19]);
        this.scaleCombo.addItem(labels[5]);
        this.scaleCombo.addActionListener(callback);
        buttonPanel.add(this.scaleCombo);
        JComboBox<String> scaleModeCombo = new CompactComboBox<>(labels[8]);
        scaleModeCombo.addItem(labels[26]);
        scaleModeCombo.addItem(labels[9]);
        scaleModeCombo.addItem(labels[11]);
        scaleModeCombo.addItem(labels[21]);
        scaleModeCombo.addActionListener(callback);
        buttonPanel.add(scaleModeCombo);
        this.pageLabel = new JLabel();
        buttonPanel.add(this.pageLabel);
        this.add(buttonPanel, labels[35].isEmpty() ? BorderLayout.NORTH : labels[35]);
        JPanel bottomPanel = new JPanel(false);
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JButton printButton = new JButton(labels[2]);
        printButton.addActionListener(callback);
        bottomPanel.add(printButton, labels[16].isEmpty() ? BorderLayout.WEST : labels[16]);
        JButton closeButton = new JButton(labels[32]);
        closeButton.addActionListener(callback);
        bottomPanel.add(closeButton, labels[13].isEmpty() ? BorderLayout.EAST : labels[13]);
        this.add(bottomPanel, labels[30].isEmpty() ? BorderLayout.SOUTH : labels[30]);
    }

    public abstract void close();

    public boolean printPressed() {
        return this.printRequested;
    }

    private void refresh(boolean resize) {
        double pageWidth;
        double pageHeight;
        if (resize) {
            pageWidth = this.pageFormat.getWidth();
            pageHeight = this.pageFormat.getHeight();
            if (this.pageData.isLandscape()) {
                double temp = pageWidth;
                pageWidth = pageHeight;
                pageHeight = temp;
            }

            Insets previewInsets = this.preview.getInsets();
            int width;
            int height;
            if (this.scaleMode == 1) {
                width = (int)(((pageWidth + previewInsets.left) * (double)this.pagesAcross + previewInsets.right) + 0.5);
                height = (int)(((pageHeight + previewInsets.top) * (double)this.pagesDown + previewInsets.bottom) + 0.5);
                this.preview.setPreferredSize(new Dimension(width, height));
            } else if (this.scaleMode == 2) {
                width = (int)((pageWidth * 100.0 / 72.0 + previewInsets.left) * (double)this.pagesAcross + previewInsets.right + 0.5);
                height = (int)((pageHeight * 100.0 / 72.0 + previewInsets.top) * (double)this.pagesDown + previewInsets.bottom + 0.5);
                this.preview.setPreferredSize(new Dimension(width, height));
            } else if (this.scaleMode == 3) {
                width = (int)((pageWidth * (double)this.pageData.getHorizontalResolution() / 72.0 + previewInsets.left) * (double)this.pagesAcross + previewInsets.right + 0.5);
                height = (int)((pageHeight * (double)this.pageData.getVerticalResolution() / 72.0 + previewInsets.top) * (double)this.pagesDown + previewInsets.bottom + 0.5);
                this.preview.setPreferredSize(new Dimension(width, height));
            } else {
                this.preview.setPreferredSize(new Dimension((int)((100 + previewInsets.left) * this.pagesAcross + previewInsets.right + 0.5), (100 + previewInsets.top) * this.pagesDown + previewInsets.bottom));
            }
        }

        this.previousButton.setEnabled(this.pageOffset > 0 && (this.pagesAcross < this.horizontalPages || this.pagesDown < this.verticalPages));
        this.nextButton.setEnabled(this.pageOffset + this.pagesAcross * this.pagesDown < this.horizontalPages * this.verticalPages && (this.pagesAcross < this.horizontalPages || this.pagesDown < this.verticalPages));
        if (this.pagesAcross * this.pagesDown == this.verticalPages * this.horizontalPages) {
            this.pageLabel.setText("");
        } else if (this.pagesAcross * this.pagesDown == 2) {
            this.pageLabel.setText(messages[6] + (this.pageOffset + 1) + messages[25] + (this.pageOffset + 2) + messages[24] + this.verticalPages * this.horizontalPages);
        } else if (this.pagesAcross * this.pagesDown == 1) {
            this.pageLabel.setText(messages[3] + (this.pageOffset + 1) + messages[18] + Math.max(this.verticalPages * this.horizontalPages, 1));
        } else {
            int lastPage = this.pageOffset + this.pagesAcross * this.pagesDown;
            if (lastPage > this.verticalPages * this.horizontalPages) {
                lastPage = this.verticalPages * this.horizontalPages;
            }

            this.pageLabel.setText(messages[10] + (this.pageOffset + 1) + messages[14] + lastPage + messages[18] + this.verticalPages * this.horizontalPages);
        }

        if (resize) {
            this.preview.revalidate();
        }

        this.preview.repaint();
    }

    // Decodes the string table.
    static {
		String[] decoded = new String[37]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\t';
		int pos = -1;
		outer:
		while (true) {
			int key = 4;
			pos++;
			String part = encoded.substring(Math.min(pos, encodedLength), Math.min(pos + partLength, encodedLength));
			int stage = -1;
			while (true) {
				String plain = decrypt(key, unmask(part));
				switch (stage) {
					case 0:
						decoded[count++] = plain;
						if ((pos += partLength) < encodedLength) {
							partLength = encoded.charAt(pos);
							break;
						}
						break outer;
					default:
						decoded[count++] = plain;
						if ((pos += partLength) < encodedLength) {
							partLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						encodedLength = "".length();
						partLength = '\u0005';
						pos = -1;
						break;
				}
				key = 18;
				pos++;
				part = encoded.substring(Math.min(pos, encodedLength), Math.min(pos + partLength, encodedLength));
				stage = 0;
			}
		}
		messages = decoded;
    }

    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x18;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 16;
                    break;
                case 4:
                    mask = 43;
                    break;
                case 5:
                    mask = 11;
                    break;
                default:
                    mask = 24;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    public interface Data {
        int getHorizontalResolution();

        int getVerticalResolution();

        int getHorizontalPages();

        int getVerticalPages();

        boolean isLandscape();
    }
}

package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.prefs.Preferences;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import flgl.PrintPreviewPanel;
import solsavo.tool.SolsaVoDialog;

/**
 * Prints a text over pages as the print settings say (paper, margins, font, header, line
 * numbers, colours, wrapping, landscape, frame); the print preview shows the same pages.
 */
class TextPrinter implements Printable, PrintPreviewPanel.Data {
	private static final String POSTSCRIPT = "application/postscript";
	private final String name;
	private final String[] lines;
	/** The colour and boldness of each character of the text, or null for black plain text. */
	private final StyledDocument styles;
	private final RenderContext settings;
	private final Font font;
	/** The pages: for each, its printed lines as (line index, start, end) triples. */
	private final List<int[]> pages = new ArrayList<>();

	TextPrinter(String name, String text, StyledDocument styles, RenderContext settings) {
		this(name, text, styles, settings, (int) Math.round(((Number) settings.getOption(RenderContext.FONT_SIZE)).doubleValue()));
	}

	/** The text in the settings' font at another size. */
	TextPrinter(String name, String text, StyledDocument styles, RenderContext settings, int fontSize) {
		this.name = name;
		this.lines = text.split("\n", -1);
		this.styles = styles;
		this.settings = settings;
		font = new Font((String) settings.getOption(RenderContext.FONT_NAME), Font.PLAIN, fontSize);
		paginate();
	}

	private boolean flag(int option) {
		return ((BooleanValue) settings.getOption(option)).getValue();
	}

	private double number(int option) {
		return ((Number) settings.getOption(option)).doubleValue();
	}

	/** A length option in points. */
	private double points(int option) {
		return number(option) * 72;
	}

	/** The page as printed: the paper of the settings, portrait or landscape. */
	PageFormat getPrintFormat() {
		PageFormat format = getPreviewFormat();
		format.setOrientation(isLandscape() ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
		return format;
	}

	/** The paper upright (the preview turns it for landscape itself). */
	PageFormat getPreviewFormat() {
		Paper paper = new Paper();
		double width = points(RenderContext.PAPER_WIDTH), height = points(RenderContext.PAPER_HEIGHT);
		paper.setSize(width, height);
		paper.setImageableArea(0, 0, width, height);
		PageFormat format = new PageFormat();
		format.setPaper(paper);
		return format;
	}

	/** The page inside the margins, in coordinates of the landscape or portrait page: x, y, width, height. */
	private double[] marginBox() {
		boolean landscape = isLandscape();
		double pageWidth = points(landscape ? RenderContext.PAPER_HEIGHT : RenderContext.PAPER_WIDTH);
		double pageHeight = points(landscape ? RenderContext.PAPER_WIDTH : RenderContext.PAPER_HEIGHT);
		double x = points(RenderContext.MARGIN_LEFT), y = points(RenderContext.MARGIN_TOP);
		return new double[] { x, y, pageWidth - x - points(RenderContext.MARGIN_RIGHT),
			pageHeight - y - points(RenderContext.MARGIN_BOTTOM) };
	}

	/** The area the lines go in: the margin box less frame gap, header and line numbers. */
	private double[] textArea() {
		double[] box = marginBox();
		double x = box[0], y = box[1], width = box[2], height = box[3];
		if (flag(RenderContext.PRINT_FRAME)) {
			double pad = points(RenderContext.FRAME_PAD);
			x += pad;
			y += pad;
			width -= 2 * pad;
			height -= 2 * pad;
		}
		if (flag(RenderContext.PRINT_HEADER)) {
			double header = lineHeight() + points(RenderContext.HEADER_GAP);
			y += header;
			height -= header;
		}
		if (flag(RenderContext.PRINT_LINE_NUMBERS)) {
			double numbers = width(Integer.toString(lines.length)) + points(RenderContext.NUMBER_GAP);
			x += numbers;
			width -= numbers;
		}
		return new double[] { x, y, width, height };
	}

	private static final FontRenderContext MEASURE = new FontRenderContext(null, true, true);

	private double lineHeight() {
		return font.getLineMetrics("X", MEASURE).getHeight() + points(RenderContext.LINE_GAP);
	}

	private double width(String text) {
		return font.getStringBounds(text, MEASURE).getWidth();
	}

	/** Where the character after the given x starts: tabs go to the next tab stop. */
	private double advance(double x, char c) {
		if (c != '\t')
			return x + width(String.valueOf(c));
		double tab = Math.max(1, points(RenderContext.TAB_WIDTH));
		return (Math.floor(x / tab) + 1) * tab;
	}

	/** Breaks the lines (where they are too wide and wrapping is on) and fills the pages. */
	private void paginate() {
		double[] area = textArea();
		int perPage = Math.max(1, (int) (area[3] / lineHeight()));
		double indent = points(RenderContext.WRAP_INDENT);
		List<int[]> rows = new ArrayList<>();
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			int start = 0;
			double x = 0;
			for (int j = 0; j < line.length(); j++) {
				double next = advance(x, line.charAt(j));
				if (flag(RenderContext.PRINT_WRAP) && next > area[2] && j > start) {
					rows.add(new int[] { i, start, j });
					start = j;
					x = advance(indent, line.charAt(j));
				} else
					x = next;
			}
			rows.add(new int[] { i, start, line.length() });
		}
		for (int i = 0; i < rows.size(); i += perPage) {
			List<int[]> page = rows.subList(i, Math.min(rows.size(), i + perPage));
			int[] flat = new int[page.size() * 3];
			for (int j = 0; j < page.size(); j++)
				System.arraycopy(page.get(j), 0, flat, j * 3, 3);
			pages.add(flat);
		}
	}

	int getPageCount() {
		return pages.size();
	}

	@Override
	public int print(Graphics graphics, PageFormat format, int page) throws PrinterException {
		if (page >= pages.size())
			return NO_SUCH_PAGE;
		// the whole paper is imageable, and a printer job has turned it for landscape already
		Graphics2D g = (Graphics2D) graphics.create();
		g.setFont(font);
		g.setColor(Color.BLACK);
		double[] area = textArea();
		double height = lineHeight();
		float ascent = font.getLineMetrics("X", MEASURE).getAscent();
		double[] box = marginBox();
		if (flag(RenderContext.PRINT_FRAME))
			g.drawRect((int) box[0], (int) box[1], (int) box[2], (int) box[3]);
		if (flag(RenderContext.PRINT_HEADER)) {
			float y = (float) (area[1] - points(RenderContext.HEADER_GAP) - height + ascent);
			g.drawString(name, (float) box[0], y);
			String number = (page + 1) + "/" + pages.size();
			g.drawString(number, (float) (box[0] + box[2] - width(number)), y);
		}
		int[] rows = pages.get(page);
		for (int r = 0; r < rows.length; r += 3) {
			int line = rows[r], start = rows[r + 1], end = rows[r + 2];
			float y = (float) (area[1] + (r / 3) * height + ascent);
			if (flag(RenderContext.PRINT_LINE_NUMBERS) && start == 0) {
				g.setColor(Color.BLACK);
				g.setFont(font);
				String number = Integer.toString(line + 1);
				g.drawString(number, (float) (area[0] - points(RenderContext.NUMBER_GAP) - width(number)), y);
			}
			drawRow(g, line, start, end, area[0] + (start > 0 ? points(RenderContext.WRAP_INDENT) : 0), y);
		}
		g.dispose();
		return PAGE_EXISTS;
	}

	/** Draws a part of a line, each character in its colour and weight where the settings ask for them. */
	private void drawRow(Graphics2D g, int line, int start, int end, double left, float y) {
		int offset = 0;
		for (int i = 0; i < line; i++)
			offset += lines[i].length() + 1;
		double x = 0;
		for (int j = start; j < end; j++) {
			char c = lines[line].charAt(j);
			AttributeSet attributes = styles == null ? null : styles.getCharacterElement(offset + j).getAttributes();
			g.setColor(attributes != null && flag(RenderContext.PRINT_COLORS) ? StyleConstants.getForeground(attributes) : Color.BLACK);
			g.setFont(attributes != null && flag(RenderContext.PRINT_BOLD) && StyleConstants.isBold(attributes)
				? font.deriveFont(Font.BOLD) : font);
			if (c != '\t')
				g.drawString(String.valueOf(c), (float) (left + x), y);
			x = advance(x, c);
		}
	}

	// the page data of the preview

	@Override
	public int getHorizontalResolution() {
		return 72;
	}

	@Override
	public int getVerticalResolution() {
		return 72;
	}

	@Override
	public int getHorizontalPages() {
		return 1;
	}

	@Override
	public int getVerticalPages() {
		return pages.size();
	}

	@Override
	public boolean isLandscape() {
		return flag(RenderContext.PRINT_LANDSCAPE);
	}

	// printing

	/** The printer used last, kept in the user preferences. */
	static PrinterSelection lastPrinter() {
		return new PrinterSelection(Preferences.userNodeForPackage(TextPrinter.class).get("printer", ""));
	}

	/** A text of an editor window with the program's print settings. */
	static TextPrinter of(Editor editor, String name) {
		return new TextPrinter(name, new String(editor.getChars()), editor.area.getStyledDocument(),
			CharsetDefaults.getInstance());
	}

	/** Shows the pages in the print preview; prints them if its print button is pressed. */
	void showPreview(Component parent) {
		SolsaVoDialog dialog = SolsaVoDialog.createDialog(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));
		dialog.setTitle(name);
		PrintPreviewPanel panel = new PrintPreviewPanel(this, getPreviewFormat(), this) {
			@Override
			public void close() {
				dialog.setVisible(false);
			}
		};
		dialog.setContentPane(panel);
		dialog.setSize(600, 700);
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		if (panel.printPressed())
			print(parent);
	}

	/**
	 * Prints on the printer used last or chosen in the print dialog; where the machine has no
	 * printer, into a PostScript file the user names.
	 */
	void print(Component parent) {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(name);
		job.setPrintable(this, getPrintFormat());
		lastPrinter().applyPrinter(job);
		try {
			if (job.getPrintService() != null) {
				if (job.printDialog()) {
					job.print();
					Preferences.userNodeForPackage(TextPrinter.class).put("printer",
						new PrinterSelection(job.getPrintService()).serialize());
				}
				return;
			}
			CustomFileChooser chooser = new CustomFileChooser(ChooserMode.SAVE, parent, name, null);
			chooser.setSelectedFile(new File(UserDirs.getFile(), name + ".ps"));
			File chosen = ComponentRegistry.choose(chooser);
			if (chosen != null)
				printToFile(chosen);
		} catch (PrinterException | IOException e) {
			MessageDialog.showWarning(parent, ExceptionFormatter.format(e));
		}
	}

	/** Prints the pages as PostScript into a file. */
	void printToFile(File file) throws PrinterException, IOException {
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
			DocFlavor.SERVICE_FORMATTED.PRINTABLE, POSTSCRIPT);
		if (factories.length == 0)
			throw new PrinterException(POSTSCRIPT);
		try (OutputStream out = new FileOutputStream(file)) {
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setJobName(name);
			job.setPrintService(factories[0].getPrintService(out));
			job.setPrintable(this, getPrintFormat());
			job.print();
		}
	}
}

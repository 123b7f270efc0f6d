/*
 * Unit tests of UiService's helpers for fonts, colours, code-token styling, grid layout and
 * margins, shell centring, painted StyledStrings and the debug helpers. Each test works on the
 * shell and label fields and adds its own widgets, and the shell is disposed afterwards. The
 * expected values double as a record of the numeric codes and results the helpers use.
 */
package dradelia.model.ui.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

public class UiServiceTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets a fresh shell and label.
	 * Disposing the shell in dispose also disposes every widget created on it.
	 */
	Shell shell = new Shell(Display.getDefault());
	Label label = new Label(shell, SWT.NONE);

	@After
	public void dispose(){
		shell.dispose();
	}

	/**
	 * setFont reuses one Font per style name: two labels given FONT_SECTION_TITLE share the same
	 * instance. An unknown name throws an Error.
	 */
	@Test
	public void setFontSetsEachStyleOnceAndRefusesUnknownNames(){
		Label other = new Label(shell, SWT.NONE);
		UiService.setFont(label, UiService.FONT_SECTION_TITLE);
		UiService.setFont(other, UiService.FONT_SECTION_TITLE);
		FontData data = label.getFont().getFontData()[0];
		assertEquals("Cantarell", data.getName());
		assertEquals(11, data.getHeight());
		assertEquals(SWT.BOLD, data.getStyle());
		assertSame(label.getFont(), other.getFont());
		assertThrows(Error.class, () -> UiService.setFont(label, "font_none"));

		// Size and family change only their own attribute: after setting 20 and Serif, the bold
		// style from FONT_SECTION_TITLE remains.
		UiService.setFontSize(label, 20);
		UiService.setFontFamily(label, "Serif");
		data = label.getFont().getFontData()[0];
		assertEquals("Serif", data.getName());
		assertEquals(20, data.getHeight());
		assertEquals(SWT.BOLD, data.getStyle());
		UiService.setFontColor(label, UiService.COLOR_FG_ERROR);
		assertEquals(UiService.COLOR_FG_ERROR, label.getForeground());
	}

	@Test
	public void colorsScaleFromRedToGreenOrBackAndPaintBackgrounds(){
		// A four-step scale runs from (255, 0, 0) at index 0 to (66, 189, 0) at index 3; with true
		// it starts at (0, 255, 0) instead. toHEX writes two lowercase hex digits per channel: 10,
		// 11, 255 gives "#0a0bff".
		Color[] scale = UiService.getColorScale(4, false);
		assertEquals(4, scale.length);
		assertEquals(new RGB(255, 0, 0), scale[0].getRGB());
		assertEquals(new RGB(66, 189, 0), scale[3].getRGB());
		assertEquals(new RGB(0, 255, 0), UiService.getColorScale(4, true)[0].getRGB());
		assertEquals("#0a0bff", UiService.toHEX(UiService.getColor(10, 11, 255)));

		// The one-number form sets a gray with all three channels equal: 7 gives (7, 7, 7).
		UiService.setBackgroundColor(label, 7);
		assertEquals(new RGB(7, 7, 7), label.getBackground().getRGB());
		UiService.setBackgroundColor(label, 1, 2, 3);
		assertEquals(new RGB(1, 2, 3), label.getBackground().getRGB());
	}

	@Test
	public void codeTokensGetTheirColorAndStyle(){
		assertEquals(new RGB(0x17, 0xAD, 0x67), UiService.getCodeForeground(UiService.CODE_STRING, true).getRGB());
		assertEquals(new RGB(0xCC, 0x78, 0x32), UiService.getCodeForeground(UiService.CODE_CONDITION, false).getRGB());
		assertEquals(new RGB(0xFF, 0xFF, 0xFF), UiService.getCodeForeground(UiService.CODE_OPERATOR, true).getRGB());
		// Comment, wrong and right tokens are bold; string tokens stay normal.
		for (String bold : new String[] {UiService.CODE_COMMENT, UiService.CODE_WRONG, UiService.CODE_RIGHT}){
			assertEquals(SWT.BOLD, UiService.getCodeStyle(bold, true));
		}
		assertEquals(SWT.NORMAL, UiService.getCodeStyle(UiService.CODE_STRING, false));
	}

	@Test
	public void gridLayoutDataAndMarginsFollowTheirCodes(){
		// setGridLayout returns the layout it installs; here it has 3 columns and vertical spacing
		// 0.
		GridLayout layout = UiService.setGridLayout(shell, 3, true);
		assertSame(layout, shell.getLayout());
		assertEquals(3, layout.numColumns);
		assertEquals(0, layout.verticalSpacing);

		// Codes for setGridData: horizontally -1 is LEFT, 1 is RIGHT, 0 is CENTER and 9 is FILL;
		// vertically -1 is BOTTOM, 1 is TOP, 0 is CENTER and 9 is FILL.
		assertGridData(UiService.setGridData(label, -1, -1, true, false), SWT.LEFT, SWT.BOTTOM, true, false);
		assertGridData(UiService.setGridData(label, 1, 1, false, true), SWT.RIGHT, SWT.TOP, false, true);
		assertGridData(UiService.setGridData(label, 9, 9, false, false), SWT.FILL, SWT.FILL, false, false);
		assertGridData(UiService.setGridData(label, 0, 0, false, false), SWT.CENTER, SWT.CENTER, false, false);
		// setGridDataAuto chooses by widget type. A Label gets LEFT/TOP and grabs width, a Text
		// gets FILL/CENTER and grabs width, and a Composite fills and grabs both ways. A Button is
		// refused with a RuntimeException.
		assertGridData(UiService.setGridDataAuto(label), SWT.LEFT, SWT.TOP, true, false);
		assertGridData(UiService.setGridDataAuto(new Text(shell, SWT.NONE)), SWT.FILL, SWT.CENTER, true, false);
		assertGridData(UiService.setGridDataAuto(new Composite(shell, SWT.NONE)), SWT.FILL, SWT.FILL, true, true);
		assertThrows(RuntimeException.class, () -> UiService.setGridDataAuto(new Button(shell, SWT.PUSH)));

		// Four values set top, right, bottom and left, and vertical spacing becomes 2. Two values
		// (6, 8) set top and bottom to 6 and right and left to 8, with spacing 6. One value (5)
		// sets all five to 5.
		UiService.setMargin(shell, 1, 2, 3, 4);
		assertMargins(layout, 1, 2, 3, 4, 2);
		UiService.setMargin(shell, 6, 8);
		assertMargins(layout, 6, 8, 6, 8, 6);
		UiService.setMargin(shell, 5);
		assertMargins(layout, 5, 5, 5, 5, 5);
	}

	/**
	 * Expected values are given in the order top, right, bottom, left, vertical spacing.
	 */
	private static void assertMargins(GridLayout layout, int... expected){
		assertArrayEquals(expected, new int[] {layout.marginTop, layout.marginRight, layout.marginBottom, layout.marginLeft, layout.verticalSpacing});
	}

	private static void assertGridData(GridData data, int horizontal, int vertical, boolean horGrab, boolean verGrab){
		assertArrayEquals(new Object[] {horizontal, vertical, horGrab, verGrab}, new Object[] {data.horizontalAlignment, data.verticalAlignment, data.grabExcessHorizontalSpace, data.grabExcessVerticalSpace});
	}

	@Test
	public void shellsAreCentredOnMonitorOrParent(){
		// Centring on the parent: a parent at (100, 100) sized 400×300 and a 100×50 dialog give x
		// = 100 + (400 − 100) / 2 = 250 and y = 100 + (300 − 50) / 2 = 225. Passing true centres
		// on the monitor instead.
		shell.setBounds(100, 100, 400, 300);
		Shell dialog = new Shell(shell);
		dialog.setSize(100, 50);
		UiService.centerShell(dialog, false);
		assertEquals(new Point(250, 225), dialog.getLocation());

		Rectangle monitor = dialog.getMonitor().getBounds();
		UiService.centerShell(dialog, true);
		assertEquals(new Point(monitor.x + (monitor.width - 100) / 2, monitor.y + (monitor.height - 50) / 2), dialog.getLocation());

		UiService.setGridLayout(dialog, 1);
		new Label(dialog, SWT.NONE).setText("a longer text than the dialog's width");
		// reLayoutShell resizes the dialog to its computed size and centres that size on the
		// parent. For the parentless shell further down it centres on the monitor.
		UiService.reLayoutShell(dialog);
		Point size = dialog.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		assertEquals(size, dialog.getSize());
		assertEquals(new Point(100 + (400 - size.x) / 2, 100 + (300 - size.y) / 2), dialog.getLocation());

		UiService.reLayoutShell(shell);
		Point top = shell.getSize();
		assertEquals(new Point(monitor.x + (monitor.width - top.x) / 2, monitor.y + (monitor.height - top.y) / 2), shell.getLocation());
	}

	@Test
	public void paintedTextsColourEachPart(){
		Color red = UiService.getColor(255, 0, 0);
		// paintText joins the parts with one space to give "a bc". The range at 0 of length 1 uses
		// COLOR_FG_NORMAL, and the range at 2 of length 2 uses the given colour.
		StyledString painted = UiService.paintText("a", "bc", red);
		assertEquals("a bc", painted.getString());
		assertRange(painted.getStyleRanges()[0], 0, 1, UiService.COLOR_FG_NORMAL);
		assertRange(painted.getStyleRanges()[1], 2, 2, red);

		// The bracketed form gives "a [bc]", and its second range covers the brackets as well:
		// start 2, length 4. The colour is COLOR_FG_SECONDARY unless one is passed.
		StyledString brackets = UiService.paintTextWithBrackets("a", "bc");
		assertEquals("a [bc]", brackets.getString());
		assertRange(brackets.getStyleRanges()[1], 2, 4, UiService.COLOR_FG_SECONDARY);
		assertRange(UiService.paintTextWithBrackets("a", "bc", red).getStyleRanges()[1], 2, 4, red);
	}

	private static void assertRange(StyleRange range, int start, int length, Color foreground){
		assertArrayEquals(new Object[] {start, length, foreground}, new Object[] {range.start, range.length, range.foreground});
	}

	@Test
	public void debugHelpersPaintGraysAndDumpTheTree(){
		Label second = new Label(shell, SWT.NONE), third = new Label(shell, SWT.NONE);
		// Three controls get grays 0, 85 and 170, steps of 255 / 3 = 85.
		UiService.debugWithColors(label, second, third);
		assertEquals(new RGB(0, 0, 0), label.getBackground().getRGB());
		assertEquals(new RGB(85, 85, 85), second.getBackground().getRGB());
		assertEquals(new RGB(170, 170, 170), third.getBackground().getRGB());

		// The tree mixes grid and form layouts so the dump shows layouts and layout data of both
		// kinds at more than one depth.
		UiService.setGridLayout(shell, 1);
		Composite inner = new Composite(shell, SWT.NONE);
		UiService.setGridLayout(inner, 1);
		UiService.setGridDataAuto(inner);
		new Label(inner, SWT.NONE).setText("in");
		Composite form = new Composite(shell, SWT.NONE);
		form.setLayout(new FormLayout());
		Composite formed = new Composite(form, SWT.NONE);
		UiService.setGridLayout(formed, 1);
		formed.setLayoutData(new FormData());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured for the dump and restored in finally, so a failing dump
		// cannot leave the stream redirected.
		System.setOut(new PrintStream(printed, true));
		try {
			UiService.DumpComposites(shell, 0);
		} finally {
			System.setOut(out);
		}
		// The dump of this tree is 11 lines. A Label appears as its class name with its text in
		// braces, children are indented one tab deeper than their parent, and layout and
		// layout-data lines start with their class name.
		String[] lines = printed.toString().split("\n");
		assertEquals(11, lines.length);
		assertEquals("null", lines[1]);
		assertEquals("\tLabel {}", lines[2]);
		assertEquals("\tGridLayout", lines[5].substring(0, 11));
		assertEquals("\tGridData", lines[6].substring(0, 9));
		assertEquals("\t\tLabel {in}", lines[7]);
		assertEquals("\t\tFormData", lines[10].substring(0, 10));
	}

}

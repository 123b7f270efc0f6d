/*
 * Opens a parent shell and builds a dialog on it, using UiService's helpers for grid layout,
 * margins, fonts, colours, code highlighting and styled text, and prints a line to standard output
 * after each step. Icons come from an OSGi framework started in bundleIcons, which installs
 * target/classes as a bundle and calls getIcon reflectively on the class loaded from that bundle.
 * A button repaints the dialog's controls with debugWithColors. The dialog is laid out and opened,
 * its widget tree is dumped, and the event loop runs until the dialog is disposed; then the
 * display is disposed and the process exits.
 */
import java.io.File;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

import dradelia.model.ui.service.UiService;

/**
 * Example: a dialog built with UiService, as a plug-in's UI code builds one
 *
 */
public class UiServiceExample {

	public static void main(String[] args) throws Exception {

		Display display = Display.getDefault();
		Shell parent = new Shell(display);
		parent.setText("Parent");
		parent.setBounds(50, 50, 800, 600);
		parent.open();

		// The dialog is a child of the parent shell, so reLayoutShell later centres it on that
		// parent rather than on the monitor.
		Shell dialog = new Shell(parent, SWT.DIALOG_TRIM);
		dialog.setText("UiService example");
		UiService.setGridLayout(dialog, 1);
		UiService.setMargin(dialog, 10, 12);
		System.out.println("Grid layout with margins on the dialog");

		Label title = new Label(dialog, SWT.NONE);
		title.setText("UiService example");
		UiService.setFont(title, UiService.FONT_BIG_TITLE);
		UiService.setGridDataAuto(title);
		Text text = new Text(dialog, SWT.BORDER);
		text.setText("Bigger serif text in the main colour");
		UiService.setFont(text, UiService.FONT_TEXT_NORMAL);
		UiService.setFontSize(text, 14);
		UiService.setFontFamily(text, "Serif");
		UiService.setFontColor(text, UiService.COLOR_MAIN);
		UiService.setGridDataAuto(text);
		Label error = new Label(dialog, SWT.NONE);
		error.setText("An error message");
		UiService.setFont(error, UiService.FONT_TEXT_ERROR);
		UiService.setFontColor(error, UiService.COLOR_FG_ERROR);
		UiService.setBackgroundColor(error, UiService.COLOR_BG_WRONG);
		// Codes as UiServiceTest checks them: horizontal 9 gives SWT.FILL and vertical 0 gives
		// SWT.CENTER, and only extra width is grabbed.
		UiService.setGridData(error, 9, 0, true, false);
		System.out.println("Fonts: big title, normal text resized to 14 in Serif, error");

		Composite scale = new Composite(dialog, SWT.NONE);
		// Six columns, one per swatch, so all six colours of the scale sit in one row.
		UiService.setGridLayout(scale, 6, true);
		UiService.setGridDataAuto(scale);
		// With false the scale starts at pure red (255, 0, 0) and moves towards green; true starts
		// at green.
		for (Color color : UiService.getColorScale(6, false)){
			Label swatch = new Label(scale, SWT.CENTER);
			swatch.setText(UiService.toHEX(color));
			UiService.setBackgroundColor(swatch, color);
			UiService.setGridDataAuto(swatch);
			System.out.println("Scale colour " + UiService.toHEX(color));
		}

		// Each pair is a piece of text and the code style key that colours it; the pieces are
		// joined into one line below.
		String[][] tokens = {{"if", UiService.CODE_CONDITION}, {" (", UiService.CODE_OPERATOR}, {"name", UiService.CODE_KEY},
				{".equals", UiService.CODE_METHOD}, {"(\"x\")", UiService.CODE_STRING}, {") ", UiService.CODE_OPERATOR},
				{"return 1;", UiService.CODE_VALUE}, {" // wrong", UiService.CODE_WRONG}};
		StyledText code = new StyledText(dialog, SWT.BORDER);
		UiService.setFont(code, UiService.FONT_CODE);
		// The background colour comes from the same lookup as the token colours, using the
		// CODE_BACKGROUND key and the same flag.
		code.setBackground(UiService.getCodeForeground(UiService.CODE_BACKGROUND, true));
		String line = "";
		for (String[] token : tokens){
			line += token[0];
		}
		code.setText(line);
		// start is the running offset of each token in the joined line: "if" covers 0 to 2, " ("
		// starts at 2, "name" at 4, and so on. This only holds because the ranges are added in the
		// order the text was joined.
		int start = 0;
		for (String[] token : tokens){
			code.setStyleRange(new StyleRange(start, token[0].length(), UiService.getCodeForeground(token[1], true), null, UiService.getCodeStyle(token[1], true)));
			start += token[0].length();
		}
		System.out.println("Code coloured: " + line);

		// This produces "Primary [secondary]", with the bracketed part in COLOR_FG_SECONDARY. Its
		// style ranges are copied onto a StyledText so the widget shows the same colours.
		StyledString painted = UiService.paintTextWithBrackets("Primary", "secondary");
		StyledText styled = new StyledText(dialog, SWT.NONE);
		styled.setText(painted.getString());
		styled.setStyleRanges(painted.getStyleRanges());
		System.out.println("Styled label text: " + painted.getString());

		Composite icons = new Composite(dialog, SWT.NONE);
		UiService.setGridLayout(icons, 6);
		Button debug = new Button(icons, SWT.PUSH);
		debug.setText("Debug colours");
		for (ImageDescriptor icon : bundleIcons()){
			new Label(icons, SWT.NONE).setImage(icon.createImage());
		}
		// The listener is added after every control exists, so the lambda can capture them all.
		debug.addListener(SWT.Selection, event -> UiService.debugWithColors(title, text, error, scale, code, styled));
		System.out.println("Icons from the bundle's icons folder");

		// Packs the dialog to its computed size and centres it on its parent before it is opened,
		// so the printed location is the centred one.
		UiService.reLayoutShell(dialog);
		dialog.open();
		System.out.println("Dialog packed and centred on its parent at " + dialog.getLocation());
		// Prints the dialog's widget tree to standard output, one tab of indent per nesting level,
		// starting at depth 0.
		UiService.DumpComposites(dialog, 0);

		while (!dialog.isDisposed()){
			if (!display.readAndDispatch()) display.sleep();
		}
		display.dispose();
		System.exit(0);
	}

	// Icons are looked up in the bundle that holds UiService: boot Equinox and install the library
	private static ImageDescriptor[] bundleIcons() throws Exception {

		// The extra system packages export SWT and JFace from the application's class path, so the
		// installed bundle resolves those imports to the same classes as this code. Without that,
		// the ImageDescriptor returned through reflection could not be cast to this code's
		// ImageDescriptor. The storage area is wiped the first time the framework is initialised.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				Constants.FRAMEWORK_STORAGE, "target/osgi-example",
				Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
				Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "org.eclipse.swt,org.eclipse.swt.graphics,org.eclipse.swt.layout,org.eclipse.swt.widgets,"
						+ "org.eclipse.jface.resource,org.eclipse.jface.viewers,org.eclipse.core.runtime;common=split"));
		framework.start();
		// The "reference:file:" location installs the compiled classes directory in place instead
		// of copying it into the framework storage.
		Bundle bundle = framework.getBundleContext().installBundle("reference:file:" + new File("target/classes").getAbsolutePath());
		// UiService is loaded through the bundle so that getIcon looks up its icon files through
		// that bundle rather than through the plain class path.
		Class<?> service = bundle.loadClass(UiService.class.getName());
		String[] names = {UiService.IMAGE_CONTROLS_ADD, UiService.IMAGE_CONTROLS_EDIT, UiService.IMAGE_CONTROLS_REMOVE, UiService.IMAGE_CONTROLS_RUN, UiService.IMAGE_CONTROLS_DESELECT};
		ImageDescriptor[] icons = new ImageDescriptor[names.length];
		for (int i = 0; i < names.length; i++){
			// getIcon is static, so it is invoked with a null target.
			icons[i] = (ImageDescriptor) service.getMethod("getIcon", String.class).invoke(null, names[i]);
		}
		return icons;
	}

}

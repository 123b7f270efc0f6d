/*
 * Static helpers that style SWT widgets and lay them out: fonts picked by string keys, colors
 * built from RGB values, GridLayout and GridData setup, shell sizing and centering, icon lookup
 * inside the bundle, and two-colored StyledString labels for viewers. The class holds no instance
 * state. What it shares is the set of public static Color fields, created on the default Display
 * when the class loads, and the string keys that setFont, getCodeForeground and getCodeStyle
 * compare against. Many overloads pass their arguments to one full version, filling in defaults.
 * setMargin reads the composite's current layout, so setGridLayout has to run on that composite
 * first.
 */
package dradelia.model.ui.service;

import dradelia.helper.debug.DH;
import dradelia.model.ui.service.style.ForegroundStyler;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class UiService {
	
	
	/**
	 * Static variable to control Font styling
	 */
	public static String FONT_TEXT_ERROR = "font_error";
	/**
	 * setFont matches these keys with equals. The fields are not final, so reassigning one changes
	 * which strings setFont accepts.
	 */
	public static String FONT_TEXT_SUCCESS = "font_success";
	public static String FONT_SECTION_TITLE = "font_section";
	public static String FONT_BIG_TITLE= "font_big";
	
	
	
	public static String FONT_TEXT_NORMAL = "font_text";
	public static String FONT_TEXT_BOLD = "font_text_bold";
	public static String FONT_CODE = "font_code";
	public static String FONT_WARNING = "font_warning";
	public static String FONT_BUTTON = "font_button";
	
	
	
	/**
	 * Static variable to control color styling
	 */
	public static String CODE_BACKGROUND = "code_background";
	/**
	 * getCodeForeground and getCodeStyle match these keys with equals. Like the font keys they are
	 * not final, so reassigning one changes what those methods recognise.
	 */
	public static String CODE_FOREGROUND = "code_foreground";
	public static String CODE_VALUE = "code_variable";
	public static String CODE_OPERATOR = "code_operator";
	public static String CODE_KEY = "code_object";
	public static String CODE_STRING = "code_string";
	public static String CODE_METHOD = "code_method";
	public static String CODE_CONDITION = "code_condition";
	public static String CODE_COMMENT = "code_comment";
	public static String CODE_WRONG = "code_wrong";
	public static String CODE_RIGHT = "code_right";

	
	/**
	 * These colors are built once, on Display.getDefault(), when the class is first initialized,
	 * and every caller shares the same instances. Components are red, green and blue, from 0 to
	 * 255.
	 */
	public static Color COLOR_BG_WRONG = new Color(Display.getDefault (), 0xff ,0x96, 0x96);
	public static Color COLOR_BG_SUCCESS = new Color(Display.getDefault (), 0x96 ,0xff, 0x96);
	
	
	public static Color COLOR_BG_NORMAL = new Color(Display.getDefault (), 0xff, 0xff,0xff);
	public static Color COLOR_BG_BUTTON_NORMAL = new Color(Display.getDefault (), 0xE4, 0xE4,0xE4);
	public static Color COLOR_BG_BUTTON_HIGHLIGHT = new Color(Display.getDefault (), 0xE1, 0xF5,0xF3);
	public static Color COLOR_BG_BUTTON_HIGHLIGHT2 = new Color(Display.getDefault (), 0xF0, 0xE6, 0xDC);
	public static Color COLOR_BG_DISABLED = new Color(Display.getDefault (), 215, 215,215);
	
	
	public static Color COLOR_FG_NORMAL = new Color(Display.getDefault (), 0, 0,0);
	public static Color COLOR_FG_SECONDARY = new Color(Display.getDefault (), 149, 125,71);
	public static Color COLOR_FG_ERROR = new Color(Display.getDefault (), 150, 0,0);
	public static Color COLOR_FG_SUCCESS = new Color(Display.getDefault (), 0, 150,0);
	
	
	
	public static Color COLOR_MAIN = new Color(Display.getDefault (), 61, 113,178);
	public static Color COLOR_MAIN_FG = new Color(Display.getDefault (), 255, 255,255);
	public static Color COLOR_BORDER_BG = new Color(Display.getDefault (), 173, 173,173);
	public static Color COLOR_MAIN_HOVER = new Color(Display.getDefault (), 124, 182,255);
	
	
	public static Color COLOR_SECONDARY = new Color(Display.getDefault (), 135, 113,179);
	public static Color COLOR_SECONDARY_FG = new Color(Display.getDefault (), 255, 255,255);
	public static Color COLOR_SECONDARY_HOVER = new Color(Display.getDefault (), 95, 53,181);
	
	
	public static Color COLOR_TERTIARY = new Color(Display.getDefault (), 181, 158,53);
	public static Color COLOR_TERTIARY_FG = new Color(Display.getDefault (), 255, 255,255);
	public static Color COLOR_TERTIARY_HOVER = new Color(Display.getDefault (), 181, 158,77);
	
	
	
	
	/**
	 * getIcon resolves these file names under the bundle's icons folder. getIcon(String) appends
	 * .png only to a name without a dot, so these names keep their own extensions.
	 */
	public static String IMAGE_CONTROLS_ADD = "add.png";
	public static String IMAGE_CONTROLS_EDIT = "quick_edit.gif";
	public static String IMAGE_CONTROLS_REMOVE = "remove.gif";
	public static String IMAGE_CONTROLS_RUN = "execute.png";
	public static String IMAGE_CONTROLS_DESELECT = "deselect.png";
	
	
	
	
	/**
	 * Checks type against the FONT_ keys in order and applies the first match through
	 * SWTResourceManager. A null type throws NullPointerException at the first equals.
	 */
	public static void setFont(Control item,String type){
		
		
		if (type.equals(FONT_SECTION_TITLE)){
			
			item.setFont(SWTResourceManager.getFont("Cantarell", 11, SWT.BOLD));
		
		}
		else if (type.equals(FONT_TEXT_ERROR)){
			
			// The error and success keys get identical font settings, so switching a control
			// between them changes nothing here.
			item.setFont(SWTResourceManager.getFont("Helvetica", 8, SWT.ITALIC));
			
		}
		else if (type.equals(FONT_TEXT_SUCCESS)){
			
			item.setFont(SWTResourceManager.getFont("Helvetica", 8, SWT.ITALIC));
			
		}
		else if (type.equals(FONT_TEXT_NORMAL)){
			
			item.setFont(SWTResourceManager.getFont("Cantarell", 10, SWT.NORMAL));
			
		}
		else if (type.equals(FONT_TEXT_BOLD)){
			
			item.setFont(SWTResourceManager.getFont("Cantarell", 10, SWT.BOLD));
			
		}
		else if (type.equals(FONT_CODE)){
			item.setFont(SWTResourceManager.getFont("Consolas", 10, SWT.NORMAL));
		}
		else if (type.equals(FONT_WARNING)){
			item.setFont(SWTResourceManager.getFont("Occidental", 10, SWT.BOLD));
		}
		else if (type.equals(FONT_BIG_TITLE)){
			item.setFont(SWTResourceManager.getFont("Times New Roman", 17, SWT.BOLD));
		}
		else if (type.equals(FONT_BUTTON)){
			item.setFont(SWTResourceManager.getFont("Helvetica", 10, SWT.BOLD));

		}
		else{
			
			// An unknown key throws Error, which a catch (Exception) block does not intercept.
			throw new Error("El estilo seleccionado no ex\ufffdste. No se aplicar\ufffd estilo: " + type);
			
		}
		
		
		
	}
	
	/**
	 * Takes the control's current font description, changes only the height of its first FontData
	 * entry, and sets a new Font built on Display.getCurrent(). That call is non-null only on the
	 * UI thread.
	 */
	public static void setFontSize(Control item, int size){
		FontData[] fD = item.getFont().getFontData();
		fD[0].setHeight (size);
		item.setFont(new Font (Display.getCurrent(), fD[0]));
	}
	
	public static void setFontColor(Control item,Color c){
		item.setForeground(c);
	}
	
	
	/**
	 * Follows the same steps as setFontSize but replaces the family name, so height and style stay
	 * as they were.
	 */
	public static void setFontFamily(Control item, String font){
		
		FontData[] fD = item.getFont().getFontData();		
		fD[0].setName(font);
		item.setFont(new Font (Display.getCurrent(), fD[0]));
		
	}
	
		
	
	
	/**
	 * horAlign and verAlign are codes. Horizontally, -1 is LEFT, 1 is RIGHT and 9 is FILL.
	 * Vertically, -1 is BOTTOM, 1 is TOP and 9 is FILL. Any other value, such as 0, gives CENTER.
	 * Example: setGridData(c, 9, 0, true, false) installs GridData(FILL, CENTER, true, false). The
	 * data is also returned so callers can adjust hints.
	 */
	public static GridData setGridData(Control item, int horAlign, int verAlign, boolean horGrab, boolean verGrab){
		
		
		int horizontal = SWT.CENTER;
		if (horAlign == -1) horizontal = SWT.LEFT;
		if (horAlign == 1) horizontal = SWT.RIGHT;
		if (horAlign == 9) horizontal = SWT.FILL;
		
		
		int vertical = SWT.CENTER;
		if (verAlign == -1) vertical = SWT.BOTTOM;
		if (verAlign == 1) vertical = SWT.TOP;
		if (verAlign == 9) vertical = SWT.FILL;
			
		
		GridData data = new GridData (horizontal,vertical,horGrab,verGrab);
		item.setLayoutData (data);
		
		return data;
	}
	
	public static GridLayout setGridLayout(Composite base, int colNumber){
		
		return setGridLayout(base,colNumber, false);
	}
	
	/**
	 * Columns share one width only when sameWidth is true. Vertical spacing starts at zero, and
	 * setMargin later overwrites it.
	 */
	public static GridLayout setGridLayout(Composite base, int colNumber, boolean sameWidth){
			
		GridLayout gridLayout = new GridLayout (colNumber, sameWidth);
		gridLayout.verticalSpacing = 0;				
		base.setLayout (gridLayout);
		
		return gridLayout;
		
	}
	
	
	public static void setBackgroundColor(Control c, Color color){
		
		c.setBackground(color);
		
		
	}
	
	
	/**
	 * Uses one value for all three components, so 200 gives the gray (200, 200, 200).
	 */
	public static void setBackgroundColor(Control c, int all){
		
		setBackgroundColor(c, getColor(all,all,all));
		
	}
	
	public static void setBackgroundColor(Control c, int r, int g, int b){
		
		setBackgroundColor(c, getColor(r,g,b));
		
	}
	
	public static Color getColor(int all){
		return getColor(all,all,all);
	}
	
	
	/**
	 * Each call creates a new Color on Display.getCurrent(). SWT rejects components outside 0 to
	 * 255 with IllegalArgumentException.
	 */
	public static Color getColor(int r, int g, int b){
		
		return new Color (Display.getCurrent(), r,g,b);
		
	}
	
	
/**
 * Builds cuts colors, with blue at zero, that fade from red toward green, or from green toward red
 * when reverse is true. The step is 255 / cuts in integer division. Example: cuts = 4 gives a step
 * of 63, so the normal order is (255,0,0), (192,63,0), (129,126,0), (66,189,0), and the last entry
 * stops short of pure green. A cuts of zero throws ArithmeticException at the division.
 */
public static Color[] getColorScale(int cuts, boolean reverse){
		
		int max = 0xFF;
		int desp = max / (cuts);
		
		Color[] colors = new Color[cuts];
		
		for (int i=0; i< cuts; i++){
			
			int despI = desp * i;
			
			if (reverse){
				
				colors[i] = getColor(despI, max  - despI, 0x00);

				
			}else{
				
				colors[i] = getColor( max  - despI, despI,0x00);
				
			}
			
			
			
		}
		
		return colors;
		
		
	}
	
	
	/**
	 * Formats the color as lowercase #rrggbb, so (61, 113, 178) becomes #3d71b2.
	 */
	public static String toHEX(Color c){
		
		RGB rgb = c.getRGB();
		return String.format("#%02x%02x%02x", rgb.red, rgb.green, rgb.blue);
		
		
	}
	
	
	
	/**
	 * Maps a CODE_ key to a syntax color. Keys without a branch, such as CODE_FOREGROUND,
	 * CODE_OPERATOR and CODE_COMMENT, fall through to white (0xFF, 0xFF, 0xFF).
	 */
	public static Color getCodeForeground(String type, boolean dark){

		
		if (dark){
			
			if (type.equals(CODE_BACKGROUND)){

				return getColor(0x1C, 0x1F, 0x22); //Dark Zinc
				
			}			
			else if (type.equals(CODE_VALUE)){
				
				return getColor(0xED, 0x7F,0x42);
				
			}			
			else if (type.equals(CODE_KEY)){
				
				return getColor(0x66, 0xE1,0xF8);
				
			}	
			else if (type.equals(CODE_STRING)){
				
				return getColor(0x17, 0xAD,0x67);
				
			}	
			else if (type.equals(CODE_METHOD)){
				
				return getColor(0x7D, 0xEC, 0x21);
				
			}	
			
			else if (type.equals(CODE_CONDITION)){
				
				return getColor(0xCC, 0x78,0x32);
				
			}	
			else if (type.equals(CODE_WRONG)){
				
				return getColor(0xFF, 0x00,0x00);
				
			}	
			
			else if (type.equals(CODE_RIGHT)){
				
				return getColor(0x00, 0xFF,0x00);
				
			}
				
				
			return getColor(0xFF, 0xFF,0xFF);
		
		}else{
			
			if (type.equals(CODE_BACKGROUND)){

				return getColor(0x1C, 0x1F, 0x22); //Dark Zinc
				
			}			
			else if (type.equals(CODE_VALUE)){
				
				return getColor(0xED, 0x7F,0x42);
				
			}			
			else if (type.equals(CODE_KEY)){
				
				return getColor(0x66, 0xE1,0xF8);
				
			}	
			else if (type.equals(CODE_STRING)){
				
				return getColor(0x17, 0xAD,0x67);
				
			}	
			else if (type.equals(CODE_METHOD)){
				
				return getColor(0x7D, 0xEC, 0x21);
				
			}	
			
			else if (type.equals(CODE_CONDITION)){
				
				return getColor(0xCC, 0x78,0x32);
				
			}	
			else if (type.equals(CODE_WRONG)){
				
				return getColor(0xFF, 0x00,0x00);
				
			}	
			
			else if (type.equals(CODE_RIGHT)){
				
				return getColor(0x00, 0xFF,0x00);
				
			}
				
				
			return getColor(0xFF, 0xFF,0xFF);
			
		}		
		
	}
	
	
	/**
	 * Returns BOLD for the comment, wrong and right keys and NORMAL for any other key. The dark
	 * flag does not affect the result.
	 */
	public static int getCodeStyle(String type, boolean dark){

		if (type.equals(CODE_COMMENT)){
			
			return SWT.BOLD;
			
		}
		else if (type.equals(CODE_WRONG)){
								
			return SWT.BOLD;
			
		}
		
		else if (type.equals(CODE_RIGHT)){
								
			return SWT.BOLD;
			
		}
				
		return SWT.NORMAL;
		
	}
	
	
	public static GridLayout setMargin(Composite base, int all){
		
		return setMargin(base,all,all,all,all);
	}
	
	
	
	/**
	 * vertical sets the top and bottom margins, and horizontal sets the right and left ones.
	 */
	public static GridLayout setMargin(Composite base, int vertical, int horizontal){
	
		return setMargin(base,vertical,horizontal,vertical,horizontal);
	}
	
	
	/**
	 * Casts the existing layout to GridLayout. A composite with another layout throws
	 * ClassCastException, and one with no layout throws NullPointerException. Vertical spacing
	 * becomes the integer mean of top and bottom, so up 5 and down 10 give a spacing of 7.
	 */
	public static GridLayout setMargin(Composite base, int up, int right, int down, int left){
		
		GridLayout current = ((GridLayout) base.getLayout());
		
		current.marginTop = up;
		current.marginRight = right;
		current.marginLeft = left;
		current.marginBottom = down;		
		
		current.verticalSpacing = (up + down) / 2;
		
		base.setLayout(current);
		
		return current;
		
	}
	
	
	//Debug
	
	
	public static void debugWithColors(Control... args){
				
		
		// Shades each control with a gray that grows with its position. With 4 controls the step
		// is 64, giving 0, 64, 128 and 192. With no arguments, total is zero and the division
		// throws ArithmeticException. Above 256 controls the step is zero, so every control turns
		// black.
		int total = args.length;
		int step = (256 / total);
		
		for (int i=0; i< total; i++){					
			
			
						
			Control c = args[i];
			setBackgroundColor(c,i * step);
			
			
		}
		
		
		
	}
	
	
	
	/**
	 * The order matters. layout(true, true) flushes the cached sizes of all descendants so that
	 * computeSize sees the current contents. Then the shell is resized to its preferred size, and
	 * centering comes last because it reads the new bounds.
	 */
	public static void reLayoutShell(Shell shell){
	        
	        shell.layout(true,true);
	        
	        Point newSize = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);	                
	        shell.setSize( newSize);	        
	        centerShell(shell,false);
	        
	}
	
	
	/**
	 * Centers over the monitor when inMonitor is true or the shell has no parent, and over the
	 * parent's bounds otherwise. Example: a parent at x 100 with width 800 and a shell of width
	 * 400 give x = (800 - 400) / 2 + 100 = 300. A shell larger than its parent ends up left of or
	 * above it.
	 */
	public static void centerShell(Shell shell, boolean inMonitor){
		
		
		int x,y;
		
		if (inMonitor || shell.getParent() == null){


			Monitor m = shell.getMonitor();
	        Rectangle bounds = m.getBounds();
	        Rectangle rect = shell.getBounds();

	        x = bounds.x + (bounds.width - rect.width) / 2;
	        y = bounds.y + (bounds.height - rect.height) / 2;
		
		}else{
			
			Rectangle parentSize = shell.getParent().getBounds();
			Rectangle shellSize = shell.getBounds();


			x = ((parentSize.width - shellSize.width) / 2) + parentSize.x;
			y = ((parentSize.height - shellSize.height) / 2) + parentSize.y;
			
		}		
		
        
		
        shell.setLocation(x, y);
        
	}
	
	
	
	
	// Icons (always looked up in the "icons" folder of the bundle)
	private static ImageDescriptor getImageDescriptor(String folder, String fileName){		
		
		// The path is resolved against the bundle that loaded UiService. FileLocator.find returns
		// null when no such entry exists.
		Bundle bundle = FrameworkUtil.getBundle(UiService.class);
		URL url = FileLocator.find(bundle, new Path("icons/" + fileName), null);
		ImageDescriptor imageDescriptor = ImageDescriptor.createFromURL(url);		
		return imageDescriptor;
		
	}
	
	public static ImageDescriptor getIcon(String name, Composite parent){
		
		return getImageDescriptor("icons",name);	
	}
	
	public static ImageDescriptor getImage(String name, Composite parent){
		
		return getImageDescriptor("images",name);	

	}
	
	
	/**
	 * A name without a dot gets .png appended, so "add" and "add.png" resolve the same file. A
	 * name such as "my.icon" is used unchanged.
	 */
	public static ImageDescriptor getIcon(String name){		
		
		if (!name.contains(".")){
			
			name += ".png";
			
		}
		
		return getIcon(name,null);
		
	}
	
	
	public static ImageDescriptor getImage(String name){
		
		return getImage(name,null);
		
	}
	
	
	/**
	 * The primary part is drawn in COLOR_FG_NORMAL.
	 */
	public static StyledString paintText(String primaryText, String secondaryText, Color secondaryColor){
		
		return UiService.paintText(primaryText, secondaryText, UiService.COLOR_FG_NORMAL, secondaryColor);
		
		
	}
	
	/**
	 * Joins the two parts with one unstyled space. Each part keeps its own ForegroundStyler, so
	 * ("Task", "done") renders "Task done" with "done" in the second color.
	 */
	public static StyledString paintText(String primaryText, String secondaryText,Color primaryColor ,Color secondaryColor){
		
		StyledString leftT = new StyledString(primaryText, new ForegroundStyler(primaryColor));
		StyledString rightT = new StyledString(secondaryText, new ForegroundStyler(secondaryColor));
		return leftT.append(" ").append(rightT);
		
	}
	
	
	
	
	
	
	public static StyledString paintTextWithBrackets(String primaryText, String secondaryText){
		
		return UiService.paintTextWithBrackets(primaryText, secondaryText, UiService.COLOR_FG_NORMAL, UiService.COLOR_FG_SECONDARY);
		
	}
	
	
	public static StyledString paintTextWithBrackets(String primaryText, String secondaryText, Color secondaryColor){
		
		return UiService.paintTextWithBrackets(primaryText, secondaryText, UiService.COLOR_FG_NORMAL, secondaryColor);
		
	}
	
	
	/**
	 * Works like paintText but wraps the secondary part in square brackets, which take the
	 * secondary color too, so ("Task", "3") gives "Task [3]".
	 */
	public static StyledString paintTextWithBrackets(String primaryText, String secondaryText,Color primaryColor ,Color secondaryColor){
			
		StyledString leftT = new StyledString(primaryText, new ForegroundStyler(primaryColor));
		StyledString rightT = new StyledString("[" + secondaryText + "]", new ForegroundStyler(secondaryColor));
		return leftT.append(" ").append(rightT);
		
		
	}
	
	
	
	
	/**
	 * Chooses layout data by control type. Labels align left and top without vertical grab, texts
	 * fill horizontally and center vertically, and composites fill and grab both ways. Any other
	 * control throws RuntimeException.
	 */
	public static GridData setGridDataAuto(Control control){
		
		if (control instanceof Label){
			
			
			return setGridData(control, -1,1,true,false);
			
			
		}
		else if (control instanceof Text){
			
			return setGridData(control, 9,0,true,false);
			
		}
		else if (control instanceof Composite){
			
			return setGridData(control, 9,9,true,true);
			
		}
		else{
			
			throw new RuntimeException("Control no soportado " + control.getClass());
			
			
		}
		
		
		
	}
	
	
	/**
	 * Prints the layout and size of base, indented by level tabs, then each child one tab deeper.
	 * Nested composites recurse with level + 1, so a call with 0 prints the whole tree. The layout
	 * data printed belongs to base itself and appears only when its layout is a GridLayout.
	 */
	public static void DumpComposites(Composite base, int level){
		
		String t = "\t";
		String tabs = "";
		for (int i = 0; i < level; i++){
			
			tabs += t;
			
		}
		
		DH.out(tabs + base.getLayout() + " s " + base.getSize());
		if (base.getLayout()  instanceof GridLayout){
			
			Object d = base.getLayoutData();
			
			DH.out(tabs + d);
			
		}
		
		
		for (Control c : base.getChildren()){
			
			if (c instanceof Composite){
				
				DumpComposites((Composite) c, level + 1);
				
				
			}
			else{
				
				DH.out(tabs + t + c.toString());
				
			}
			
			
		}
		
		
	}
	

}

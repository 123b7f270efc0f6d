// Stand-in for WindowBuilder's SWTResourceManager, which no registry serves:
// only the member that UiService calls, written from that caller.
package org.eclipse.wb.swt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {

	private static Map<String, Font> fonts = new HashMap<String, Font>();

	/**
	 * The font of that name, height and style, made once and kept
	 */
	public static Font getFont(String name, int height, int style){
		
		return fonts.computeIfAbsent(name + '|' + height + '|' + style, key -> new Font(Display.getCurrent(), name, height, style));
		
	}

}

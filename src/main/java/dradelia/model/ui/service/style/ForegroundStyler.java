package dradelia.model.ui.service.style;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.TextStyle;

/**
 * Styler implement text color change
 *
 */
public class ForegroundStyler extends StyledString.Styler {
	/**
	 * Never disposed here; the caller owns the color.
	 */
	Color chosenColor;
	
	/**
	 * Styler implement text color change
	 * @param color
	 */
	public ForegroundStyler(Color color) {
		this.chosenColor = color;
	}

	@Override
	public void applyStyles(TextStyle textStyle) {
		// Only the foreground is set, so other style attributes are kept; a null color means the
		// default.
		textStyle.foreground = chosenColor;
	}

}

// Stands in for tonegodgui's tonegod.gui.controls.windows.DialogBox (not served by any registry):
// only its type is used.
package tonegod.gui.controls.windows;

import com.jme3.math.Vector2f;
import tonegod.gui.core.Screen;

/**
 * A plain Window here, without tonegodgui's OK and Cancel buttons.
 */
public class DialogBox extends Window {

    public DialogBox(Screen screen, Vector2f position, Vector2f dimensions) {
        super(screen, position, dimensions);
    }
}

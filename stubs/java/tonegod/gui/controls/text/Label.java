// Stands in for tonegodgui's tonegod.gui.controls.text.Label (not served by any registry): text
// with no background that lets mouse clicks through to what lies beneath.
package tonegod.gui.controls.text;

import com.jme3.math.Vector2f;
import tonegod.gui.core.Element;
import tonegod.gui.core.Screen;

public class Label extends Element {

    public Label(Screen screen, Vector2f position, Vector2f dimensions) {
        super(screen, position, dimensions);
        setIgnoreMouse(true);
    }
}

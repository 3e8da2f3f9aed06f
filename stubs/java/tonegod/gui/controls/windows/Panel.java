// Stands in for tonegodgui's tonegod.gui.controls.windows.Panel (not served by any registry): a
// plain translucent box holding other elements.
package tonegod.gui.controls.windows;

import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import tonegod.gui.core.Element;
import tonegod.gui.core.Screen;

public class Panel extends Element {

    /**
     * Drawn as a flat colour here, where tonegodgui draws the theme's panel image.
     */
    public Panel(Screen screen, Vector2f position, Vector2f dimensions) {
        super(screen, position, dimensions);
        setColor(srgb(0.06f, 0.08f, 0.14f, 0.88f));
    }
}

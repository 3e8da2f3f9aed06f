// Stands in for tonegodgui's tonegod.gui.controls.text.Password (not served by any registry): a
// TextField drawn as asterisks.
package tonegod.gui.controls.text;

import com.jme3.math.Vector2f;
import tonegod.gui.core.Screen;

public class Password extends TextField {

    public Password(Screen screen, String UID, Vector2f position, Vector2f dimensions) {
        super(screen, UID, position, dimensions);
    }

    @Override
    protected String mask(String text) {
        return "*".repeat(text.length());
    }
}

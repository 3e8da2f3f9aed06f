// Stands in for tonegodgui's tonegod.gui.controls.buttons.RadioButton (not served by any registry):
// only its type is used.
package tonegod.gui.controls.buttons;

import com.jme3.math.Vector2f;
import tonegod.gui.core.Screen;

/**
 * A click toggles it alone, as a CheckBox, and never reaches a RadioButtonGroup, unlike
 * tonegodgui, where the group selects it.
 */
public class RadioButton extends CheckBox {

    public RadioButton(Screen screen, Vector2f position, Vector2f dimensions) {
        super(screen, position, dimensions);
    }
}

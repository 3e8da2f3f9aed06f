// Stands in for tonegodgui's tonegod.gui.controls.text.TextField (not served by any registry): a
// one-line input that takes typed keys while it has the keyboard focus (a click or setTabFocus).
package tonegod.gui.controls.text;

import com.jme3.font.BitmapFont;
import com.jme3.font.LineWrapMode;
import com.jme3.input.KeyInput;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import tonegod.gui.core.Element;
import tonegod.gui.core.Screen;

public class TextField extends Element {

    private static final ColorRGBA FIELD = srgb(0.93f, 0.93f, 0.91f, 1f);
    private static final ColorRGBA FOCUSED = srgb(1f, 1f, 0.8f, 1f);

    public TextField(Screen screen, String UID, Vector2f position, Vector2f dimensions) {
        super(screen, UID, position, dimensions);
        setFontColor(ColorRGBA.Black);
        setTextVAlign(BitmapFont.VAlign.Center);
        setTextWrap(LineWrapMode.NoWrap);
    }

    public void setTabFocus() {
        screen.setKeyboardElement(this);
    }

    private boolean hasFocus() {
        return screen.getKeyboardElement() == this;
    }

    /** The text as drawn; a password field masks it. */
    protected String mask(String text) {
        return text;
    }

    @Override
    protected String getDisplayText() {
        return mask(getText()) + (hasFocus() ? "|" : "");
    }

    @Override
    protected ColorRGBA getColor() {
        return hasFocus() ? FOCUSED : FIELD;
    }

    /**
     * Only typing at the end and Backspace are handled, while tonegodgui's TextField also moves
     * its caret with the arrow keys.
     */
    @Override
    protected void onKeyEvent(KeyInputEvent evt) {
        if (!evt.isPressed() && !evt.isRepeating()) return;
        String text = getText();
        if (evt.getKeyCode() == KeyInput.KEY_BACK) {
            if (!text.isEmpty()) setText(text.substring(0, text.length() - 1));
        } else if (evt.getKeyChar() >= ' ' && evt.getKeyChar() != 127) {
            setText(text + evt.getKeyChar());
        }
    }
}

// Stands in for tonegodgui's tonegod.gui.controls.buttons.Button (not served by any registry): a
// clickable box whose colour shows enabled, disabled, hovered, pressed and selected; a click notifies
// its radio group.
package tonegod.gui.controls.buttons;

import com.jme3.font.BitmapFont;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import tonegod.gui.core.Element;
import tonegod.gui.core.Screen;

/**
 * Each state is drawn as a flat colour here, where tonegodgui's Button draws the theme's images
 * for its up, hover and pressed states.
 */
public abstract class Button extends Element {

    private static final ColorRGBA NORMAL = srgb(0.16f, 0.34f, 0.62f, 1f);
    private static final ColorRGBA HOVER = srgb(0.24f, 0.45f, 0.78f, 1f);
    private static final ColorRGBA PRESSED = srgb(0.08f, 0.2f, 0.42f, 1f);
    private static final ColorRGBA DISABLED = srgb(0.3f, 0.3f, 0.32f, 1f);
    private static final ColorRGBA SELECTED = srgb(0.75f, 0.4f, 0.05f, 1f);

    RadioButtonGroup group;
    boolean selected;

    protected Button(Screen screen, Vector2f position, Vector2f dimensions) {
        super(screen, position, dimensions);
        setTextAlign(BitmapFont.Align.Center);
        setTextVAlign(BitmapFont.VAlign.Center);
    }

    public abstract void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled);

    @Override
    protected ColorRGBA getColor() {
        if (!getIsEnabled()) return DISABLED;
        if (screen.getPressedElement() == this) return PRESSED;
        if (screen.getHoverElement() == this) return HOVER;
        return selected ? SELECTED : NORMAL;
    }

    @Override
    protected float getInset() {
        return 2;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
        refresh();
    }

    @Override
    protected void onMouseLeftReleased(MouseButtonEvent evt) {
        if (group != null) group.setSelected(this);
        onButtonMouseLeftUp(evt, selected);
    }
}

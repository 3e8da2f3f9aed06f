// Stands in for tonegodgui's tonegod.gui.controls.buttons.Button (not served by any registry): a
// clickable box whose colour shows enabled, disabled and selected; a click notifies its radio group.
package tonegod.gui.controls.buttons;

import com.jme3.font.BitmapFont;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import tonegod.gui.core.Element;
import tonegod.gui.core.Screen;

public abstract class Button extends Element {

    private static final ColorRGBA NORMAL = new ColorRGBA(0.2f, 0.38f, 0.68f, 1f);
    private static final ColorRGBA DISABLED = new ColorRGBA(0.32f, 0.32f, 0.34f, 1f);
    private static final ColorRGBA SELECTED = new ColorRGBA(0.85f, 0.52f, 0.12f, 1f);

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
        return !getIsEnabled() ? DISABLED : selected ? SELECTED : NORMAL;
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

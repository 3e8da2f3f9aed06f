// Stands in for tonegodgui's tonegod.gui.controls.buttons.CheckBox (not served by any registry): a
// box that a click toggles, shown filled and marked when checked, with an optional label beside it.
package tonegod.gui.controls.buttons;

import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import tonegod.gui.controls.text.Label;
import tonegod.gui.core.Screen;

public class CheckBox extends ButtonAdapter {

    private static final ColorRGBA CHECKED = srgb(0.1f, 0.5f, 0.2f, 1f);
    private static final ColorRGBA UNCHECKED = srgb(0.85f, 0.85f, 0.85f, 1f);

    private boolean checked;
    private Label label;

    public CheckBox(Screen screen, Vector2f position, Vector2f dimensions) {
        super(screen, position, dimensions);
    }

    /**
     * Checked is shown as an "X" text and a fill colour here, where tonegodgui's CheckBox shows
     * the theme's check images.
     */
    public void setIsChecked(boolean checked) {
        this.checked = checked;
        setText(checked ? "X" : "");
        refresh();
    }

    public boolean getIsChecked() {
        return checked;
    }

    public void setLabelText(String text) {
        if (label == null) {
            label = new Label(screen, new Vector2f(getWidth() + 8, 0), new Vector2f(300, getHeight()));
            addChild(label);
        }
        label.setText(text);
    }

    public Label getLabel() {
        return label;
    }

    @Override
    protected ColorRGBA getColor() {
        return !getIsEnabled() ? super.getColor() : checked ? CHECKED : UNCHECKED;
    }

    @Override
    protected void onMouseLeftReleased(MouseButtonEvent evt) {
        setIsChecked(!checked);
        onButtonMouseLeftUp(evt, checked);
    }
}

// Stands in for tonegodgui's tonegod.gui.controls.buttons.ButtonAdapter (not served by any
// registry): a Button with a no-op click handler for callers to override, optionally showing an image.
package tonegod.gui.controls.buttons;

import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector4f;
import tonegod.gui.core.Screen;

public class ButtonAdapter extends Button {

    private boolean image;

    public ButtonAdapter(Screen screen, Vector2f position) {
        this(screen, position, new Vector2f(100, 30));
    }

    public ButtonAdapter(Screen screen, Vector2f position, Vector2f dimensions) {
        super(screen, position, dimensions);
    }

    /**
     * The resize borders are ignored, so the image is stretched over the whole button, where
     * tonegodgui uses them to keep the image's edges unscaled.
     */
    public ButtonAdapter(Screen screen, Vector2f position, Vector2f dimensions, Vector4f resizeBorders, String imgPath) {
        super(screen, position, dimensions);
        image = true;
        setTexture(imgPath);
    }

    @Override
    protected ColorRGBA getColor() {
        return image ? null : super.getColor();
    }

    @Override
    public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
    }
}

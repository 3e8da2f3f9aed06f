// Stands in for tonegodgui's tonegod.gui.controls.windows.Window (not served by any registry): a
// framed box with a title drag bar (UID "<UID>:DragBar") and a content area below it.
package tonegod.gui.controls.windows;

import com.jme3.font.BitmapFont;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import tonegod.gui.core.Element;
import tonegod.gui.core.Screen;

public class Window extends Element {

    private static final float DRAG_BAR_HEIGHT = 25;
    private static final ColorRGBA DRAG_BAR = srgb(0.2f, 0.3f, 0.5f, 1f);
    private static int windowCount = 0;

    private final Element dragBar, contentArea;

    public Window(Screen screen, Vector2f position, Vector2f dimensions) {
        this(screen, "Window" + (++windowCount), position, dimensions);
    }

    public Window(Screen screen, String UID, Vector2f position, Vector2f dimensions) {
        super(screen, UID, position, dimensions);
        setColor(srgb(0.1f, 0.12f, 0.2f, 0.92f));
        dragBar = new Element(screen, UID + ":DragBar", Vector2f.ZERO, new Vector2f(dimensions.x, DRAG_BAR_HEIGHT)) {
            @Override
            protected ColorRGBA getColor() {
                return DRAG_BAR;
            }
        };
        contentArea = new Element(screen, UID + ":content", new Vector2f(0, DRAG_BAR_HEIGHT),
                new Vector2f(dimensions.x, dimensions.y - DRAG_BAR_HEIGHT));
        dragBar.setTextVAlign(BitmapFont.VAlign.Center);
        addChild(dragBar);
        addChild(contentArea);
    }

    public void setWindowTitle(String title) {
        dragBar.setText(title);
    }

    public Element getContentArea() {
        return contentArea;
    }

    public void hideWindow() {
        hide();
    }
}

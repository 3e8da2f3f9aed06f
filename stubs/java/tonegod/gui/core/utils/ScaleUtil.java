// Stands in for tonegodgui's tonegod.gui.core.utils.ScaleUtil (not served by any registry): scales
// the game's layout and fonts to the screen, 1 at a 720-pixel-high screen.
package tonegod.gui.core.utils;

import tonegod.gui.core.Screen;

public class ScaleUtil {

    private static final float REFERENCE_HEIGHT = 720f;

    private final Screen screen;
    private float gameScale = 1f, fontScale = 1f;

    public ScaleUtil(Screen screen) {
        this.screen = screen;
    }

    public void initialize() {
        gameScale = screen.getHeight() / REFERENCE_HEIGHT;
        fontScale = gameScale;
    }

    public float getGameScale() {
        return gameScale;
    }

    public float getFontScale() {
        return fontScale;
    }
}

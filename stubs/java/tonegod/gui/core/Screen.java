// Stands in for tonegodgui's tonegod.gui.core.Screen (not served by any registry): holds the
// elements on the GUI node it controls and routes the application's mouse and keyboard to them.
package tonegod.gui.core;

import com.jme3.app.Application;
import com.jme3.asset.AssetNotFoundException;
import com.jme3.font.BitmapFont;
import com.jme3.input.MouseInput;
import com.jme3.input.RawInputListener;
import com.jme3.input.event.JoyAxisEvent;
import com.jme3.input.event.JoyButtonEvent;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.input.event.TouchEvent;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector4f;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.AbstractControl;
import com.jme3.system.JmeSystem;
import com.jme3.system.Platform;
import java.util.HashMap;
import java.util.Map;
import tonegod.gui.controls.text.TextField;

public class Screen extends AbstractControl implements RawInputListener {

    private final Application app;
    private final Node layer = new Node("tonegod.Screen");
    private final Map<String, BitmapFont> fonts = new HashMap<>();
    private final float uiScale = 1f;
    private float zTop = 0;
    private Element modal, keyboardElement, dragged, hoverElement, pressedElement;
    private final Vector2f dragOffset = new Vector2f();
    private boolean pressConsumed;
    private Element virtualKeyboard;

    /**
     * The styleMap argument is ignored here, whereas tonegodgui's Screen reads its style
     * definitions from that path.
     */
    public Screen(Application app, String styleMap) {
        this.app = app;
        app.getInputManager().addRawInputListener(this);
    }

    public Application getApplication() {
        return app;
    }

    @Override
    public void setSpatial(Spatial spatial) {
        super.setSpatial(spatial);
        if (spatial instanceof Node) ((Node) spatial).attachChild(layer);
        else layer.removeFromParent();
    }

    public void addElement(Element element) {
        addElement(element, false);
    }

    public void addElement(Element element, boolean hide) {
        layer.attachChild(element);
        if (hide) element.hide(); else element.show();
    }

    public Element getElementById(String UID) {
        for (Spatial s : layer.getChildren()) {
            Element e = (Element) s;
            Element found = UID.equals(e.getUID()) ? e : e.getChildElementById(UID);
            if (found != null) return found;
        }
        return null;
    }

    public float getWidth() {
        return app.getCamera().getWidth();
    }

    public float getHeight() {
        return app.getCamera().getHeight();
    }

    public Vector4f scaleVector4f(Vector4f v) {
        return v.mult(uiScale);
    }

    public float scaleFontSize(float size) {
        return size * uiScale;
    }

    public static boolean isAndroid() {
        return JmeSystem.getPlatform().getOs() == Platform.Os.Android;
    }

    public static boolean isWindows() {
        return JmeSystem.getPlatform().getOs() == Platform.Os.Windows;
    }

    /** No on-screen keyboard is used with a physical keyboard: an empty element. */
    public Element getVirtualKeyboard() {
        if (virtualKeyboard == null) virtualKeyboard = new Element(this, "VirtualKeyboard", new Vector2f(), new Vector2f());
        return virtualKeyboard;
    }

    // No theme atlas, UI sounds, cursors or tooltips in this stand-in: the switches are accepted only.
    public void setUseTextureAtlas(boolean use, String path) {
    }

    public void setUseUIAudio(boolean use) {
    }

    public void setUseCustomCursors(boolean use) {
    }

    public void setUseCursorEffects(boolean use) {
    }

    public void setUseToolTips(boolean use) {
    }

    public Element getKeyboardElement() {
        return keyboardElement;
    }

    public void setKeyboardElement(Element element) {
        Element old = keyboardElement;
        keyboardElement = element;
        if (old != null) old.refresh();
        if (element != null) element.refresh();
    }

    /** The element under the mouse that would take a click, or null. */
    public Element getHoverElement() {
        return hoverElement;
    }

    /** The element the left button went down on, until it is released, or null. */
    public Element getPressedElement() {
        return pressedElement;
    }

    private void setHoverAndPressed(Element hover, Element pressed) {
        Element oldHover = hoverElement, oldPressed = pressedElement;
        hoverElement = hover;
        pressedElement = pressed;
        for (Element e : new Element[] {oldHover, oldPressed, hover, pressed}) {
            if (e != null) e.refresh();
        }
    }

    /** The named font, or jME's default font when it is not among the assets. */
    BitmapFont getFont(String path) {
        return fonts.computeIfAbsent(path, p -> {
            try {
                return app.getAssetManager().loadFont(p);
            } catch (AssetNotFoundException e) {
                return app.getAssetManager().loadFont("Interface/Fonts/Default.fnt");
            }
        });
    }

    void bringToFront(Element element) {
        element.z = (zTop += 10);
        element.setPosition(element.getPosition());
    }

    void setModal(Element element) {
        modal = element;
    }

    void elementHidden(Element element) {
        if (modal == element) modal = null;
        for (Element e = keyboardElement; e != null; e = e.getElementParent()) {
            if (e == element) {
                setKeyboardElement(null);
                break;
            }
        }
    }

    private boolean isShown(Element element) {
        for (Element e = element; e != null; e = e.getElementParent()) {
            if (!e.visible) return false;
            if (e.getElementParent() == null && e.getParent() != layer) return false;
        }
        return true;
    }

    private static Element topLevel(Element element) {
        while (element.getElementParent() != null) element = element.getElementParent();
        return element;
    }

    /** The topmost shown element under the point (GUI coordinates), ignoring mouse-transparent ones. */
    private Element pick(Node node, float x, float y, Element best) {
        for (Spatial s : node.getChildren()) {
            if (!(s instanceof Element) || !((Element) s).visible) continue;
            Element e = (Element) s;
            Vector2f at = new Vector2f(e.getWorldTranslation().x, e.getWorldTranslation().y);
            if (!e.ignoreMouse && x >= at.x && x <= at.x + e.getWidth() && y >= at.y && y <= at.y + e.getHeight()
                    && (best == null || e.getWorldTranslation().z >= best.getWorldTranslation().z)) {
                best = e;
            }
            best = pick(e, x, y, best);
        }
        return best;
    }

    @Override
    public void onMouseButtonEvent(MouseButtonEvent evt) {
        // Only the left button reaches elements in this stub, while tonegodgui's Screen also
        // passes right-button presses and releases to the element under the mouse.
        if (evt.getButtonIndex() != MouseInput.BUTTON_LEFT) return;
        Element hit = pick(layer, evt.getX(), evt.getY(), null);
        boolean modalOn = modal != null && isShown(modal);
        // A modal element takes the input from everything shown beneath it.
        boolean blocked = modalOn && (hit == null || topLevel(hit).z < modal.z);
        if (evt.isPressed()) {
            pressConsumed = hit != null || modalOn;
            setHoverAndPressed(hoverElement, blocked ? null : hit);
            setKeyboardElement(!blocked && hit instanceof TextField && hit.enabled ? hit : null);
            Element window = hit == null ? null : hit.getElementParent();
            if (!blocked && window != null && window.movable && hit.getUID().equals(window.getUID() + ":DragBar")) {
                dragged = window;
                dragOffset.set(evt.getX() - window.getX(), getHeight() - evt.getY() - window.getY());
            }
        } else {
            dragged = null;
            setHoverAndPressed(hoverElement, null);
            if (!blocked && hit != null && hit.enabled) hit.onMouseLeftReleased(evt);
        }
        if (pressConsumed) evt.setConsumed();
    }

    @Override
    public void onMouseMotionEvent(MouseMotionEvent evt) {
        if (dragged != null) {
            dragged.moveTo(evt.getX() - dragOffset.x, getHeight() - evt.getY() - dragOffset.y);
        }
        Element hit = pick(layer, evt.getX(), evt.getY(), null);
        boolean blocked = modal != null && isShown(modal) && hit != null && topLevel(hit).z < modal.z;
        Element hover = blocked ? null : hit;
        if (hover != hoverElement) setHoverAndPressed(hover, pressedElement);
    }

    @Override
    public void onKeyEvent(KeyInputEvent evt) {
        if (keyboardElement != null && isShown(keyboardElement)) {
            keyboardElement.onKeyEvent(evt);
            evt.setConsumed();
        }
    }

    @Override
    public void beginInput() {
    }

    @Override
    public void endInput() {
    }

    @Override
    public void onJoyAxisEvent(JoyAxisEvent evt) {
    }

    @Override
    public void onJoyButtonEvent(JoyButtonEvent evt) {
    }

    @Override
    public void onTouchEvent(TouchEvent evt) {
    }

    @Override
    protected void controlUpdate(float tpf) {
    }

    @Override
    protected void controlRender(RenderManager rm, ViewPort vp) {
    }
}

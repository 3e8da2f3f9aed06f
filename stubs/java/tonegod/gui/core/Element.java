// Stands in for tonegodgui's tonegod.gui.core.Element (not served by any registry): a jME Node drawn
// on the GUI node as a coloured or textured quad with BitmapText, laid out top-left based, y downward.
package tonegod.gui.core;

import com.jme3.font.BitmapFont;
import com.jme3.font.BitmapText;
import com.jme3.font.LineWrapMode;
import com.jme3.font.Rectangle;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.input.event.MouseButtonEvent;
import com.jme3.material.Material;
import com.jme3.material.RenderState.BlendMode;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector4f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.shape.Quad;
import com.jme3.texture.Texture;
import java.util.EnumMap;
import java.util.Map;
import tonegod.gui.effects.Effect;

public class Element extends Node {

    private static int uidCount = 0;

    protected final Screen screen;
    private String UID;
    private final Vector2f position = new Vector2f();
    private final Vector2f dimensions = new Vector2f();
    private Element elementParent;
    float z;
    boolean visible = true, enabled = true, ignoreMouse, movable;
    private boolean defaultWasVisible;
    private float alpha = 1f;
    private ColorRGBA color;
    private Texture texture;
    private Geometry quad;
    private String text = "", fontPath = "Interface/Fonts/Default.fnt";
    private BitmapText bitmapText;
    private float fontSize = 16;
    private ColorRGBA fontColor = ColorRGBA.White;
    private BitmapFont.Align textAlign = BitmapFont.Align.Left;
    private BitmapFont.VAlign textVAlign = BitmapFont.VAlign.Top;
    private LineWrapMode textWrap = LineWrapMode.Word;
    private Vector4f textPadding = new Vector4f(4, 4, 4, 4);
    private final Vector2f textPosition = new Vector2f();
    private final Map<Effect.EffectEvent, Effect> effects = new EnumMap<>(Effect.EffectEvent.class);

    public Element(Screen screen, String UID, Vector2f position, Vector2f dimensions) {
        super(UID);
        this.screen = screen;
        this.UID = UID;
        this.position.set(position);
        this.dimensions.set(dimensions);
        updateLayout();
    }

    protected Element(Screen screen, Vector2f position, Vector2f dimensions) {
        this(screen, "tgElement" + (++uidCount), position, dimensions);
    }

    // ---- children and lookup

    public void addChild(Element child) {
        addChild(child, false);
    }

    public void addChild(Element child, boolean hide) {
        child.elementParent = this;
        attachChild(child);
        child.updateLayout();
        if (hide) child.hide();
    }

    public Element getChildElementById(String UID) {
        for (Spatial s : getChildren()) {
            if (s instanceof Element) {
                Element e = (Element) s;
                Element found = UID.equals(e.UID) ? e : e.getChildElementById(UID);
                if (found != null) return found;
            }
        }
        return null;
    }

    public Element getElementParent() {
        return elementParent;
    }

    // ---- effects and visibility (effects finish at once)

    public void addEffect(Effect effect) {
        effects.put(effect.getEffectEvent(), effect);
    }

    public void addEffect(Effect.EffectEvent event, Effect effect) {
        effects.put(event, effect);
    }

    public void showWithEffect() {
        show();
    }

    public void hideWithEffect() {
        hide();
    }

    /**
     * The argument is ignored and the element appears at once, where tonegodgui plays the show
     * effect when it is true.
     */
    public void showAsModal(boolean showWithEffect) {
        show();
        screen.setModal(this);
    }

    public void show() {
        visible = true;
        setCullHint(CullHint.Inherit);
        if (elementParent == null && getParent() != null) screen.bringToFront(this);
    }

    public void hide() {
        visible = false;
        setCullHint(CullHint.Always);
        screen.elementHidden(this);
    }

    public void setIsVisible(boolean visible) {
        if (visible) show(); else hide();
    }

    public void setIsVisible() {
        show();
    }

    public boolean getIsVisible() {
        return visible;
    }

    public void setIsEnabled(boolean enabled) {
        this.enabled = enabled;
        refresh();
        for (Spatial s : getChildren()) {
            if (s instanceof Element) ((Element) s).setIsEnabled(enabled);
        }
    }

    public boolean getIsEnabled() {
        return enabled;
    }

    public void setDefaultWasVisible(boolean wasVisible) {
        defaultWasVisible = wasVisible;
    }

    // ---- identity and text

    public void setUID(String UID) {
        this.UID = UID;
        setName(UID);
    }

    public String getUID() {
        return UID;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        refreshText();
    }

    public String getText() {
        return text;
    }

    /** What is drawn for the text; fields add a caret or mask it. */
    protected String getDisplayText() {
        return text;
    }

    public void setFont(String fontPath) {
        this.fontPath = fontPath;
        if (bitmapText != null) {
            detachChild(bitmapText);
            bitmapText = null;
        }
        refreshText();
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        refreshText();
    }

    public void setFontColor(ColorRGBA fontColor) {
        this.fontColor = fontColor;
        refreshText();
    }

    public void setTextAlign(BitmapFont.Align align) {
        textAlign = align;
        refreshText();
    }

    public void setTextVAlign(BitmapFont.VAlign vAlign) {
        textVAlign = vAlign;
        refreshText();
    }

    public void setTextWrap(LineWrapMode wrap) {
        textWrap = wrap;
        refreshText();
    }

    public void setTextPadding(Vector4f padding) {
        textPadding = padding.clone();
        refreshText();
    }

    /** Padding as left, right, top, bottom. */
    public Vector4f getTextPaddingVec() {
        return textPadding.clone();
    }

    public void setTextPosition(float x, float y) {
        textPosition.set(x, y);
        refreshText();
    }

    // ---- geometry (top-left based, y grows downward)

    public float getWidth() {
        return dimensions.x;
    }

    public float getHeight() {
        return dimensions.y;
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    public void setX(float x) {
        setPosition(new Vector2f(x, position.y));
    }

    public void setY(float y) {
        setPosition(new Vector2f(position.x, y));
    }

    public void setWidth(float width) {
        setDimensions(width, dimensions.y);
    }

    public Vector2f getDimensions() {
        return dimensions.clone();
    }

    public Vector2f getPosition() {
        return position.clone();
    }

    public void setDimensions(float w, float h) {
        dimensions.set(w, h);
        updateLayout();
        for (Spatial s : getChildren()) {
            if (s instanceof Element) ((Element) s).updateLayout();
        }
    }

    public void setPosition(Vector2f position) {
        this.position.set(position);
        updateLayout();
    }

    public void moveTo(float x, float y) {
        setPosition(new Vector2f(x, y));
    }

    public void centerToParent() {
        float pw = elementParent != null ? elementParent.getWidth() : screen.getWidth();
        float ph = elementParent != null ? elementParent.getHeight() : screen.getHeight();
        moveTo((pw - getWidth()) / 2, (ph - getHeight()) / 2);
    }

    // Screen-resize scaling and docking: the window here is not resized, so these are accepted only.
    public void setScaleEW(boolean scale) {
    }

    public void setScaleNS(boolean scale) {
    }

    public void setDockN(boolean dock) {
    }

    public void setDockE(boolean dock) {
    }

    public void setDockS(boolean dock) {
    }

    public void setDockW(boolean dock) {
    }

    // ---- window-like behaviour

    public void setIsMovable(boolean movable) {
        this.movable = movable;
    }

    /**
     * Ignored here, where tonegodgui lets the user drag the element's edges to resize it.
     */
    public void setIsResizable(boolean resizable) {
    }

    /**
     * Ignored here, where tonegodgui stops a user resize below this size.
     */
    public void setMinDimensions(Vector2f min) {
    }

    /**
     * Ignored here, where tonegodgui keeps a dragged element inside its parent's bounds.
     */
    public void setlockToParentBounds(boolean lock) {
    }

    /**
     * Ignored here, so nothing is clipped, where tonegodgui clips drawing to the layer's bounds.
     */
    public void setClippingLayer(Element clippingLayer) {
    }

    // ---- input and alpha

    public void setIgnoreMouse(boolean ignore) {
        ignoreMouse = ignore;
    }

    /**
     * Ignored here, so touch input is not filtered per element as in tonegodgui.
     */
    public void setIgnoreTouch(boolean ignore) {
    }

    public void setIgnoreTouchEvents(boolean ignore) {
    }

    public void setGlobalAlpha(float alpha) {
        this.alpha = alpha;
        refresh();
    }

    /**
     * Ignored here, where tonegodgui keeps such an element at its own alpha when the screen's
     * global alpha changes.
     */
    public void setIgnoreGlobalAlpha(boolean ignore) {
    }

    /** Called by the Screen for a left-button release on this element. */
    protected void onMouseLeftReleased(MouseButtonEvent evt) {
    }

    /** Called by the Screen for key events while this element has the keyboard focus. */
    protected void onKeyEvent(KeyInputEvent evt) {
    }

    // ---- drawing

    /** Background colour for the current state, or null for none. */
    protected ColorRGBA getColor() {
        return color;
    }

    protected void setColor(ColorRGBA color) {
        this.color = color;
        refresh();
    }

    /** A colour given as seen on screen (sRGB), for the gamma-corrected display jME uses by default. */
    protected static ColorRGBA srgb(float r, float g, float b, float a) {
        return new ColorRGBA().setAsSrgb(r, g, b, a);
    }

    /** Margin left around the background, so that touching buttons stay apart. */
    protected float getInset() {
        return 0;
    }

    protected void setTexture(String path) {
        texture = screen.getApplication().getAssetManager().loadTexture(path);
        refresh();
    }

    private void updateLayout() {
        float parentHeight = elementParent != null ? elementParent.getHeight() : screen.getHeight();
        setLocalTranslation(position.x, parentHeight - position.y - dimensions.y, elementParent != null ? 1 : z);
        refresh();
    }

    /** Redraws the background and the text for the current size and state. */
    protected void refresh() {
        ColorRGBA c = getColor();
        if (c != null || texture != null) {
            if (quad == null) {
                Material m = new Material(screen.getApplication().getAssetManager(), "Common/MatDefs/Misc/Unshaded.j3md");
                m.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
                quad = new Geometry(UID + ":quad", new Quad(1, 1));
                quad.setMaterial(m);
                attachChild(quad);
            }
            float inset = Math.min(getInset(), Math.min(dimensions.x, dimensions.y) / 4);
            ((Quad) quad.getMesh()).updateGeometry(dimensions.x - 2 * inset, dimensions.y - 2 * inset);
            quad.updateModelBound();
            quad.setLocalTranslation(inset, inset, 0);
            ColorRGBA shade = c != null ? c.clone() : new ColorRGBA(enabled ? ColorRGBA.White : ColorRGBA.Gray);
            shade.a *= alpha;
            quad.getMaterial().setColor("Color", shade);
            if (texture != null) quad.getMaterial().setTexture("ColorMap", texture);
        } else if (quad != null) {
            detachChild(quad);
            quad = null;
        }
        refreshText();
    }

    private void refreshText() {
        String shown = getDisplayText();
        if (bitmapText == null) {
            if (shown.isEmpty()) return;
            bitmapText = new BitmapText(screen.getFont(fontPath));
            attachChild(bitmapText);
        }
        float w = dimensions.x - textPadding.x - textPadding.y - textPosition.x;
        float h = dimensions.y - textPadding.z - textPadding.w - textPosition.y;
        bitmapText.setCullHint(w > 0 && h > 0 ? CullHint.Inherit : CullHint.Always);
        bitmapText.setSize(fontSize);
        bitmapText.setColor(enabled ? fontColor : ColorRGBA.LightGray);
        bitmapText.setLineWrapMode(textWrap);
        bitmapText.setBox(new Rectangle(textPadding.x + textPosition.x,
                dimensions.y - textPadding.z - textPosition.y, Math.max(w, 1), Math.max(h, 1)));
        bitmapText.setAlignment(textAlign);
        bitmapText.setVerticalAlignment(textVAlign);
        bitmapText.setText(shown);
        bitmapText.setLocalTranslation(0, 0, 0.5f);
    }
}

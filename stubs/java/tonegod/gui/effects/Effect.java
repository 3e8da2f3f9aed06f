// Stands in for tonegodgui's tonegod.gui.effects.Effect (not served by any registry): describes a
// show or hide transition. Elements here finish every effect at once.
package tonegod.gui.effects;

import tonegod.gui.framework.animation.Interpolation;

public class Effect implements Cloneable {

    public enum EffectType { FadeIn, FadeOut, SlideIn, SlideOut, ZoomIn, ZoomOut }

    public enum EffectEvent { Show, Hide }

    private final EffectType effectType;
    private final EffectEvent effectEvent;
    private final float duration;
    private Interpolation interpolation = Interpolation.linear;

    public Effect(EffectType effectType, EffectEvent effectEvent, float duration) {
        this.effectType = effectType;
        this.effectEvent = effectEvent;
        this.duration = duration;
    }

    public EffectEvent getEffectEvent() {
        return effectEvent;
    }

    public void setInterpolation(Interpolation interpolation) {
        this.interpolation = interpolation;
    }

    @Override
    public Effect clone() {
        Effect copy = new Effect(effectType, effectEvent, duration);
        copy.interpolation = interpolation;
        return copy;
    }
}

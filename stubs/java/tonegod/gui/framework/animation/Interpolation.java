// Stands in for tonegodgui's tonegod.gui.framework.animation.Interpolation (not served by any
// registry): the named easing curves an Effect can be given.
package tonegod.gui.framework.animation;

/**
 * Each curve here carries only a name, which toString returns, unlike tonegodgui's Interpolation,
 * whose curves map an animation's progress to an eased value.
 */
public class Interpolation {

    public static final Interpolation linear = new Interpolation("linear");
    public static final Interpolation bounceIn = new Interpolation("bounceIn");
    public static final Interpolation bounceOut = new Interpolation("bounceOut");
    public static final Interpolation circleIn = new Interpolation("circleIn");
    public static final Interpolation circleOut = new Interpolation("circleOut");
    public static final Interpolation elasticIn = new Interpolation("elasticIn");
    public static final Interpolation elasticOut = new Interpolation("elasticOut");
    public static final Interpolation exp5In = new Interpolation("exp5In");
    public static final Interpolation exp5Out = new Interpolation("exp5Out");
    public static final Interpolation swingIn = new Interpolation("swingIn");
    public static final Interpolation swingOut = new Interpolation("swingOut");

    private final String name;

    private Interpolation(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

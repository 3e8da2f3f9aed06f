// Stands in for tonegodgui's tonegod.gui.controls.windows.AlertBox (not served by any registry): a
// window with a message and an OK button that calls onButtonOkPressed.
package tonegod.gui.controls.windows;

import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector4f;
import tonegod.gui.controls.buttons.ButtonAdapter;
import tonegod.gui.core.Screen;

public abstract class AlertBox extends Window {

    private final ButtonAdapter btnOk;

    public AlertBox(Screen screen, Vector2f position, Vector2f dimensions) {
        super(screen, position, dimensions);
        getContentArea().setTextPadding(new Vector4f(15, 15, 15, 60));
        btnOk = new ButtonAdapter(screen, new Vector2f(dimensions.x - 165, dimensions.y - 50), new Vector2f(150, 40)) {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                onButtonOkPressed(evt, toggled);
            }
        };
        btnOk.setUID(getUID() + ":btnOk");
        btnOk.setText("OK");
        addChild(btnOk);
    }

    public void setMsg(String msg) {
        getContentArea().setText(msg);
    }

    public void setButtonOkText(String text) {
        btnOk.setText(text);
    }

    public abstract void onButtonOkPressed(MouseButtonEvent evt, boolean toggled);
}

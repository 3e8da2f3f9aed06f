// Stands in for tonegodgui's tonegod.gui.controls.buttons.RadioButtonGroup (not served by any
// registry): keeps one of its buttons selected and reports each selection to onSelect.
package tonegod.gui.controls.buttons;

import java.util.ArrayList;
import java.util.List;
import tonegod.gui.core.Element;
import tonegod.gui.core.Screen;

public abstract class RadioButtonGroup {

    private final List<Button> buttons = new ArrayList<>();

    public RadioButtonGroup(Screen screen) {
    }

    public void addButton(Button button) {
        button.group = this;
        buttons.add(button);
    }

    /** Places every button of the group in the element. */
    public void setDisplayElement(Element element) {
        for (Button b : buttons) element.addChild(b);
    }

    public void setSelected(int index) {
        for (int i = 0; i < buttons.size(); i++) buttons.get(i).setSelected(i == index);
        onSelect(index, buttons.get(index));
    }

    public void setSelected(Button button) {
        setSelected(buttons.indexOf(button));
    }

    public abstract void onSelect(int index, Button button);
}

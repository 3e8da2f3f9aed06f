/*
 * Sign-up window with three labelled rows for e-mail, password and user name, built by addRow, and
 * two buttons in the content area below them. Each button forwards its left-button release to an
 * abstract callback. Subclasses read the typed values through the getters, which query the fields
 * each time.
 */
package com.cyvonor.ChatterGames;

import com.jme3.input.event.MouseButtonEvent;
import com.jme3.math.Vector2f;

import tonegod.gui.controls.buttons.ButtonAdapter;
import tonegod.gui.controls.text.Label;
import tonegod.gui.controls.text.Password;
import tonegod.gui.controls.text.TextField;
import tonegod.gui.controls.windows.Window;
import tonegod.gui.core.Screen;

/**
 * Window that collects the e-mail, password and user name for a new account. The fields and labels
 * sit on the window; the two buttons sit in the content area, the strip below the fields.
 */
public abstract class SignUpBox extends Window {

    private final TextField tfEmail;
    private final TextField tfPassword;
    private final TextField tfUserName;

    public SignUpBox(Screen screen, String UID, Vector2f dimensions) {
        super(screen, UID, Vector2f.ZERO, dimensions);

        // The e-mail and password field ids are joined without a colon (for UID "SignUpBox",
        // "SignUpBoxemail"), but the user name uses ":userName", the id the client test clicks.
        tfEmail = addRow(UID + ":Lbl:Email", "Email", UID + "email", 35, false);
        tfPassword = addRow(UID + ":Lbl:Password", "Password", UID + "password", 70, true);
        tfUserName = addRow(UID + ":Lbl:UserName", "User Name", UID + ":userName", 105, false);

        // The rows end at y 105 + 30 = 135, so the content area starts at 150 and loses 150 px of
        // height to keep its bottom at the window's bottom.
        getContentArea().setPosition(new Vector2f(0, 150));
        getContentArea().setDimensions(dimensions.x, dimensions.y - 150);

        // y 20 is relative to the content area, so both buttons sit 170 px down the window, side
        // by side in 200 px columns.
        ButtonAdapter btnOk = new ButtonAdapter(screen, new Vector2f(30, 20), new Vector2f(200, 40)) {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                // The Create Account button calls onButtonLoginPressed, and Back calls
                // onButtonCancelPressed.
                onButtonLoginPressed(evt, toggled);
            }
        };
        btnOk.setUID(UID + ":btnOk");
        btnOk.setText("Create Account");
        getContentArea().addChild(btnOk);

        ButtonAdapter btnCancel = new ButtonAdapter(screen, new Vector2f(270, 20), new Vector2f(200, 40)) {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                onButtonCancelPressed(evt, toggled);
            }
        };
        btnCancel.setUID(UID + ":btnCancel");
        btnCancel.setText("Back");
        getContentArea().addChild(btnCancel);
    }

    /**
     * Adds a label and its input field on one row at y, and returns the field.
     */
    private TextField addRow(String labelUID, String labelText, String fieldUID, float y, boolean password) {
        // Labels take x 20 to 145 and fields x 150 to 480, both 30 px high; rows 35 px apart leave
        // a 5 px gap.
        Label label = new Label(screen, new Vector2f(20, y), new Vector2f(125, 30));
        label.setUID(labelUID);
        label.setText(labelText);
        addChild(label);
        // With password set, the field is a Password control, held through its TextField type like
        // the others.
        TextField field = password
                ? new Password(screen, fieldUID, new Vector2f(150, y), new Vector2f(330, 30))
                : new TextField(screen, fieldUID, new Vector2f(150, y), new Vector2f(330, 30));
        addChild(field);
        return field;
    }

    /** Create the account with the typed values. */
    public abstract void onButtonLoginPressed(MouseButtonEvent evt, boolean toggled);

    public abstract void onButtonCancelPressed(MouseButtonEvent evt, boolean toggled);

    public void setTextEmail(String email) {
        tfEmail.setText(email);
    }

    public void setTextPassword(String password) {
        tfPassword.setText(password);
    }

    public String getTextEmail() {
        return tfEmail.getText();
    }

    public String getTextPassword() {
        return tfPassword.getText();
    }

    public String getTextUserName() {
        return tfUserName.getText();
    }
}

/*
 * Login window: two labelled fields for e-mail and password, and three buttons whose left-button
 * release calls the matching abstract callback. Subclasses decide what Login, Cancel and Sign Up
 * do. They read or preset the typed values through the getters and setters, which go straight to
 * the fields.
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
 * Window that asks for the e-mail and password. The fields and labels sit on the window; the
 * buttons sit in the content area, the strip below the fields: Login and Cancel side by side, Sign
 * Up two button heights down.
 */
public abstract class LoginBox extends Window {

    private final TextField tfUserEmail;
    private final TextField tfPassword;

    public LoginBox(Screen screen, String UID, Vector2f dimensions) {
        // The window is made at (0, 0); placing it on screen is left to the caller.
        super(screen, UID, Vector2f.ZERO, dimensions);

        Label lblEmail = new Label(screen, new Vector2f(20, 40), new Vector2f(125, 30));
        lblEmail.setUID(UID + ":Lbl:UserEmail");
        lblEmail.setText("Email");
        addChild(lblEmail);
        tfUserEmail = new TextField(screen, UID + ":userEmail", new Vector2f(150, 40), new Vector2f(330, 30));
        addChild(tfUserEmail);

        Label lblPassword = new Label(screen, new Vector2f(20, 80), new Vector2f(125, 30));
        lblPassword.setUID(UID + ":Lbl:Password");
        lblPassword.setText("Password");
        addChild(lblPassword);
        // The UID is joined without a colon, so for a window UID of "LoginBox" the field's id is
        // "LoginBoxpassword", the id the client test clicks.
        tfPassword = new Password(screen, UID + "password", new Vector2f(150, 80), new Vector2f(330, 30));
        addChild(tfPassword);

        // The content area starts at y 120, just below the password row (80 + 30 = 110). Its
        // height shrinks by the same 120 so that its bottom stays at the window's bottom.
        getContentArea().setPosition(new Vector2f(0, 120));
        getContentArea().setDimensions(dimensions.x, dimensions.y - 120);

        // Button positions are relative to the content area. Login spans x 30 to 230 and Cancel x
        // 270 to 470, and Sign Up spans both (30 to 470), 80 px down, which is two 40 px button
        // heights.
        ButtonAdapter btnOk = new ButtonAdapter(screen, new Vector2f(30, 0), new Vector2f(200, 40)) {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                // Runs on release of the left mouse button over the button and only forwards the
                // event to the subclass.
                onButtonLoginPressed(evt, toggled);
            }
        };
        btnOk.setUID(UID + ":btnOk");
        btnOk.setText("Login");
        getContentArea().addChild(btnOk);

        ButtonAdapter btnCancel = new ButtonAdapter(screen, new Vector2f(270, 0), new Vector2f(200, 40)) {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                onButtonCancelPressed(evt, toggled);
            }
        };
        btnCancel.setUID(UID + ":btnCancel");
        btnCancel.setText("Cancel");
        getContentArea().addChild(btnCancel);

        ButtonAdapter btnSignUp = new ButtonAdapter(screen, new Vector2f(30, 80), new Vector2f(440, 40)) {
            @Override
            public void onButtonMouseLeftUp(MouseButtonEvent evt, boolean toggled) {
                onButtonSignUpPressed(evt, toggled);
            }
        };
        btnSignUp.setUID(UID + ":btnSignUp");
        btnSignUp.setText("Sign Up");
        getContentArea().addChild(btnSignUp);
    }

    public abstract void onButtonLoginPressed(MouseButtonEvent evt, boolean toggled);

    public abstract void onButtonSignUpPressed(MouseButtonEvent evt, boolean toggled);

    public abstract void onButtonCancelPressed(MouseButtonEvent evt, boolean toggled);

    /**
     * The setters overwrite the field's whole text; the client test clears both fields with ""
     * before typing.
     */
    public void setTextEmail(String email) {
        tfUserEmail.setText(email);
    }

    public void setTextPassword(String password) {
        tfPassword.setText(password);
    }

    public String getTextUserEmail() {
        return tfUserEmail.getText();
    }

    public String getTextPassword() {
        return tfPassword.getText();
    }
}

/*
 * Chat panel made of a word-wrapping log label with a one-line input field below it. receiveMsg
 * keeps only the newest messages in a deque capped at iMaxLines and rewrites the whole label on
 * each call. The input sends on a press of the key given to setSendKey and passes any other key
 * event on for normal editing.
 */
package com.cyvonor.ChatterGames;

import com.jme3.font.LineWrapMode;
import com.jme3.input.event.KeyInputEvent;
import com.jme3.math.Vector2f;

import java.util.ArrayDeque;
import java.util.Deque;

import tonegod.gui.controls.text.Label;
import tonegod.gui.controls.text.TextField;
import tonegod.gui.controls.windows.Panel;
import tonegod.gui.core.Screen;

/**
 * In-game chat panel: the message log above, the input line at the bottom. Pressing the send key
 * in the input hands its text to onSendMsg and clears it.
 */
public abstract class ChatBox extends Panel {

    public TextField tfChatInput;

    private final Label lblLog;
    private final Deque<String> lines = new ArrayDeque<>();
    private final int iMaxLines;
    /**
     * Key code the input compares against; it stays 0 until setSendKey is called.
     */
    private int iSendKey;

    public ChatBox(Screen screen, String UID, Vector2f position, Vector2f dimensions, float fontScale, float gameScale) {
        super(screen, position, dimensions);
        setUID(UID);

        float inputHeight = 30 * gameScale;
        float fontSize = 15 * fontScale;
        // The log fills the panel above the input, with 5 px margins. For a 200 px high panel at
        // gameScale 1 it is 200 - 30 - 15 = 155 px high, so at fontScale 1 (15 px font) iMaxLines
        // is (int) (155 / 19.5) = 7.
        lblLog = new Label(screen, new Vector2f(5, 5), new Vector2f(dimensions.x - 10, dimensions.y - inputHeight - 15));
        lblLog.setUID(UID + ":log");
        lblLog.setFontSize(fontSize);
        lblLog.setTextWrap(LineWrapMode.Word);
        addChild(lblLog);
        // Whole messages are kept while they fit one per line; longer ones take more.
        iMaxLines = Math.max(1, (int) (lblLog.getHeight() / (fontSize * 1.3f)));

        tfChatInput = new TextField(screen, UID + ":input", new Vector2f(5, dimensions.y - inputHeight - 5),
                new Vector2f(dimensions.x - 10, inputHeight)) {
            @Override
            protected void onKeyEvent(KeyInputEvent evt) {
                // A release of the send key fails isPressed and falls to the default handling, so
                // only the press sends.
                if (evt.getKeyCode() == iSendKey && evt.isPressed()) {
                    String msg = getText();
                    // The field is cleared either way, so pressing send with nothing typed only
                    // leaves it empty.
                    setText("");
                    if (!msg.isEmpty()) {
                        onSendMsg(msg);
                    }
                } else {
                    super.onKeyEvent(evt);
                }
            }
        };
        tfChatInput.setFontSize(fontSize);
        addChild(tfChatInput);
    }

    public abstract void onSendMsg(String msg);

    /**
     * Appends a line to the log, dropping the oldest once the log is full.
     */
    public void receiveMsg(String msg) {
        lines.addLast(msg);
        while (lines.size() > iMaxLines) {
            lines.removeFirst();
        }
        lblLog.setText(String.join("\n", lines));
    }

    public void setSendKey(int key) {
        iSendKey = key;
    }

    /** True while the input line has the keyboard focus. */
    public boolean getIsTyping() {
        return getIsVisible() && screen.getKeyboardElement() == tfChatInput;
    }
}

/*
 * Builds a vertical screen with three buttons and a text log, and wires each button to the SDK
 * singleton's Login, Pay and Logout calls. It then initialises the SDK, with this activity as both
 * the context and the listener. Each result that reaches onSuccess or onFaild is printed and
 * appended to the log, and ExampleRun reads that log to know when each step has finished.
 */
package com.dropbox.mfsdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dropbox.mfsdk.IMFListenter;
import com.dropbox.mfsdk.MFSdk;

/**
 * The game's part: init the SDK with its app id and secret, then Login, Pay and Logout when the
 * player asks, showing every result the SDK reports.
 */
public class ExampleGameActivity extends Activity implements IMFListenter {
    /**
     * Keeps one line per reported result. ExampleRun searches its text, so show() must append
     * lines, not replace them.
     */
    TextView results;
    Button login;
    Button pay;
    Button logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        login = button(layout, "Login");
        login.setOnClickListener(v -> MFSdk.getInstance().Login(this));
        pay = button(layout, "Pay");
        pay.setOnClickListener(v -> MFSdk.getInstance().Pay(this, "gem_100", "0.99", "level=1"));
        logout = button(layout, "Logout");
        logout.setOnClickListener(v -> MFSdk.getInstance().Logout(this));
        results = new TextView(this);
        layout.addView(results);
        setContentView(layout);

        // results is already created at this point, so a result reported during or soon after init
        // has a view to append to.
        MFSdk.getInstance().init(this, "example-game", "example-secret", this);
    }

    /**
     * Creates a button, adds it below the views already in layout, and returns it so the caller
     * can attach its click action.
     */
    private Button button(LinearLayout layout, String text) {
        Button button = new Button(this);
        button.setText(text);
        layout.addView(button);
        return button;
    }

    @Override
    public void onSuccess(int resultCode, String msg) {
        show("onSuccess " + resultCode + " " + msg);
    }

    @Override
    public void onFaild(int resultCode, int errorCode, String msg) {
        show("onFaild " + resultCode + " " + errorCode + " " + msg);
    }

    private void show(String line) {
        System.out.println(line);
        results.append(line + "\n");
    }
}

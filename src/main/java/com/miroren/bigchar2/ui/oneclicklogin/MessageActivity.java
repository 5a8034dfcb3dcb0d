/*
 * Screen with a number field and a button. Once the field holds any text, the button returns
 * result code 1 with a "result" extra and finishes. The extra is a JSON string containing a random
 * UUID as "account" and a fixed masked "phoneNumber"; the typed text itself is not included.
 */
package com.miroren.bigchar2.ui.oneclicklogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.miroren.bigchar2.ui.R;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends Activity {
    private Button authButton;
    private EditText numberInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        authButton = (Button) findViewById(R.id.auth_btn);
        numberInput = (EditText) findViewById(R.id.et_number);
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty field the click does nothing and the screen stays open.
                if (!TextUtils.isEmpty(numberInput.getText().toString())) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("account", UUID.randomUUID().toString());
                        jsonObject.put("phoneNumber", "***********");
                    } catch (JSONException e) {
                    }
                    Intent intent = new Intent();
                    String idString = jsonObject.toString();
                    intent.putExtra("result", idString);
                    // Result code 1 is the value OneKeyBindingPhoneActivity.onActivityResult
                    // accepts for request 1002; any other code makes that screen finish.
                    setResult(1, intent);
                    finish();
                }
            }
        });
    }
}

package com.callevik.android.ui.form.fields;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Editing screen of a rich-text field: shows the field's HTML (the "html" extra) for editing and
 * returns the edited HTML in the same extra.
 */
public class RichTextFieldActivity extends RichTextActivityComponentBase {

    public static final String EXTRA_HTML = "html";

    private EditText editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        editor = new EditText(this);
        editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editor.setText(getIntent().getStringExtra(EXTRA_HTML));
        root.addView(editor, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_HTML, editor.getText().toString()));
            finish();
        });
        root.addView(done);
        setContentView(root);
    }
}

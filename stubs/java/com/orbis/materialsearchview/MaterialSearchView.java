// Stand-in for the orbis MaterialSearchView, which no registry serves: a search box with a mic
// button over a list of suggestions, with only the members the app calls.
package com.orbis.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds a white, clickable vertical panel: a single-line search field with a mic image beside it,
 * over a RecyclerView of suggestions. Each text change goes to the query listener, the search key
 * submits the field's text, and a tap on the mic goes to the voice listener. Each callback is
 * skipped while its listener is unset.
 */
public class MaterialSearchView extends LinearLayout {
    private final EditText editText;
    private final RecyclerView suggestions;
    private OnQueryTextListener queryTextListener;
    private OnVoiceClickListener voiceClickListener;

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnVoiceClickListener {
        void onVoiceClick();
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        LinearLayout row = new LinearLayout(context);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView voice = new ImageView(context);
        voice.setImageResource(android.R.drawable.ic_btn_speak_now);
        voice.setContentDescription("Voice");
        row.addView(voice, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        suggestions = new RecyclerView(context);
        suggestions.setLayoutManager(new LinearLayoutManager(context));
        addView(suggestions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryTextListener != null) queryTextListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && queryTextListener != null) {
                    queryTextListener.onQueryTextSubmit(editText.getText().toString());
                    return true;
                }
                return false;
            }
        });
        voice.setOnClickListener(v -> {
            if (voiceClickListener != null) voiceClickListener.onVoiceClick();
        });
    }

    /** Shows the box and puts the cursor in it. */
    public void startSearcherAnimation() {
        setVisibility(VISIBLE);
        editText.requestFocus();
    }

    public void searchSetHint(String hint) {
        editText.setHint(hint);
    }

    public void searchSetText(String text) {
        editText.setText(text);
        editText.setSelection(text.length());
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setmOnVoiceClickListener(OnVoiceClickListener listener) {
        voiceClickListener = listener;
    }

    /** Shows the adapter's suggestions under the box; like any view change, on the main thread. */
    public void initFirstSetup(final SearchAdapter<?> adapter) {
        suggestions.setAdapter(adapter);
    }
}

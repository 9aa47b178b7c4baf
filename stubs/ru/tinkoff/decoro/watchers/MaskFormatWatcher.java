package ru.tinkoff.decoro.watchers;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.TextView;

import ru.tinkoff.decoro.MaskImpl;

/**
 * Stand-in for Decoro's MaskFormatWatcher (no registry serves the library). A TextWatcher that
 * rewrites the text of the TextView it is installed on into the mask after every change and keeps
 * the cursor behind the same digit. Its own rewrite does not trigger it again. It does not format
 * the text already present at install time and cannot be removed.
 */
public class MaskFormatWatcher implements TextWatcher {

    private final MaskImpl mask;
    private boolean formatting;

    public MaskFormatWatcher(MaskImpl mask) {
        this.mask = mask;
    }

    public void installOn(TextView textView) {
        textView.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        String formatted = mask.format(s);
        if (formatted.contentEquals(s)) return;
        // the digits before the cursor stay before it
        int cursor = Selection.getSelectionEnd(s);
        int newCursor = cursor < 0 ? formatted.length()
                : Math.min(mask.format(s.subSequence(0, cursor)).length(), formatted.length());
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        Selection.setSelection(s, newCursor);
    }
}

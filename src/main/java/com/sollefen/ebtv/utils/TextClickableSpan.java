package com.sollefen.ebtv.utils;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Each click passes the text fixed at construction to onSpannableClicked, whatever view was
 * clicked.
 */
public abstract class TextClickableSpan extends ClickableSpan {

    private final String mText;

    public TextClickableSpan(final String text) {
        super();
        mText = text;
    }

    protected abstract void onSpannableClicked(String text);

    @Override
    public void onClick(final View widget) {
        onSpannableClicked(mText);
    }
}

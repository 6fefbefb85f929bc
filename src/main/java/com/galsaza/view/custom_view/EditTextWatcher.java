package com.galsaza.view.custom_view;

class EditTextWatcher extends HmInputLayout.TextChangedWatcher {
    final HmInputLayout outer;

    EditTextWatcher(HmInputLayout i) {
        // This qualified super call supplies the enclosing instance that the inner
        // TextChangedWatcher class requires.
        i.super();
        outer = i;
    }

    @Override
    void onTextUpdated(String text) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text changed listener is never set, so there is nothing to notify.
    }
}

/*
 * Abstract base that keeps a Context and an optional theme for dialog builders, leaving building,
 * showing and dismissing to subclasses; the no-argument constructor leaves both fields unset.
 */
package com.belvaren.tts.widget.pickview;

import android.content.Context;

public abstract class DiaLogBuilder {
    protected Context context;
    protected int theme;

    protected abstract void buildDiaLog();

    protected abstract void show();

    protected abstract void dismiss();

    public DiaLogBuilder(Context context) {
        this.context = context;
    }

    public DiaLogBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public DiaLogBuilder() {
    }

}

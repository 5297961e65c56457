/*
 * Mutable holder for three strings, Chara, Por and Content, set together by the constructor and
 * changed one at a time through the setters. Each setter passes its value to the same check as the
 * constructor before storing it, so the three fields keep the same rule after construction.
 */
package com.fenvilia.lingxi.bean;

import app.util.Logger;

public final class MarkCharacter {

    public static final int $stable = 8;

    private String Chara;

    private String Por,Content;

    /**
     * All three values are checked for null here and in the setters.
     */
    public MarkCharacter(String chara, String por, String content) {
        Logger.checkNotNullParameter(chara, "Chara");
        Logger.checkNotNullParameter(por, "Por");
        Logger.checkNotNullParameter(content, "Content");
        Chara = chara;
        Por = por;
        Content = content;
    }

    public final String getChara() {
        return Chara;
    }

    public final String getContent() {
        return Content;
    }

    public final String getPor() {
        return Por;
    }

    public final void setChara(String chara) {
        Logger.checkNotNullParameter(chara, "<set-?>");
        Chara = chara;
    }

    public final void setContent(String content) {
        Logger.checkNotNullParameter(content, "<set-?>");
        Content = content;
    }

    public final void setPor(String por) {
        Logger.checkNotNullParameter(por, "<set-?>");
        Por = por;
    }
}

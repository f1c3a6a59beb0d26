// Stand-in for the IM SDK (not served): the content of a chat message, with the extra text the
// app attaches (its sender as JSON).
package io.rong.imlib.model;

public abstract class MessageContent {

    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

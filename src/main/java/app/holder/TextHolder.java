/*
 * Mutable holder for one string; because the field is public and not final, callers can replace
 * the text after construction.
 */
package app.holder;

/**
 * 文本保持器
 */
public class TextHolder {
    //文本
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}

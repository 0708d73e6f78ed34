/*
 * Holds one notice's text, set in the constructor and read through getText.
 */
package chen.xiaowu.redbag.model;

/**
 * A notice seen on screen, told apart by its text.
 */
public class NodeItem {
    String text;

    public NodeItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

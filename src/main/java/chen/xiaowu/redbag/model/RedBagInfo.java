/*
 * Mutable bean with a getter and setter per field; AppTest reads saved records back through count,
 * title and content, while item links to a notice.
 */
package chen.xiaowu.redbag.model;

/**
 * A red packet: the notice it came from, or a saved record of count (1001 for WeChat), title and
 * content.
 */
public class RedBagInfo {
    NodeItem item;
    int count;
    String title;
    String content;

    public NodeItem getItem() {
        return item;
    }

    public void setItem(NodeItem item) {
        this.item = item;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

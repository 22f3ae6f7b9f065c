/*
 * A mutable record of one label: id, type, text, position, and which side of its icon the text
 * sits on. Every field has a getter and setter. The no-argument constructor leaves id, type, x and
 * y at zero and name null, and the two-argument one sets only type and name.
 */
package tr.norbelor.imeditor.bean;

/**
 * A text label on a photo. x and y are in 1242-wide picture coordinates. left is true while the
 * text stands right of the label's icon.
 */
public class TagItem {
    private long id;
    private int type;
    private String name;
    private int x;
    private int y;
    private boolean left = true;

    public TagItem() {
    }

    public TagItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }
}

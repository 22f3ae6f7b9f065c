/*
 * Holds only the drawable resource id, fixed at construction; there is no setter.
 */
package tr.norbelor.imeditor.bean;

/**
 * A sticker of the editor's strip; id is its drawable resource.
 */
public class Addon {
    private int id;

    public Addon(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

/*
 * Pairs a path string, empty until set, with a list of image items; the list stays null until
 * setImageItems is called, and both fields are public as well as reachable through the getters.
 */
package tr.norbelor.imeditor.bean;

import java.util.ArrayList;

public class ImageCatalog {
    public String path = "";
    public ArrayList<ImageItem> imageItems;

    public void setPath(String path) {
        this.path = path;
    }

    public void setImageItems(ArrayList<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<ImageItem> getImageItems() {
        return imageItems;
    }
}

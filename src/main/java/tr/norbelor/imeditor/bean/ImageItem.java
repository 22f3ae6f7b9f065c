/*
 * Holds one image's name, path, capture text and size, all fixed at construction, plus fatherPath,
 * which is derived once from the path's parent directory.
 */
package tr.norbelor.imeditor.bean;

import java.io.File;

public class ImageItem {
    final String name, imageTaken;
    public final String path;
    public String fatherPath;
    final long imageSize;

    public ImageItem(String name, String path, String imageTaken, long imageSize) {
        this.name = name;
        this.path = path;

        // For a path of "/a/b/c.jpg" this stores "/a/b".
        this.fatherPath = new File(this.path).getParentFile().getPath();
        this.imageTaken = imageTaken;
        this.imageSize = imageSize;
    }
}

/*
 * Holds one saved image's path and its tags, with no setters; the tag list is kept as given, not
 * copied, so changes to it show through getTagList.
 */
package tr.norbelor.imeditor.bean;

import java.util.List;

/**
 * One saved photo of the home grid: the file's path and the labels placed on it. The whole list is
 * kept as JSON under the "imagepath" preference.
 */
public class PhotoItem {
    private String imgPath;
    private List<TagItem> tagList;

    public PhotoItem(List<TagItem> tagList, String imgPath) {
        this.tagList = tagList;
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public List<TagItem> getTagList() {
        return tagList;
    }
}

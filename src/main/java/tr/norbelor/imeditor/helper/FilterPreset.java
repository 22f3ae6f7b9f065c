/*
 * Holds a display name, a filter type and an integer level, all set once in the constructor;
 * getters expose only the type and the name.
 */
package tr.norbelor.imeditor.helper;

import tr.norbelor.imeditor.image.filter.FilterFactory.FilterType;

public class FilterPreset {
    private FilterType type;
    private String name;
    private int level;

    public FilterPreset(String name, FilterType type, int level) {
        this.type = type;
        this.level = level;
        this.name = name;
    }

    public FilterType getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}

/*
 * Category entry with an id, a display name and a count, all set once in the constructor and
 * afterwards only read.
 */
package app.model;

public class CategoryItem {
    private String id;
    private String name;
    private int count;

    public CategoryItem(String id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}

/*
 * Mutable holder for an int id, a name and an int value, reachable as public fields and through
 * getters and setters; the constructor takes them in id, name, value order.
 */
package cn.teltaren.xxt.util;

public class ToolItem {
    public int id;
    public String name;
    public int value;

    public ToolItem(int id, String name, int value) {
        super();
        this.id = id;
        this.value = value;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}

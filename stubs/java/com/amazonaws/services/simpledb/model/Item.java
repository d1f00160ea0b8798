// Stand-in for the AWS SDK's SimpleDB Item: an item's name and its attributes (one Attribute
// per value of a multi-valued attribute).
package com.amazonaws.services.simpledb.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Item implements Serializable {

    private final String name;
    private final List<Attribute> attributes;

    public Item(String name, List<Attribute> attributes) {
        this.name = name;
        this.attributes = attributes != null ? attributes : new ArrayList<Attribute>();
    }

    public String getName() {
        return name;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        return "{Name: " + name + ", Attributes: " + attributes + "}";
    }
}

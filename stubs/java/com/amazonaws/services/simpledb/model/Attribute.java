// Stand-in for the AWS SDK's SimpleDB Attribute: one name-value pair of an item.
package com.amazonaws.services.simpledb.model;

import java.io.Serializable;

public class Attribute implements Serializable {

    private final String name;
    private final String value;

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "{Name: " + name + ", Value: " + value + "}";
    }
}

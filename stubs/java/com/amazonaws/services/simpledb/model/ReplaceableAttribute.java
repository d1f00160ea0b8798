// Stand-in for the AWS SDK's SimpleDB ReplaceableAttribute: a name-value pair to put, and whether
// it replaces the attribute's present values (else it is added to them).
package com.amazonaws.services.simpledb.model;

public class ReplaceableAttribute {

    private final String name;
    private final String value;
    private final Boolean replace;

    public ReplaceableAttribute(String name, String value, Boolean replace) {
        this.name = name;
        this.value = value;
        this.replace = replace;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public Boolean getReplace() {
        return replace;
    }
}

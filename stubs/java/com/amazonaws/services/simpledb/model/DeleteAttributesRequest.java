// Stand-in for the AWS SDK's SimpleDB DeleteAttributesRequest: deletes one item of a domain
// (attributes null or empty), or the named attributes (an Attribute with a null value deletes all
// values of that name, with a value only that value).
package com.amazonaws.services.simpledb.model;

import java.util.List;

public class DeleteAttributesRequest {

    private final String domainName;
    private final String itemName;
    private final List<Attribute> attributes;

    public DeleteAttributesRequest(String domainName, String itemName, List<Attribute> attributes) {
        this.domainName = domainName;
        this.itemName = itemName;
        this.attributes = attributes;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getItemName() {
        return itemName;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }
}

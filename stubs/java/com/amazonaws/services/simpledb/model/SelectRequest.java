// Stand-in for the AWS SDK's SimpleDB SelectRequest: a select expression. The stand-in's store is
// always consistent, so the consistent-read flag is only kept.
package com.amazonaws.services.simpledb.model;

public class SelectRequest {

    private final String selectExpression;
    private Boolean consistentRead;

    public SelectRequest(String selectExpression) {
        this.selectExpression = selectExpression;
    }

    public String getSelectExpression() {
        return selectExpression;
    }

    public void setConsistentRead(Boolean consistentRead) {
        this.consistentRead = consistentRead;
    }
}

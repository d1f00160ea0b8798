// Stand-in for the AWS SDK's AmazonServiceException: the error the SimpleDB stand-in
// (services.simpledb.AmazonSimpleDBClient) throws for a request it refuses; the message starts
// with the SimpleDB error code (e.g. "InvalidQueryExpression: ...").
package com.amazonaws;

public class AmazonServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AmazonServiceException(String message) {
        super(message);
    }
}

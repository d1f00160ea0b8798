// Stand-in for the AWS SDK's BasicAWSCredentials: an access key and secret for the SimpleDB
// stand-in, which needs them present but checks them against nothing.
package com.amazonaws.auth;

public class BasicAWSCredentials {

    public BasicAWSCredentials(String accessKey, String secretKey) {
        if (accessKey == null) {
            throw new IllegalArgumentException("Access key cannot be null.");
        }
        if (secretKey == null) {
            throw new IllegalArgumentException("Secret key cannot be null.");
        }
    }
}

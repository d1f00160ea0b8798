// Stand-in for the AWS SDK's AmazonSimpleDB interface: the SimpleDB calls the app makes
// (implemented by the local store in AmazonSimpleDBClient).
package com.amazonaws.services.simpledb;

import com.amazonaws.regions.Region;
import com.amazonaws.services.simpledb.model.DeleteAttributesRequest;
import com.amazonaws.services.simpledb.model.PutAttributesRequest;
import com.amazonaws.services.simpledb.model.SelectRequest;
import com.amazonaws.services.simpledb.model.SelectResult;

public interface AmazonSimpleDB {

    void setRegion(Region region);

    SelectResult select(SelectRequest selectRequest);

    void putAttributes(PutAttributesRequest putAttributesRequest);

    void deleteAttributes(DeleteAttributesRequest deleteAttributesRequest);
}

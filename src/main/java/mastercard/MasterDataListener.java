/*
 * Callback that receives a loaded master-data list together with its schema property and the
 * moreData flag.
 */
package mastercard;

import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.ArrayList;

public interface MasterDataListener  {
    void onMasterDataLoaded(ArrayList<MasterDataPojo> objectList, ModelSchemaProperty schemaProperty, boolean moreData);
}

package com.callevik.android.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.UUID;

/**
 * One description line of a navigation node's tile, stored by node id; a node may have several.
 */
@DatabaseTable(tableName = "node_description")
public class ModelNodeDescription implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField(index = true)
    private UUID nodeId;

    @DatabaseField
    private String description;

    public ModelNodeDescription() {
    }

    public UUID getNodeId() {
        return nodeId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The tile shows the description text.
     */
    @Override
    public String toString() {
        return description;
    }
}

package com.callevik.android.ui.main.assignee;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.UUID;

/**
 * A person an action can be assigned to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class AssigneeList implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID userId;

    private String name;

    public AssigneeList() {
    }

    public UUID getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

}

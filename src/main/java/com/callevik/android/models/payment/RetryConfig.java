/*
 * Serializable pair of an enabled flag and a maximum count; both are boxed, so either one left
 * unset reads as null rather than false or zero.
 */
package com.callevik.android.models.payment;

import java.io.Serializable;

public class RetryConfig implements Serializable
{

    private Boolean enabled;
    private Integer maxCount;
    private final static long serialVersionUID = 7592067957681603012L;

    public Boolean getEnabled() {
        return enabled;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }

}

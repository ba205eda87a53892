package com.callevik.android.Jobs.master;

/**
 * The master-data sync now running, if any. A form screen clears it when it closes so that a
 * finished sync is not taken for a running one.
 */
public final class MasterJobs {

    public static volatile FormMasterSync current;

    private MasterJobs() {
    }
}

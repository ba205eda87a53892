/*
 * The activity component is cast to this to inject AlterLedgerActivity.
 */
package com.callevik.android.ui.ledger;

public interface AlterLedgerInjector {
  void injectAlterLedgerActivity(AlterLedgerActivity activity);
}

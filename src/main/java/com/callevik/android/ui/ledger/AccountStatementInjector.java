/*
 * Implemented by the activity component; injects an AccountStatementActivity's dependencies.
 */
package com.callevik.android.ui.ledger;

public interface AccountStatementInjector {
  void injectAccountStatementActivity(AccountStatementActivity activity);
}

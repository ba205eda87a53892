/*
 * Filters actions in the Rx stream, keeping only those that isActionVisible accepts for the
 * mapper's summary and member.
 */
package app.chat.actions;

import com.callevik.android.models.Action;

import io.reactivex.functions.Predicate;

class VisibilityPredicate implements Predicate<Action> {
    final VisibleActionsMapper mapper;

    VisibilityPredicate(VisibleActionsMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public boolean test(Action action) {
        return ChatActionButtons.isActionVisible(action, mapper.summary, mapper.member);
    }
}

/*
 * Turns the candidate action list into an observable that emits one list holding only the visible
 * actions. Each action is streamed and tested by VisibilityPredicate, which reads this mapper's
 * summary and member, and the remaining actions are gathered back into a list.
 */
package app.chat.actions;

import com.callevik.android.models.Action;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroupMember;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

class VisibleActionsMapper implements Function<ArrayList<Action>, ObservableSource<List<Action>>> {
    final ModelFormAnswerSummary summary;
    final ModelGroupMember member;

    VisibleActionsMapper(ModelFormAnswerSummary summary, ModelGroupMember member) {
        this.summary = summary;
        this.member = member;
    }

    @Override
    public ObservableSource<List<Action>> apply(ArrayList<Action> actions) {
        // The flatMap wraps each action again unchanged, and because each inner source completes
        // at once, the input order is kept. toList emits once, when the source completes, and an
        // empty input gives an empty list.
        return Observable.fromIterable(actions)
                .filter(new VisibilityPredicate(this))
                .flatMap(new Function<Action, ObservableSource<Action>>() {
                    @Override
                    public ObservableSource<Action> apply(Action action) {
                        return Observable.just(action);
                    }
                })
                .toList()
                .toObservable();
    }
}

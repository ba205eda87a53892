/*
 * Shows one filter row of a form search: the field title, an operator allowed for the field's
 * kind, and a value entered either as text or through a picker. bind reads the SearchQuery at the
 * given position, fills in a default operator when none is set, and picks the value widget from
 * the property's description. Every later change to the operator or value is written back into
 * that same query object, and the whole query list is then passed to the listener. The click
 * listeners and picker callbacks in this package read and write this holder's views and
 * selectedUserIds.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.android.ui.filter.FormsFiltersActivity;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.android.ui.delete.SearchResultListener;
import com.callevik.policeERP.R;
import app.util.ChatTextUtils;
import dates.DateFormatUtils;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import validation.ValidationUtils;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class DefaultFormFilterViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.operator)
	TextView operator;
	@BindView(R.id.value)
	EditText value;
	@BindView(R.id.valueTextView)
	TextView valueTextView;
	@BindView(R.id.remove_filter)
	TextView removeFilter;
	@BindView(R.id.main_title)
	TextView title;
	/**
	 * GroupMemberSelectCallback replaces this list wholesale; bind refills it from the query and
	 * ValueClickListener only appends to it.
	 */
	ArrayList<UUID> selectedUserIds = new ArrayList<>();
	/**
	 * Live subscription to text changes in value; bind cancels it first, so a recycled row never
	 * writes into the query it showed before.
	 */
	private Subscription valueSubscription;

	public DefaultFormFilterViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}

	/**
	 * Names in member order, used as the picker's full list of choices.
	 */
	final ArrayList<String> extractUserNames(ArrayList<ModelGroupMember> allMembers) {
		ArrayList<String> userNames = new ArrayList<>();
		for (ModelGroupMember member : allMembers) {
			userNames.add(member.getUserName());
		}
		return userNames;
	}

	/**
	 * Matches ids with a null-safe equals, and the output follows member order rather than id
	 * order: for ids [B, A] and members [A, B] the result is [nameA, nameB], and an id listed
	 * twice yields its name twice.
	 */
	final ArrayList<String> findUserNames(ArrayList<UUID> userIds, ArrayList<ModelGroupMember> allMembers) {
		ArrayList<String> userNames = new ArrayList<>();
		for (ModelGroupMember user : allMembers) {
			for (UUID uuid : userIds) {
				if (uuid == user.getUserId() || (uuid != null && uuid.equals(user.getUserId()))) {
					userNames.add(user.getUserName());
				}
			}
		}

		return userNames;
	}

	/**
	 * The reverse lookup, from names to ids in member order; if several members share a name, all
	 * of their ids are added.
	 */
	final ArrayList<UUID> findUserIds(ArrayList<String> userNames, ArrayList<ModelGroupMember> allMembers) {
		ArrayList<UUID> userIds = new ArrayList<>();
		for (ModelGroupMember user : allMembers) {
			for (String userName : userNames) {
				if (userName.equals(user.getUserName())) {
					userIds.add(user.getUserId());
				}
			}
		}
		return userIds;
	}

	/**
	 * The null checks let this run even after unbind has cleared the view fields.
	 */
	public void clearView() {
		if (ValidationUtils.isNotNull(title)) {
			title.setText("");
		}
		if (ValidationUtils.isNotNull(operator)) {
			operator.setText("");
		}
		if (ValidationUtils.isNotNull(value)) {
			value.setText("");
		}
		if (ValidationUtils.isNotNull(valueTextView)) {
			valueTextView.setText("");
		}
	}

	public void bind(final ArrayList<SearchQuery> queries, final Context context, final SearchResultListener listener, final UUID groupId, final int position) {
		if (valueSubscription != null) {
			valueSubscription.unsubscribe();
			valueSubscription = null;
		}
		// This query object is kept and mutated by every listener created below, so edits land in
		// the caller's list.
		final SearchQuery query = queries.get(position);
		final ModelSchemaProperty modelSchemaProperty = query.getModelSchemaProperty();

		final String fieldType = modelSchemaProperty.getDescription();
		final String type = modelSchemaProperty.getType();
		final ArrayList<String> enumList = modelSchemaProperty.getEnumList();
		final ArrayList<String> operations = new ArrayList<>();

		if (ValidationUtils.hasText(modelSchemaProperty.getLocalisedTitle())) {
			// fieldType is the property's description, not its type; for "progress" the range
			// comes from the schema, so minimum 0 and maximum 100 gives "Title (0 - 100)".
			if (fieldType.equals("rating")) {
				title.setText(modelSchemaProperty.getLocalisedTitle() + " (1-10)");
			} else if (fieldType.equals("progress")) {
				title.setText(modelSchemaProperty.getLocalisedTitle() + " (" + modelSchemaProperty.getMinimum() + " - " + modelSchemaProperty.getMaximum() + ")");
			} else {
				title.setText(modelSchemaProperty.getLocalisedTitle());
			}
		} else {
			title.setText("");
		}

		// Kinds not listed here, such as timestamp, get no operators, so the label shows whatever
		// operator the query already holds, possibly none.
		switch (fieldType) {
			case "number":
			case "progress":
			case "rating":
				operations.add(SearchQuery.GREATER_THAN);
				operations.add(SearchQuery.GREATER_THAN_EQUAL);
				operations.add(SearchQuery.LESS_THAN);
				operations.add(SearchQuery.LESS_THAN_EQUAL);
				operations.add(SearchQuery.EQUALS);
				break;
			case "textfield":
			case "qrcode":
			case "barcode":
			case "email":
			case "phone":
				operations.add(SearchQuery.EQUALS);
				operations.add(SearchQuery.CONTAINS);
				operations.add(SearchQuery.STARTS_WITH);
				operations.add(SearchQuery.ENDS_WITH);
				break;
			case "string_list":
			case "group_member":
				operations.add(SearchQuery.IN);
				break;
		}

		// The first operator becomes the default only when the query has none; a new number
		// filter, for example, starts at GREATER_THAN.
		if ((query.getOperator() == null) && ValidationUtils.isNotEmpty(operations)) {
			query.setOperator(operations.get(0));
			operator.setText(operations.get(0));
		} else {
			operator.setText(query.getOperator());
		}

		switch (fieldType) {
			case "group_member":
				valueTextView.setVisibility(View.VISIBLE);
				value.setVisibility(View.GONE);
				// Rebuilt from the query on each bind, so ids from the filter this row showed
				// before do not carry over.
				selectedUserIds = new ArrayList<>();

				if (ValidationUtils.isNotEmpty(query.getStringValues())) {
					// Member names are loaded through the hosting filters activity, so this branch
					// requires the context to be that activity.
					final BaseActivity2 formsFiltersActivity = (FormsFiltersActivity) context;
					for (Object userId : query.getStringValues()) {
						if (userId instanceof String) {
							// Stored values may be strings or UUIDs; values of any other type are
							// skipped.
							selectedUserIds.add(UUID.fromString((String) userId));
						} else if (userId instanceof UUID) {
							selectedUserIds.add(((UUID) userId));
						}
					}

					ArrayList<ModelGroupMember> members = (ArrayList<ModelGroupMember>) (formsFiltersActivity.appComponent.getGroupMemberDao().getGroupMembers(groupId));
					ArrayList<String> memberNames = findUserNames(selectedUserIds, members);
					valueTextView.setText(ChatTextUtils.joinStringList(memberNames, ","));
				} else {
					valueTextView.setText("");
				}

				break;
			case "string_list":
				valueTextView.setVisibility(View.VISIBLE);
				value.setVisibility(View.GONE);

				if (ValidationUtils.isNotEmpty(query.getStringValues())) {
					valueTextView.setText(ChatTextUtils.joinWithSeparator(query.getStringValues(), ","));
				} else {
					valueTextView.setText("");
				}
				break;
			case "timestamp":
				valueTextView.setVisibility(View.VISIBLE);
				value.setVisibility(View.GONE);

				if (query.getFrom() != null && query.getTo() != null) {
					// from and to hold epoch milliseconds as strings; the range is shown only when
					// both are set, as two dd MMM yyyy dates joined by " ~ ".
					Date from = new Date(Long.parseLong(query.getFrom()));
					Date to = new Date(Long.parseLong(query.getTo()));
					String fromString = DateFormatUtils.formatDate("dd MMM yyyy", from.getTime());
					String toString = DateFormatUtils.formatDate("dd MMM yyyy", to.getTime());
					String datesString = fromString + " ~ " + toString;
					valueTextView.setText(datesString);
				} else {
					valueTextView.setText("");
				}
				break;
			default:
				valueTextView.setVisibility(View.GONE);
				value.setVisibility(View.VISIBLE);
				// Array-typed text fields keep their single value as the first entry of the string
				// list.
				if (ValidationUtils.hasText(type) && type.equals("array")) {
					if (query.getStringValues() != null) {
						value.setText(query.getStringValues().get(0).toString());
					} else {
						value.setText("");
					}
				} else {
					if (query.getValue() != null) {
						value.setText(query.getValue());
					} else {
						value.setText("");
					}
				}
				break;
		}

		operator.setOnClickListener(new OperatorClickListener(this, operations, context, query));

		removeFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Removal hands the row position to onCountLoaded and then the full list to
				// onQueriesLoaded.
				listener.onCountLoaded(position);
				listener.onQueriesLoaded(queries);
			}
		});

		valueTextView.setOnClickListener(new ValueClickListener(this, fieldType, context, query, groupId, listener, queries, enumList, modelSchemaProperty));

		// Keeps the query in sync with the typed value.
		if (value.getVisibility() != View.GONE) {
			// RxBinding emits the current text as soon as this subscribes, so binding itself
			// writes the query and notifies the listener once.
			valueSubscription = RxTextView.textChangeEvents(value).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TextViewTextChangeEvent>() {
				@Override
				public void call(TextViewTextChangeEvent textViewChangeEvent) {
					// Array fields replace their list with a one-element list; all other fields
					// set the scalar value.
					if (ValidationUtils.hasText(type) && type.equals("array")) {
						ArrayList<String> answerList = new ArrayList<>();
						answerList.add(value.getText().toString());
						query.setStringValues(answerList);
					} else {
						query.setValue(value.getText().toString());
					}

					listener.onQueriesLoaded(queries);
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					throwable.printStackTrace();
				}
			});
		}
	}
}

/*
 * Feeds an ExpandableListView from a list of questions and a map from question text to answer
 * lines. Group positions index the question list. Child positions index the answer list found by
 * looking up that question's text, so the map must be keyed by the exact strings in the list. Each
 * row view is inflated once when the list has none to recycle, and after that only its text is
 * rewritten.
 */
package com.app.ezeepay.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.app.ezeepay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * FAQ list: each question is a group, its answers are the group's children. A question with no
 * entry in the map has no children.
 */
public class FaqAdapter extends BaseExpandableListAdapter {

    private final Activity mActivity;
    private final ArrayList<String> mQuestions;
    private final HashMap<String, List<String>> mDetails;

    public FaqAdapter(Activity activity, ArrayList<String> questions, HashMap<String, List<String>> details) {
        mActivity = activity;
        mQuestions = questions;
        mDetails = details;
    }

    @Override
    public int getGroupCount() {
        return mQuestions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The lookup is by question text, so two equal questions share one answer list.
        List<String> details = mDetails.get(mQuestions.get(groupPosition));
        return details == null ? 0 : details.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return mQuestions.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // The list asks only for child positions below getChildrenCount. That count is 0 when the
        // map has no entry, so whenever this runs the lookup finds a list.
        return mDetails.get(mQuestions.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group. Because hasStableIds is false, the list does not
        // rely on them across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.faq_list_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.faq_question)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.faq_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.faq_detail)).setText(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers are not selectable, so tapping them does nothing.
        return false;
    }
}

// Stand-in for EaseUI's EaseContactAdapter: rows of EaseUser (name, avatar) in a layout of the app's, indexed by initial letter for EaseSidebar.
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elsanix.honourfamily.R;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class EaseContactAdapter extends ArrayAdapter<EaseUser> implements SectionIndexer {
    private final int layoutRes;
    private final List<String> sections = new ArrayList<>();
    private final List<Integer> sectionStarts = new ArrayList<>();
    protected AddFriendClickListener addFriendClickListener;

    /**
     * The list is expected sorted by initial letter. The layout may hold a TextView "name" and an
     * ImageView "avatar".
     */
    public EaseContactAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        layoutRes = resource;
    }

    public void setAddFriendClickListener(AddFriendClickListener addFriendClickListener) {
        this.addFriendClickListener = addFriendClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        }
        // Unlike EaseUI's contact adapter, which also shows a letter header above the first row of
        // each initial, this stub fills in only the name and the avatar.
        EaseUser user = getItem(position);
        TextView name = convertView.findViewById(R.id.name);
        if (name != null) {
            name.setText(user.getNick());
        }
        ImageView avatar = convertView.findViewById(R.id.avatar);
        if (avatar != null) {
            Glide.with(getContext()).load(user.getAvatar()).into(avatar);
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        index();
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        index();
        return section >= 0 && section < sectionStarts.size() ? sectionStarts.get(section) : 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        index();
        for (int i = sectionStarts.size() - 1; i >= 0; i--) {
            if (sectionStarts.get(i) <= position) {
                return i;
            }
        }
        return 0;
    }

    private void index() {
        sections.clear();
        sectionStarts.clear();
        for (int i = 0; i < getCount(); i++) {
            String letter = getItem(i).getInitialLetter();
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(letter)) {
                sections.add(letter);
                sectionStarts.add(i);
            }
        }
    }

    public interface AddFriendClickListener {
        void onAddFriendClickListener(int position);
    }
}

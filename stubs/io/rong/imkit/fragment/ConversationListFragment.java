// Stand-in for RongCloud IM kit 2.x (io.rong, not served by any registry): only the members this app calls.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/** The conversation list: no hosted IM here, so an empty ListView with an empty-list text. */
public class ConversationListFragment extends Fragment {

    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.widget.FrameLayout root = new android.widget.FrameLayout(inflater.getContext());
        ListView list = new ListView(inflater.getContext());
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>()));
        TextView empty = new TextView(inflater.getContext());
        empty.setId(android.R.id.empty);
        empty.setText("\u6682\u65e0\u4f1a\u8bdd");
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        return root;
    }
}
